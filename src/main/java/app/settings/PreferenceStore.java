/*
 * Keeps app settings in one private SharedPreferences file behind a single shared instance. It
 * offers typed getters and setters for fixed keys, plus generic get and put methods that take any
 * string key. init must run first to open the file. Every getter reads through that file, and
 * every setter goes through a put method that opens an editor, writes one value and passes it to
 * applyEditor. Each getter and setter pair uses the same literal key and its own default, so both
 * must keep the same string to see each other's value.
 */
package app.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

@SuppressLint({"CommitPrefEdits", "NewApi"})
public class PreferenceStore {
	// Created as soon as the class loads, so getInstance never returns null, but preferences
	// inside it stays null until init is called.
	private static PreferenceStore instance = new PreferenceStore();

	// Name of the preferences file; changing it opens a different, empty file, and every stored
	// value then reads back as its default.
	private static String PREF_NAME = "PREF_GARVIVO";

	// Not reassigned anywhere in this class, so applyEditor takes the apply branch.
	private static boolean useApply = true;

	private SharedPreferences preferences;

	protected PreferenceStore(){

	}

	// apply updates the in-memory values at once and writes to disk in the background with no
	// result; commit writes synchronously and returns success, which this method does not check.
	private void applyEditor(SharedPreferences.Editor editor){
		if (useApply) {
			editor.apply();
		}
		else {
			editor.commit();
		}
	}
	
	public synchronized static PreferenceStore getInstance(){
		return instance;
	}
	
	public boolean isBookmarkEnabled(){
		return getBoolean("pref_is_enable_bookmark", false);
	}
	
	// The first-time flags default to true, so each one reads true until its setter stores false.
	public boolean isFirstGacha(){
		return getBoolean("pref_is_first_gacha", true);
	}
	
	public boolean isFirstClickClockBtn(){
		return getBoolean("pref_is_first_click_clock_btn", true);
	}
	
	public boolean isFirstRequestPermission(){
		return getBoolean("pref_is_first_request_permission", true);
	}

	// The generic getters return the given default when the key is absent; SharedPreferences
	// throws ClassCastException if the key holds another type, so each key must be written and
	// read with one type.
	public int getInt(String key, int defaultValue){
		return preferences.getInt(key, defaultValue);
	}

	public long getLong(String key, long defaultValue){
		return preferences.getLong(key, defaultValue);
	}

	public String getString(String key, String defaultValue){
		return preferences.getString(key, defaultValue);
	}

	public boolean getBoolean(String key, boolean defaultValue){
		return preferences.getBoolean(key, defaultValue);
	}

