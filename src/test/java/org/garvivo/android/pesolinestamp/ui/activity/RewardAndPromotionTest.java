/*
 * Covers MainActivity's reward video path and its promotion and game links. start() builds the
 * activity with a MAIN intent and idles the main looper. tap clicks a view and idles so posted
 * work settles. yes confirms the latest dialog, asserts that it closed and returns the next
 * started intent. The reward test seeds the star count and video times in PreferenceStore before
 * starting, so the screen chooses its layout from them. The promotion test switches header tabs,
 * and each tab's cells give different links.
 */
package org.garvivo.android.pesolinestamp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.settings.PreferenceStore;

import org.garvivo.android.pesolinestamp.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class RewardAndPromotionTest
{
	private static ActivityController<MainActivity> start()
	{
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
		idle();
		return controller;
	}

	private static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps ButtonYes in the dialog the last tap opened and returns the intent it started. */
	private static Intent yes(ShadowActivity activity)
	{
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.ButtonYes).performClick();
		assertFalse(dialog.isShowing());
		return activity.getNextStartedActivity();
	}

	private static void tap(MainActivity activity, int id)
	{
		activity.findViewById(id).performClick();
		idle();
	}

	/** The reward video: 0 stars, last video 4 h ago. */
	@Test
	public void rewardVideoRefillsStarsAndThanksOnce()
	{
		PreferenceStore prefs = PreferenceStore.getInstance();
		long now = System.currentTimeMillis();
		// Zero stars and a video 4 hours ago make the reward layout replace the gacha layout when
		// the screen starts.
		prefs.setGameGachaStar(0);
		prefs.setLastLaunchTime(now);
		prefs.setLastRewardVideoTime(now - 4 * 3600 * 1000L);

		ActivityController<MainActivity> controller = start();
		MainActivity activity = controller.get();
		View gacha = activity.findViewById(R.id.LayoutGacha);
		View reward = activity.findViewById(R.id.LayoutRewardViedeo);
		assertEquals(View.VISIBLE, reward.getVisibility());
		assertEquals(View.GONE, gacha.getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.TextRewardVideoText).getVisibility());

		// After the tap and idle, the stars are back to 5, the video time has moved to now or
		// later, and the two layouts have swapped back.
		tap(activity, R.id.ButtonRewardVideo);
		assertEquals(5, prefs.getGameGachaStar());
		assertTrue(prefs.getLastRewardVideoTime() >= now);
		assertEquals(View.VISIBLE, gacha.getVisibility());
		assertEquals(View.GONE, reward.getVisibility());

		// Counts the dialogs shown so far, so the next check can see exactly one new dialog after
		// pause and resume.
		int shown = ShadowDialog.getShownDialogs().size();
		// The thanks message appears on resume, not on the tap itself.
		controller.pause().resume();
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
		assertEquals(activity.getString(R.string.reward_rewarded_meesage),
				((TextView) dialog.findViewById(R.id.TextMessage)).getText().toString());

		// Out of stars again, but the video was under 3 h ago: no reward layout, no second message.
		prefs.setGameGachaStar(0);
		controller.pause().resume();
		idle();
		assertEquals(View.GONE, reward.getVisibility());
		assertEquals(View.VISIBLE, gacha.getVisibility());
		// Still only one dialog more than before: resuming again adds no thanks message.
		assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
	}

	/** The promotion cells under header tabs 01, 06 and 07. */
	@Test
	public void promotionCellsReachTheirDialogsAndIntents() throws Exception
	{
		MainActivity activity = start().get();
		ShadowActivity shadow = shadowOf(activity);

		// Tab 01: a LINE sticker id, then an app that is not installed.
		tap(activity, R.id.LayoutHeader01);
		// Cell 11 under tab 01 links to a sticker page; yes opens its store URL.
		tap(activity, R.id.LayoutContent11);
		assertEquals("https://store.line.me/stickershop/product/1040279", yes(shadow).getDataString());
		// Cell 12 names an app package; while it is not installed, yes opens its store page with a
		// referrer parameter.
		tap(activity, R.id.LayoutContent12);
		Intent play = yes(shadow);
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals("market://details?id=org.garvivo.android.pesomawashi&referrer=stamp_pesolinestamp", play.getDataString());

		// Installed, it opens straight away.
		String pkg = "org.garvivo.android.pesomawashi";
		// Registers the package and a launcher activity with the shadow package manager, so a
		// launch intent for the package resolves.
		ShadowPackageManager pm = shadowOf(activity.getPackageManager());
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		pm.installPackage(info);
		ComponentName main = new ComponentName(pkg, pkg + ".Main");
		pm.addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(main, filter);
		Dialog last = ShadowDialog.getLatestDialog();
		tap(activity, R.id.LayoutContent12);
		// The latest dialog is unchanged, so no dialog opened; the tap started the app's launcher
		// activity directly.
		assertSame(last, ShadowDialog.getLatestDialog());
		assertEquals(main, shadow.getNextStartedActivity().getComponent());

		// Tab 06: a comma link gives one of its two sticker ids.
		tap(activity, R.id.LayoutHeader06);
		tap(activity, R.id.LayoutContent11);
		// Either id is accepted, because the cell's link holds two ids separated by a comma and
		// the test does not fix which one is chosen.
		String url = yes(shadow).getDataString();
		assertTrue(url, url.equals("https://store.line.me/stickershop/product/1246863")
				|| url.equals("https://store.line.me/stickershop/product/1246871"));

		// Tab 07: an http link that is not twitter.com goes to the browser.
		tap(activity, R.id.LayoutHeader07);
		tap(activity, R.id.LayoutContent11);
		Intent browser = yes(shadow);
		assertEquals("https://photos.example/album/stamp/", browser.getDataString());
		// The intent sets no package, so the system picks the handler for the link.
		assertEquals(null, browser.getPackage());
	}

	@Test
	public void gameButtonOpensTheGameInGooglePlay()
	{
		MainActivity activity = start().get();
		tap(activity, R.id.ButtonGame);
		// The game button sends a market link for the game's package.
		assertEquals("market://details?id=com.ninebonz.pesogingacha", shadowOf(activity).getNextStartedActivity().getDataString());
	}
}
