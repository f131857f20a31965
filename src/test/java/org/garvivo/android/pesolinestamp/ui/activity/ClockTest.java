/*
 * Exercises the clock screen through the app's singletons: the clock badge on MainActivity, the
 * daily unlock allowance kept by StampManager, picking a design, which re-renders placed widgets,
 * and the allowance reset when the saved reward date falls on an earlier day. unlockedCount checks
 * StampManager.isEnabled over every index of widgetLayouts, the same array the widget provider
 * indexes by clock type.
 */
package org.garvivo.android.pesolinestamp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.settings.PreferenceStore;
import app.settings.StampManager;

import java.util.Calendar;

import org.garvivo.android.pesolinestamp.R;
import org.garvivo.android.pesolinestamp.widget.ClockWidgetProvider;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** The clock designs, today's free unlocks and the clock widget. */
@RunWith(RobolectricTestRunner.class)
public class ClockTest
{
	private final PreferenceStore prefs = PreferenceStore.getInstance();
	private final StampManager clocks = StampManager.getInstance();

	private ClockActivity openClock()
	{
		return Robolectric.setupActivity(ClockActivity.class);
	}

	private int unlockedCount()
	{
		int count = 0;
		for (int i = 0; i < StampManager.widgetLayouts.length; i++)
		{
			if (clocks.isEnabled(i))
				count++;
		}
		return count;
	}

	@Test
	public void clockButtonOpensClockScreenAndClearsItsBadge()
	{
		// Starts with the launcher intent and idles so the badge state set after creation is on
		// screen.
		MainActivity main = Robolectric.buildActivity(MainActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, main.findViewById(R.id.ImageClockeNew).getVisibility());

		main.findViewById(R.id.LayoutClockButton).performClick();

		assertEquals(View.GONE, main.findViewById(R.id.ImageClockeNew).getVisibility());
		assertFalse(prefs.isFirstClickClockBtn());
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(ClockActivity.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void unlockSpendsTodaysUnlocksOnLockedDesignsOnly()
	{
		ClockActivity activity = openClock();
		View unlock = activity.findViewById(R.id.ButtonClockUnlock);
		TextView remaining = activity.findViewById(R.id.TextClockRemaining);
		// Starting state: a single design is unlocked.
		assertEquals(1, unlockedCount());

		// One tap unlocks one locked design and spends one of today's unlocks: 5 become 4, and the
		// remaining text shows the 4.
		unlock.performClick();
		assertEquals(2, unlockedCount());
		assertEquals(4, StampManager.getRemainingRewards());
		assertTrue(remaining.getText().toString().contains("4"));

		// None left today: nothing is unlocked.
		StampManager.setRewardCount(0);
		unlock.performClick();
		assertEquals(2, unlockedCount());

		// All unlocked: today's count stays.
		for (int i = 0; i < StampManager.widgetLayouts.length; i++)
		{
			clocks.setEnabled(i, true);
		}
		// With every design unlocked the tap finds nothing to unlock, so the 3 set here are not
		// spent.
		StampManager.setRewardCount(3);
		unlock.performClick();
		assertEquals(3, StampManager.getRemainingRewards());
	}

	@Test
	public void pickingAnUnlockedDesignSetsTheWidgetsLayout()
	{
		AppWidgetManager manager = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
		ShadowAppWidgetManager widgets = shadowOf(manager);
		// Places one widget of the clock provider so that the pick can be seen in its rendered
		// views.
		int id = widgets.createWidget(ClockWidgetProvider.class, R.layout.widget001);
		clocks.setEnabled(4, true);
		LinearLayout list = openClock().findViewById(R.id.LayoutClockList);
		// The list holds one row per design; row 4 was just unlocked and row 7 stays locked.
		assertEquals(30, list.getChildCount());

		// A locked design cannot be picked.
		list.getChildAt(7).performClick();
		assertEquals(0, prefs.getClockType());

		list.getChildAt(4).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(4, prefs.getClockType());
		// The widget was redrawn with design 4's layout, widget005, because the design indices
		// count from 0 while the layout names count from 001.
		assertEquals(R.layout.widget005, widgets.getViewFor(id).getTag(android.R.id.widget_frame));
	}

	@Test
	public void savedDateOfAnotherDayStartsANewDayWithFive()
	{
		// Moves the saved date back one day, then one year, so the day test has to compare the
		// year as well as the day of the year.
		for (int field : new int[] {Calendar.DAY_OF_YEAR, Calendar.YEAR})
		{
			Calendar earlier = Calendar.getInstance();
			earlier.add(field, -1);
			// Writes the raw keys as an earlier session would have stored them; reading the
			// remaining unlocks must start a new day, giving 5 and rewriting the stored count to
			// 0.
			prefs.putLong("pref_key_reward_date", earlier.getTimeInMillis());
			prefs.putInt("pref_key_reward_count", 5);

			assertEquals(5, StampManager.getRemainingRewards());
			assertEquals(0, prefs.getInt("pref_key_reward_count", -1));
		}
	}
}
