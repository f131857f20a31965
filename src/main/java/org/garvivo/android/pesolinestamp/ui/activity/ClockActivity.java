package org.garvivo.android.pesolinestamp.ui.activity;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.settings.PreferenceStore;
import app.settings.StampManager;

import org.garvivo.android.pesolinestamp.R;
import org.garvivo.android.pesolinestamp.widget.ClockWidgetProvider;

/**
 * Clock stamp screen. Lists the 30 clock designs, unlocks a random locked one with today's free
 * unlocks, and makes a tapped unlocked one the widget's design.
 */
public class ClockActivity extends Activity
{
	private TextView remainingView;
	private LinearLayout listLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clock);
		remainingView = findViewById(R.id.TextClockRemaining);
		listLayout = findViewById(R.id.LayoutClockList);

		findViewById(R.id.ButtonClockUnlock).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				unlockClock();
			}
		});
		refresh();
	}

	/**
	 * Spends one of today's unlocks on a random locked design. Nothing happens with none left or
	 * with every design unlocked.
	 */
	private void unlockClock()
	{
		int remaining = StampManager.getRemainingRewards();
		if(remaining <= 0)
			return;
		int index = StampManager.getInstance().pickRandomIndex();
		if(index == -1)
			return;
		StampManager.getInstance().setEnabled(index, true);
		StampManager.setRewardCount(remaining - 1);
		refresh();
	}

	/**
	 * Makes an unlocked design the clock's and asks the provider to redraw every clock widget.
	 */
	private void selectClock(int index)
	{
		PreferenceStore.getInstance().setClockType(index);

		int[] ids = AppWidgetManager.getInstance(this).getAppWidgetIds(new ComponentName(this, ClockWidgetProvider.class));
		Intent intent = new Intent(this, ClockWidgetProvider.class);
		intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
		sendBroadcast(intent);
		refresh();
	}

	/**
	 * Shows today's remaining unlocks and rebuilds the list: locked designs are grey and cannot be
	 * tapped, the current one is bold.
	 */
	private void refresh()
	{
		remainingView.setText(getString(R.string.clock_remaining, StampManager.getRemainingRewards()));

		listLayout.removeAllViews();
		int current = PreferenceStore.getInstance().getClockType();
		for(int i = 0; i < StampManager.widgetLayouts.length; i++)
		{
			TextView item = new TextView(this);
			item.setPadding(32, 24, 32, 24);
			item.setTextSize(18);
			int state;
			if(!StampManager.getInstance().isEnabled(i))
			{
				state = R.string.clock_state_locked;
				item.setTextColor(Color.GRAY);
			}
			else
			{
				state = (i == current) ? R.string.clock_state_current : R.string.clock_state_unlocked;
				item.setTextColor(Color.BLACK);
				final int index = i;
				item.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						selectClock(index);
					}
				});
			}
			if(i == current)
			{
				item.setTypeface(Typeface.DEFAULT_BOLD);
			}
			item.setText(getString(R.string.clock_item, i + 1, getString(state)));
			listLayout.addView(item);
		}
	}
}
