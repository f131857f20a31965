/*
 * Robolectric tests of the stamp book page that MainActivity shows when started from its launcher
 * intent. Each test stores preferences first and then calls launch(), so the activity reads them
 * on start; launch() keeps the controller so a test can pause and resume. Header position 0 is the
 * history page and position n shows creator n from row n - 1, as seen with "Creator 05" and new
 * flag 4. assertCovers checks, one cell at a time, which stamps the page hides behind a cover.
 */
package org.garvivo.android.pesolinestamp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.settings.PreferenceStore;
import app.settings.StampBook;

import java.util.Arrays;

import org.garvivo.android.pesolinestamp.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The stamp book that MainActivity opens from its launcher intent. */
@RunWith(RobolectricTestRunner.class)
public class StampBookScreenTest
{
	private final PreferenceStore prefs = PreferenceStore.getInstance();
	/**
	 * Set by launch(); the star test resumes through it to make the activity count recovery again.
	 */
	private ActivityController<MainActivity> controller;

	private MainActivity launch()
	{
		controller = Robolectric.buildActivity(MainActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
		// Running the looper lets posted work finish, such as filling ImageAd, which the first
		// test expects to have a drawable.
		shadowOf(Looper.getMainLooper()).idle();
		return controller.get();
	}

	private static String text(MainActivity activity, int id)
	{
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Only the first covered.length covers are checked; true expects VISIBLE and false INVISIBLE,
	 * and a failure names the cover index.
	 */
	private static void assertCovers(MainActivity activity, boolean... covered)
	{
		for (int i = 0; i < covered.length; i++)
		{
			int visibility = activity.findViewById(StampBaseActivity.coverViewIds[i]).getVisibility();
			assertEquals("cover " + i, covered[i] ? View.VISIBLE : View.INVISIBLE, visibility);
		}
	}

	@Test
	public void launcherStartShowsTheStoredPage()
	{
		prefs.setHeaderPosition(3);
		MainActivity activity = launch();

		assertEquals("Creator 03", text(activity, R.id.TextTitle));
		for (int id : StampBaseActivity.headerLayoutIds)
		{
			assertTrue(activity.findViewById(id).isShown());
		}
		// Fifty-six headers: position 0 for history plus the 55 creator rows the gacha test fills.
		assertEquals(56, StampBaseActivity.headerLayoutIds.length);
		// Columns 0-2 are owned from the start; the rest of the row is covered.
		assertCovers(activity, false, false, false, true, true, true, true, true, true, true);
		// A fresh store has all five stars, so every star image is enabled.
		for (int id : new int[] {R.id.ImageStar1, R.id.ImageStar2, R.id.ImageStar3, R.id.ImageStar4, R.id.ImageStar5})
		{
			assertTrue(activity.findViewById(id).isEnabled());
		}
		assertEquals(activity.getString(R.string.complete_rate_confirm), text(activity, R.id.TextCompleteRate));
		assertTrue(((ImageView) activity.findViewById(R.id.ImageAd)).getDrawable() != null);
		// On a first launch a dialog shows, the launch is counted once under that key, and
		// notification permission is requested, which clears the first-request flag.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(1, prefs.getInt("pref_app_rater_launch_count", 0));
		assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
				.contains("android.permission.POST_NOTIFICATIONS"));
		assertFalse(prefs.isFirstRequestPermission());
	}

	@Test
	public void headerTapsSwitchPagesAndClearTheNewBadge()
	{
		prefs.setNewCreator(4, true);
		// Twelve history entries fill twelve cells on the history page; every one is uncovered
		// below.
		for (int i = 0; i < 12; i++)
		{
			StampBook.getInstance().recordHistory(7, 2);
		}
		MainActivity activity = launch();
		View badge = activity.findViewById(R.id.ImageHeaderNew05);
		assertEquals(View.VISIBLE, badge.getVisibility());

		activity.findViewById(R.id.LayoutHeader05).performClick();
		// One tap on header 05 hides its badge, clears creator 4's new flag and stores position 5.
		assertEquals(View.GONE, badge.getVisibility());
		assertFalse(prefs.isNewCreator(4));
		assertEquals(5, prefs.getHeaderPosition());
		assertEquals("Creator 05", text(activity, R.id.TextTitle));
		assertCovers(activity, false, false, false, true, true, true, true, true, true, true);

		activity.findViewById(R.id.LayoutHeaderHistory).performClick();
		assertEquals(0, prefs.getHeaderPosition());
		assertEquals(activity.getString(R.string.history_stamp), text(activity, R.id.TextTitle));
		assertCovers(activity, false, false, false, false, false, false, false, false, false, false, false, false);
		assertTrue(((ImageView) activity.findViewById(R.id.ImageContent01)).getDrawable() != null);
	}

	@Test
	public void starsRecoverOnePerFiveMinutesUpToFive()
	{
		long now = System.currentTimeMillis();
		prefs.setGameGachaStar(2);
		// 100000 ms already carried plus 700000 ms since the last launch gives 800000 ms; at
		// 300000 ms a star that makes two stars, with 200000 ms left over.
		prefs.setRecoverTimeForStar(100000L);
		prefs.setLastLaunchTime(now - 700000L);
		MainActivity activity = launch();
		// 800000 ms in all (and the few ms the start took): two stars, 200000 ms carried.
		assertEquals(4, prefs.getGameGachaStar());
		// The upper bound leaves room for the milliseconds that passed while the activity started.
		assertTrue(prefs.getRecoverTimeForStar() >= 200000L && prefs.getRecoverTimeForStar() < 260000L);
		// With four of five stars, ImageStar1 is the one shown as empty.
		assertFalse(activity.findViewById(R.id.ImageStar1).isEnabled());
		assertTrue(activity.findViewById(R.id.ImageStar2).isEnabled());

		// About 1400000 ms would give four more stars, but the count stops at five, and the
		// carried time is reset to 0 once the cap is reached.
		prefs.setLastLaunchTime(now - 1200000L);
		controller.pause().resume();
		assertEquals(5, prefs.getGameGachaStar());
		assertEquals(0L, prefs.getRecoverTimeForStar());
		assertTrue(activity.findViewById(R.id.ImageStar1).isEnabled());
	}
}
