package org.garvivo.android.pesolinestamp.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import app.settings.NotificationHelper;
import app.settings.PreferenceStore;

import org.garvivo.android.pesolinestamp.R;
import org.garvivo.android.pesolinestamp.util.IntentLauncher;

/**
 * Settings: gacha sound, the stars-full notification, and a review entry.
 */
public class SettingActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);

		// The stored values are shown before the listeners are set, so showing them writes nothing.
		CheckBox sound = findViewById(R.id.CheckSound);
		sound.setChecked(PreferenceStore.getInstance().isSoundEnabled());
		sound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				PreferenceStore.getInstance().setSoundEnabled(isChecked);
			}
		});

		CheckBox notification = findViewById(R.id.CheckGachaNotification);
		notification.setChecked(PreferenceStore.getInstance().isGachaNotification());
		notification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				PreferenceStore.getInstance().setGachaNotification(isChecked);
				// Turned on, MainActivity schedules it when it is left next.
				if(!isChecked)
				{
					NotificationHelper.cancelGachaNotification(getApplicationContext());
				}
			}
		});

		findViewById(R.id.ButtonReview).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Once set, MainActivity no longer shows the settings badge.
				PreferenceStore.getInstance().setTappedReviewInSetting(true);
				IntentLauncher.openGooglePlay(SettingActivity.this, getPackageName());
			}
		});
	}
}
