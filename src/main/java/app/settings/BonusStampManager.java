package app.settings;

import java.util.Calendar;
import java.util.List;

/**
 * Bonus stamps and season pushes launched from local notifications.
 */
public class BonusStampManager {

	/**
	 * Four unowned cells, or null when four or fewer remain.
	 */
	public static List<StampBook.Cell> getPendingBonus(){
		return StampBook.getInstance().pickRandomUnowned();
	}

	// The next bonus push follows the one just shown.
	public static void markBonusShown(int daysAfter){
		PreferenceStore.getInstance().setLocalPushStatus(daysAfter + 1);
	}

	/**
	 * Stores this year for the season of today's date: October Halloween, December 31 New Year's
	 * Eve, the rest of December Christmas, January New Year. Other months store nothing.
	 */
	public static void markSeasonPushShown(){
		Calendar today = Calendar.getInstance();
		int year = today.get(Calendar.YEAR);
		int month = today.get(Calendar.MONTH);
		PreferenceStore prefs = PreferenceStore.getInstance();
		if(month == Calendar.OCTOBER){
			prefs.setLastHalloweenYear(year);
		} else if(month == Calendar.DECEMBER){
			if(today.get(Calendar.DAY_OF_MONTH) == 31){
				prefs.setLastNewYearEveYear(year);
			} else {
				prefs.setLastChristmasYear(year);
			}
		} else if(month == Calendar.JANUARY){
			prefs.setLastNewYearYear(year);
		}
	}
}
