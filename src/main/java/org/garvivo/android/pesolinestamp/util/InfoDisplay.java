/*
 * show compares the installed version code with the one stored at the last showing and, when they
 * differ, stores the new code before showing the message dialog.
 */
package org.garvivo.android.pesolinestamp.util;

import android.app.Activity;
import android.content.pm.PackageManager;

import app.settings.PreferenceStore;

import org.garvivo.android.pesolinestamp.R;

/**
 * Shows the app's info notice once per version code.
 */
public class InfoDisplay
{
	private static final String KEY_SHOWN_VERSION = "pref_info_shown_version";

	public static void show(Activity activity)
	{
		int versionCode;
		try
		{
			versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			// The app's own package is always found.
			return;
		}
		// The default -1 differs from any real version code, so the first run shows the notice.
		if (PreferenceStore.getInstance().getInt(KEY_SHOWN_VERSION, -1) == versionCode)
			return;
		PreferenceStore.getInstance().putInt(KEY_SHOWN_VERSION, versionCode);

		ConfirmDialog.showMessage(activity, R.string.util_info_message);
	}
}