	// Must run before any other getter or setter, because until then preferences is null and they
	// throw NullPointerException; calling it again reopens the same file by name.
	public void init(Context context){
		preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public void setBonusStamp(String bonusStamp){
		this.putString("pref_4bouns_stamp", bonusStamp);
	}

	public void setBookmarkStamp(String bookmarks){
		this.putString("pref_bookmark_stamp", bookmarks);
	}

	public void setClockType(int clockType){
		this.putInt("pref_key_clock_type", clockType);
	}

	public void setContinuouslyLose(int count){
		this.putInt("pref_continuously_lose", count);
	}

	public void setBookmarkEnabled(boolean enable){
		this.putBoolean("pref_is_enable_bookmark", enable);
	}

	public void setGachaNotification(boolean enable){
		this.putBoolean("pref_enable_gacha_notification", enable);
	}

	public void setSoundEnabled(boolean enable){
		this.putBoolean("pref_enable_sound", enable);
	}

	public void setStampEnabled(int chapterIndex, int stampIndex, boolean enable){
		// The key is built from both indices with an underscore between them, e.g. chapter 2 and
		// stamp 3 give "pref_stamp_enable_2_3"; the separator keeps chapter 1 stamp 12 apart from
		// chapter 11 stamp 2. isStampEnabled builds the same key, with the caller supplying the
		// default.
		this.putBoolean("pref_stamp_enable_" + chapterIndex + "_" + stampIndex, enable);
	}

	public void setGameGachaStar(int star){
		this.putInt("pref_game_gacha_star", star);
	}

	public void setHeaderPosition(int position){
		this.putInt("pref_header_position", position);
	}

	public void setInstallReferrer(String referer){
		this.putString("pref_install_referrer", referer);
	}

	public void setFirstClickClockBtn(boolean isFirst){
		this.putBoolean("pref_is_first_click_clock_btn", isFirst);
	}

	public void setFirstGacha(boolean isFirst){
		this.putBoolean("pref_is_first_gacha", isFirst);
	}

	public void setFirstRequestPermission(boolean isFirst){
		this.putBoolean("pref_is_first_request_permission", isFirst);
	}

	public void setLastChristmasYear(int year){
		this.putInt("pref_key_last_christmas_year", year);
	}

	public void setLastCompleteRate(int rate){
		this.putInt("pref_key_last_complete_rate", rate);
	}

	public void setLastHalloweenYear(int year){
		this.putInt("pref_key_last_halloween_year", year);
	}

	public void setLastLaunchTime(long millisecond){
		this.putLong("pref_last_launch_time", millisecond);
	}

	public void setLastNewYearEveYear(int year){
		this.putInt("pref_key_last_newyeareve_year", year);
	}

	public String getBonusStamp(){
		return this.getString("pref_4bouns_stamp", "");
	}

	public void setLastNewYearYear(int year){
		this.putInt("pref_key_last_newyear_year", year);
	}

	public String getBookmarkStamp(){
		return this.getString("pref_bookmark_stamp", "");
	}

	public void setLastRewardVideoTime(long millisecond){
		this.putLong("pref_last_reward_videwo_time", millisecond);
	}

	public int getClockType(){
		return this.getInt("pref_key_clock_type", 0);
	}

	public void setLastSettingTapTime(long millisecond){
		this.putLong("pref_get_last_setting_tap_time", millisecond);
	}

	public int getContinuouslyLose(){
		return this.getInt("pref_continuously_lose", 0);
	}

	public void setLocalPushStartTime(long millisecond){
		this.putLong("pref_key_local_push_start_time", millisecond);
	}

	public boolean isGachaNotification(){
		return getBoolean("pref_enable_gacha_notification", false);
	}

	public void setLocalPushStatus(int status){
		this.putInt("pref_local_push_status", status);
	}

	public boolean isSoundEnabled(){
		return getBoolean("pref_enable_sound", true);
	}

	public void setNewCreator(int position, boolean releasedNew){
		// One key per position, e.g. position 4 gives "pref_new_creator_4"; isNewCreator reads
		// that key with a default of false.
		this.putBoolean("pref_new_creator_" + position, releasedNew);
	}

	public boolean isStampEnabled(int chapterIndex, int stampIndex, boolean defaultEnabled){
		return getBoolean("pref_stamp_enable_" + chapterIndex + "_" + stampIndex, defaultEnabled);
	}

	public void setRecoverTimeForStar(long time){
		this.putLong("pref_recover_time_for_star", time);
	}

	public int getGameGachaStar(){
		// Returns 5 until setGameGachaStar stores a value.
		return this.getInt("pref_game_gacha_star", 5);
	}

	public void setTappedReviewInSetting(boolean isReviewed){
		putBoolean("pref_tapped_review_in_setting", isReviewed);
	}

	public int getHeaderPosition(){
		return this.getInt("pref_header_position", 1);
	}

	public void putInt(String key, int value){
		// Each put opens its own editor and writes a single value, so several setters called in a
		// row make separate writes rather than one batch.
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(key, value);
		applyEditor(editor);
	}

	public String getInstallReferrer(){
		// Returns "organic" until setInstallReferrer stores a value.
		return this.getString("pref_install_referrer", "organic");
	}

	public void putLong(String key, long value){
		SharedPreferences.Editor editor = preferences.edit();
		editor.putLong(key, value);
		applyEditor(editor);
	}

	public void putString(String key, String value){
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		applyEditor(editor);
	}

	public int getLastChristmasYear(){
		return this.getInt("pref_key_last_christmas_year", 0);
	}

	public void putBoolean(String key, boolean value){
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(key, value);
		applyEditor(editor);
	}

	public int getLastCompleteRate(){
		// The default is -1 rather than 0, so an unset rate can be told apart from a stored 0.
		return this.getInt("pref_key_last_complete_rate", -1);
	}

	public int getLastHalloweenYear(){
		return this.getInt("pref_key_last_halloween_year", 0);
	}

	public long getLastLaunchTime(){
		return this.getLong("pref_last_launch_time", 0);
	}

	public int getLastNewYearEveYear(){
		return this.getInt("pref_key_last_newyeareve_year", 0);
	}

	public int getLastNewYearYear(){
		return this.getInt("pref_key_last_newyear_year", 0);
	}

	public long getLastRewardVideoTime(){
		return this.getLong("pref_last_reward_videwo_time", 0);
	}

	public long getLastSettingTapTime(){
		return this.getLong("pref_get_last_setting_tap_time", 0);
	}

	public long getLocalPushStartTime(){
		return this.getLong("pref_key_local_push_start_time", 0);
	}

	public int getLocalPushStatus(){
		return this.getInt("pref_local_push_status", 0);
	}

	public boolean isNewCreator(int position){
		return this.getBoolean("pref_new_creator_" + position, false);
	}

	public long getRecoverTimeForStar(){
		return this.getLong("pref_recover_time_for_star", 0);
	}

	public boolean isTappedReviewInSetting(){
		return this.getBoolean("pref_tapped_review_in_setting", false);
	}
}
