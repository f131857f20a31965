package app.settings;

import android.Manifest;
import android.app.Activity;
import android.os.Build;

/**
 * Checks run once MainActivity has started.
 */
public class StartupHelper {
	private static final int REQUEST_POST_NOTIFICATIONS = 1;

	/**
	 * From API 33 on, asks for the notification permission the first time only.
	 */
	public static void checkStartup(Activity activity){
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
				&& PreferenceStore.getInstance().isFirstRequestPermission()){
			activity.requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, REQUEST_POST_NOTIFICATIONS);
			PreferenceStore.getInstance().setFirstRequestPermission(false);
		}
	}
}
