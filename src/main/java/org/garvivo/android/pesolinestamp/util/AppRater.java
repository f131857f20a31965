/*
 * Each call to show raises a stored counter by one and builds a two-button dialog only on the call
 * where that counter reaches five; both buttons close the dialog, the positive one after opening
 * the app's own store page.
 */
package org.garvivo.android.pesolinestamp.util;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.settings.PreferenceStore;

import org.garvivo.android.pesolinestamp.R;

/**
 * Counts launches and asks once, at the fifth, for a rating on Google Play.
 */
public class AppRater
{
	private static final String KEY_LAUNCH_COUNT = "pref_app_rater_launch_count";
	private static final int LAUNCHES_UNTIL_PROMPT = 5;

	public void show(final Activity activity)
	{
		// The count is read, raised and written before the check, so the first call stores 1 and
		// calls after the fifth keep raising it past five, never matching again.
		int count = PreferenceStore.getInstance().getInt(KEY_LAUNCH_COUNT, 0) + 1;
		PreferenceStore.getInstance().putInt(KEY_LAUNCH_COUNT, count);
		if (count != LAUNCHES_UNTIL_PROMPT)
			return;

		View view = LayoutInflater.from(activity).inflate(R.layout.dialog_message_2button, null);
		final ConfirmDialog dialog = new ConfirmDialog(activity);
		dialog.setDialogView(view);

		((TextView) view.findViewById(R.id.TextMessage)).setText(R.string.util_rate_message);
		Button button = view.findViewById(R.id.ButtonPositive);
		button.setText(R.string.util_rate_yes);
		button.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				IntentLauncher.openGooglePlay(activity, activity.getPackageName());
				dialog.cancel();
			}
		});

		button = view.findViewById(R.id.ButtonNegative);
		button.setText(R.string.util_rate_no);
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
