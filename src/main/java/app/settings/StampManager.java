/*
 * Tracks which of 30 clock stamps are enabled and keeps a daily reward counter; a widget layout
 * table of the same length sits alongside. loadState copies the stored flags into an in-memory
 * array; isEnabled reads that array, and setEnabled updates both the array and the stored value.
 * pickRandomIndex picks among the slots not yet enabled. The static reward methods keep a date and
 * a count in PreferenceStore and reset the count when the day changes. All storage goes through
 * PreferenceStore, whose init must already have run.
 */
package app.settings;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.garvivo.android.pesolinestamp.R;

public class StampManager {

	/**
	 * An index into this array is the stamp index used by every instance method; its length also
	 * sizes stampEnabled.
	 */
	private static final String[] clockEnableKeys = {
			"pref_clock_enable_001",
			"pref_clock_enable_002",
			"pref_clock_enable_003",
			"pref_clock_enable_004",
			"pref_clock_enable_005",
			"pref_clock_enable_006",
			"pref_clock_enable_007",
			"pref_clock_enable_008",
			"pref_clock_enable_009",
			"pref_clock_enable_010",
			"pref_clock_enable_011",
			"pref_clock_enable_012",
			"pref_clock_enable_013",
			"pref_clock_enable_014",
			"pref_clock_enable_015",
			"pref_clock_enable_016",
			"pref_clock_enable_017",
			"pref_clock_enable_018",
			"pref_clock_enable_019",
			"pref_clock_enable_020",
			"pref_clock_enable_021",
			"pref_clock_enable_022",
			"pref_clock_enable_023",
			"pref_clock_enable_024",
			"pref_clock_enable_025",
			"pref_clock_enable_026",
			"pref_clock_enable_027",
			"pref_clock_enable_028",
			"pref_clock_enable_029",
			"pref_clock_enable_030",
	};

    public final static int[] widgetLayouts = {
			R.layout.widget001,
			R.layout.widget002,
			R.layout.widget003,
			R.layout.widget004,
			R.layout.widget005,
			R.layout.widget006,
			R.layout.widget007,
			R.layout.widget008,
			R.layout.widget009,
			R.layout.widget010,
			R.layout.widget011,
			R.layout.widget012,
			R.layout.widget013,
			R.layout.widget014,
			R.layout.widget015,
			R.layout.widget016,
			R.layout.widget017,
			R.layout.widget018,
			R.layout.widget019,
			R.layout.widget020,
			R.layout.widget021,
			R.layout.widget022,
			R.layout.widget023,
			R.layout.widget024,
			R.layout.widget025,
			R.layout.widget026,
			R.layout.widget027,
			R.layout.widget028,
			R.layout.widget029,
			R.layout.widget030,
	};
	
	private final static StampManager instance = new StampManager();

	//時計スタンプ切り替え
	private final boolean stampEnabled[] = new boolean[clockEnableKeys.length];

	protected StampManager(){

	}

	//日時が同じ日かどうか
	//年と通算日の差が0なら同じ日
	private static boolean isSameDay(Calendar day1,
									 Calendar day2){
		// Compares the YEAR and DAY_OF_YEAR fields, e.g. 31 Dec and 1 Jan of the next year differ
		// in year, so the result is false; both calendars use the default time zone, so days
		// change at local midnight.
		if(day1.get(Calendar.YEAR) - day2.get(Calendar.YEAR) == 0){
			if(day1.get(Calendar.DAY_OF_YEAR) - day2.get(Calendar.DAY_OF_YEAR) == 0){
				return true;
			}
		}
		return false;
	}

	public synchronized static StampManager getInstance(){
		return instance;
	}

	//1日にもらえるリワード回数
	private static final int DAILY_REWARD_LIMIT = 5;

	//現在の残りリワードを返す
	public static int getRemainingRewards(){
		//保存されている受け取った時間を読み込む
		long rewardTimeLong = PreferenceStore.getInstance().getLong(
				"pref_key_reward_date", 0);
		// A missing date reads as 0, the 1970 epoch, which is never today, so the first call takes
		// the reset branch.
		Calendar rewardTime = Calendar.getInstance();
		rewardTime.setTimeInMillis(rewardTimeLong);

		Calendar nowTime = Calendar.getInstance();
		// On the same day, remaining is 5 minus the stored count, e.g. a stored 3 gives 2.
		if(isSameDay(nowTime, rewardTime)){
			//同じ日のリワードがあるなら、残りの回数を返す
			return DAILY_REWARD_LIMIT -
					PreferenceStore.getInstance().getInt("pref_key_reward_count", 0);
		} else {
			//前回のリワードが過去のものなら新しい時間に変更
			PreferenceStore.getInstance().putLong(
					"pref_key_reward_date", nowTime.getTimeInMillis());
			// Resetting the date and the count together starts the new day with the full limit.
			PreferenceStore.getInstance().putInt("pref_key_reward_count", 0);
			return DAILY_REWARD_LIMIT;
		}
	}

	public static void setRewardCount(int count){
		// Values outside 0 to 5 are ignored and nothing is written.
		if(count < 0 || count > DAILY_REWARD_LIMIT){
			return;
		}
		// Stores the used count, the inverse of getRemainingRewards: setRewardCount(2) stores 3,
		// and a same-day getRemainingRewards then returns 5 - 3 = 2. The saved date is not
		// updated, so if it is from an earlier day, the next getRemainingRewards still resets the
		// count to 0.
		PreferenceStore.getInstance().putInt("pref_key_reward_count", DAILY_REWARD_LIMIT - count);
	}

	//まだ有効になっていないもののインデックスのリストを返す
	public List<Integer> getAvailableIndices(){
		List<Integer> availableIndices = new ArrayList<>();
		for(int i = 0; i < clockEnableKeys.length; i++){
			if(!stampEnabled[i]){
				availableIndices.add(Integer.valueOf(i));
			}
		}
		return availableIndices;

	}

	//有効になっていないもののリストからランダムで選択して返す
	public int pickRandomIndex() {
		List<Integer> availableIndices = getAvailableIndices();
		if(availableIndices.size() > 0){
			// Shuffling and taking the first element gives each free index an equal chance; -1
			// means every stamp is already enabled.
			Collections.shuffle(availableIndices);
			return availableIndices.get(0);
		}

		return -1;
	}

	public void loadState(){
		PreferenceStore prefs = PreferenceStore.getInstance();
		for(int i=0; i < clockEnableKeys.length; i++){
			// Slot 0 defaults to enabled and every other slot to disabled, so on first run only
			// the first stamp is active.
			if(i == 0){
				stampEnabled[i] = prefs.getBoolean(clockEnableKeys[i], true);
			} else {
				stampEnabled[i] = prefs.getBoolean(clockEnableKeys[i], false);
			}
		}
	}
	
	public boolean isEnabled(int index){
		// Reflects only what loadState or setEnabled last set, and every entry is false before
		// loadState runs; an index outside 0 to 29 throws ArrayIndexOutOfBoundsException.
		return stampEnabled[index];
	}
	
	public void setEnabled(int index, boolean enabled){
		// Memory is updated before storage, so isEnabled sees the change at once.
		stampEnabled[index] = enabled;
		PreferenceStore prefs = PreferenceStore.getInstance();
		prefs.putBoolean(clockEnableKeys[index], enabled);
	}
}
