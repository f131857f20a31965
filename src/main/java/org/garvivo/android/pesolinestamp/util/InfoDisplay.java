package org.garvivo.android.pesolinestamp.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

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
		if (PreferenceStore.getInstance().getInt(KEY_SHOWN_VERSION, -1) == versionCode)
			return;
		PreferenceStore.getInstance().putInt(KEY_SHOWN_VERSION, versionCode);

		View view = LayoutInflater.from(activity).inflate(R.layout.dialog_message_1button, null);
		final ConfirmDialog dialog = new ConfirmDialog(activity);
		dialog.setDialogView(view);

		((TextView) view.findViewById(R.id.TextMessage)).setText(R.string.util_info_message);
		Button button = (Button) view.findViewById(R.id.ButtonPositive);
		button.setText(R.string.close);
		button.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.cancel();
			}
		});

		dialog.show();
	}
}
