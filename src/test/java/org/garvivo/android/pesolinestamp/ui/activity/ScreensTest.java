/*
 * Robolectric tests that start MainActivity from its launcher intent and click through to the
 * detail, locked-stamp dialog, gacha, settings, bookmark and complete-rate screens. Each test
 * checks both the intents a click starts and the state left in the StampBook and PreferenceStore
 * singletons. main() sets the activity up and runs the main looper. click() empties the queue of
 * started activities first, so it returns only what its own click started. Most tests then build
 * the next screen with Robolectric from that returned intent, and before each test only the
 * bookmarks are reset.
 */
package org.garvivo.android.pesolinestamp.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.settings.NotificationHelper;
import app.settings.PreferenceStore;
import app.settings.StampBook;

import org.garvivo.android.pesolinestamp.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

/** The screens reached from MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest
{
	/**
	 * Tests write to and read from this instance directly and expect the activities to share it: a
	 * bookmark click in the detail screen, for example, shows up here in isSelected.
	 */
	private final StampBook book = StampBook.getInstance();
	private final PreferenceStore prefs = PreferenceStore.getInstance();

	/**
	 * Runs before every test, so bookmarksListedOnResumeOpenTheirDetail can expect an empty grid
	 * and a visible TextEmpty on entry.
	 */
	@Before
	public void clearBookmarks()
	{
		// StampBook is static and keeps bookmarks made by earlier tests in memory.
		for (StampBook.Cell cell : book.getSelectedCells())
			book.setSelected(cell.row, cell.column, false);
	}

	/**
	 * The controller is returned, not just the activity, so a test can pause and resume
	 * MainActivity later and see what it redraws on resume.
	 */
	static ActivityController<MainActivity> main()
	{
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
		// setup() leaves work posted to the main looper pending; idling here runs it before any
		// assertion looks at the screen.
		idle();
		return controller;
	}

	static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks the view and returns the activity intent the click started, or null. */
	static Intent click(View view)
	{
		// Intents started during setup or by an earlier click would otherwise be returned in place
		// of this click's intent.
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		while (app.getNextStartedActivity() != null)
			;
		view.performClick();
		idle();
		// Null means the click started no activity, as with a locked stamp or too few stars, where
		// a dialog opens instead.
		return app.getNextStartedActivity();
	}

	static String text(Object screen, int id)
	{
		// The screen must be a Dialog or an Activity, and the view must be a TextView, or a
		// ClassCastException fails the test.
		View view = screen instanceof Dialog ? ((Dialog) screen).findViewById(id) : ((Activity) screen).findViewById(id);
		return ((TextView) view).getText().toString();
	}

	static Uri stampUri(int row, int column)
	{
		// The URI is built from the package name and the raw resource id of the stamp image; the
		// share check compares it with EXTRA_STREAM.
		return Uri.parse("android.resource://org.garvivo.android.pesolinestamp/" + StampBook.stampImages[row][column]);
	}

	@Test
	public void ownedAndHistoryStampsOpenDetailThatSharesAndBookmarks()
	{
		MainActivity main = main().get();
		// The first page is creator 01; its columns 0-2 are owned from the start.
		Intent owned = click(main.findViewById(R.id.LayoutContent02));
		// LayoutContent02 is the second cell of row 0, so the detail gets the three owned cells of
		// that row and starts at index 1.
		assertEquals(StampDetailActivity.class.getName(), owned.getComponent().getClassName());
		assertArrayEquals(new int[] {0, 0, 0}, owned.getIntArrayExtra(StampDetailActivity.EXTRA_ROWS));
		assertArrayEquals(new int[] {0, 1, 2}, owned.getIntArrayExtra(StampDetailActivity.EXTRA_COLUMNS));
		assertEquals(1, owned.getIntExtra(StampDetailActivity.EXTRA_INDEX, -1));

		// The newest history entry takes index 0, which is why the first history cell opens (2, 1)
		// and why, after the send below, getHistoryAt(0) is (0, 2).
		book.recordHistory(2, 1);
		click(main.findViewById(R.id.LayoutHeaderHistory));
		Intent history = click(main.findViewById(R.id.LayoutContent01));
		assertEquals(2, history.getIntArrayExtra(StampDetailActivity.EXTRA_ROWS)[0]);
		assertEquals(1, history.getIntArrayExtra(StampDetailActivity.EXTRA_COLUMNS)[0]);
		assertEquals(0, history.getIntExtra(StampDetailActivity.EXTRA_INDEX, -1));
		assertEquals(main.getString(R.string.history_stamp), history.getStringExtra(StampDetailActivity.EXTRA_TITLE));

		StampDetailActivity detail = Robolectric.buildActivity(StampDetailActivity.class, owned).setup().get();
		assertEquals(main.getString(R.string.creators_stamp_name_01), text(detail, R.id.TextName));
		View left = detail.findViewById(R.id.ButtonScrollLeft);
		View right = detail.findViewById(R.id.ButtonScrollRight);
		// Starting at index 1 of 3, both arrows show; one right click reaches index 2, the last,
		// which hides the right arrow and shows stampImages[0][2].
		assertEquals(View.VISIBLE, left.getVisibility());
		right.performClick();
		assertEquals(View.INVISIBLE, right.getVisibility());
		assertEquals(StampBook.stampImages[0][2], shadowOf(((ImageView) detail.findViewById(R.id.ImageStamp)).getDrawable()).getCreatedFromResId());

		CheckBox bookmark = detail.findViewById(R.id.CheckBookmark);
		bookmark.performClick();
		assertTrue(book.isSelected(0, 2));
		bookmark.performClick();
		assertFalse(book.isSelected(0, 2));

		// The started intent carries the ACTION_SEND intent in EXTRA_INTENT, as a chooser does, so
		// the send details are read from that inner intent.
		Intent send = click(detail.findViewById(R.id.ButtonSend)).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/png", send.getType());
		assertEquals(stampUri(0, 2), send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals(2, book.getHistoryAt(0).column);
		assertEquals(0, book.getHistoryAt(0).row);
	}

	@Test
	public void lockedStampDialogPagesUnownedStampsAndTriesGacha()
	{
		MainActivity main = main().get();
		// Column 3 is the first of the row's unowned columns 3-9.
		assertNull(click(main.findViewById(R.id.LayoutContent04)));
		// The click started no activity; it opened this dialog, which pages through the row's
		// unowned stamps.
		Dialog dialog = ShadowDialog.getLatestDialog();
		View left = dialog.findViewById(R.id.ButtonScrollLeft);
		View right = dialog.findViewById(R.id.ButtonScrollRight);
		assertEquals(View.INVISIBLE, left.getVisibility());
		// Seven unowned columns give indices 0-6, so six right clicks go from the first to the
		// last page.
		for (int i = 0; i < 6; i++)
			right.performClick();
		assertEquals(View.VISIBLE, left.getVisibility());
		assertEquals(View.INVISIBLE, right.getVisibility());

		Intent gacha = click(dialog.findViewById(R.id.ButtonPositive));
		assertEquals(GachaActivity.class.getName(), gacha.getComponent().getClassName());
		// One star is spent from a fresh store's five, and the dialog closes as GachaActivity
		// starts.
		assertEquals(4, prefs.getGameGachaStar());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void gachaSpendsStarAndDrawsByTheLosingStreakRules()
	{
		MainActivity main = main().get();
		// Every drawable cell (columns 3-9) owned and one of columns 0-2 not: every draw loses,
		// and only the eleventh loss in a row hands out the unowned cell.
		for (int row = 0; row < 55; row++)
			for (int column = 3; column < 10; column++)
				book.setStamped(row, column, true);
		// The unowned cell is (4, 0), so the win reads creator 05's name and flags creator 4 as
		// new.
		book.setStamped(4, 0, false);
		prefs.setContinuouslyLose(10);

		Intent gacha = click(main.findViewById(R.id.ButtonGacha));
		assertEquals(GachaActivity.class.getName(), gacha.getComponent().getClassName());
		assertEquals(4, prefs.getGameGachaStar());
		// The draw happens while GachaActivity is set up, so everything asserted next is already
		// stored once setup() returns.
		ActivityController<GachaActivity> won = Robolectric.buildActivity(GachaActivity.class, gacha).setup();
		assertTrue(book.isStamped(4, 0));
		assertTrue(prefs.isNewCreator(4));
		assertEquals(0, prefs.getContinuouslyLose());
		assertEquals(main.getString(R.string.screens_gacha_won, main.getString(R.string.creators_stamp_name_05)), text(won.get(), R.id.TextResult));
		assertEquals(StampBook.stampImages[4][0], shadowOf(((ImageView) won.get().findViewById(R.id.ImageStamp)).getDrawable()).getCreatedFromResId());
		won.get().findViewById(R.id.ButtonClose).performClick();
		assertTrue(won.get().isFinishing());

		// Now all is owned: the draw misses and the streak grows.
		GachaActivity miss = Robolectric.buildActivity(GachaActivity.class, gacha).setup().get();
		assertEquals(main.getString(R.string.screens_gacha_miss), text(miss, R.id.TextResult));
		assertEquals(1, prefs.getContinuouslyLose());

		// A win resets the streak.
		for (int column = 3; column < 10; column++)
			book.setStamped(7, column, false);
		prefs.setContinuouslyLose(5);
		StampBook.Cell cell;
		// pickNextCell returns null on a loss, so the loop repeats until a draw wins; the won cell
		// is still unstamped afterwards, so pickNextCell itself does not mark it owned.
		while ((cell = book.pickNextCell()) == null)
			;
		assertEquals(0, prefs.getContinuouslyLose());
		assertFalse(book.isStamped(cell.row, cell.column));

		prefs.setGameGachaStar(0);
		// With no stars the gacha button starts nothing and shows the not-enough-stars dialog.
		assertNull(click(main.findViewById(R.id.ButtonGacha)));
		assertEquals(main.getString(R.string.gacha_not_enough_star_for_m), text(ShadowDialog.getLatestDialog(), R.id.TextMessage));
	}

	@Test
	public void settingsSwitchSoundAndNotificationAndOpenReview()
	{
		MainActivity main = main().get();
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class,
				click(main.findViewById(R.id.ButtonSetting))).setup().get();
		CheckBox sound = setting.findViewById(R.id.CheckSound);
		// Sound starts enabled; one click turns it off in the store.
		assertTrue(sound.isChecked());
		sound.performClick();
		assertFalse(prefs.isSoundEnabled());

		CheckBox notification = setting.findViewById(R.id.CheckGachaNotification);
		// With three stars, below the cap, scheduling sets an alarm, so the later check shows that
		// unticking the box cancels it.
		prefs.setGameGachaStar(3);
		NotificationHelper.scheduleGachaNotification(setting);
		ShadowAlarmManager alarms = shadowOf(setting.getSystemService(AlarmManager.class));
		assertNotNull(alarms.peekNextScheduledAlarm());
		// The first click turns notification on, so it starts off; the second turns it off and
		// clears the pending alarm.
		notification.performClick();
		assertTrue(prefs.isGachaNotification());
		notification.performClick();
		assertFalse(prefs.isGachaNotification());
		assertNull(alarms.peekNextScheduledAlarm());

		// The review button records the tap and opens a URI naming the app's package id.
		Intent play = click(setting.findViewById(R.id.ButtonReview));
		assertTrue(prefs.isTappedReviewInSetting());
		assertTrue(play.getDataString().contains("id=org.garvivo.android.pesolinestamp"));
	}

	@Test
	public void bookmarksListedOnResumeOpenTheirDetail()
	{
		MainActivity main = main().get();
		ActivityController<BookmarkActivity> controller = Robolectric.buildActivity(BookmarkActivity.class,
				click(main.findViewById(R.id.ButtonBookmark))).setup();
		BookmarkActivity bookmarks = controller.get();
		GridLayout grid = bookmarks.findViewById(R.id.GridBookmark);
		assertEquals(View.VISIBLE, bookmarks.findViewById(R.id.TextEmpty).getVisibility());
		assertEquals(0, grid.getChildCount());

		book.setSelected(0, 1, true);
		// The grid is only rebuilt on resume, so the bookmark added while the screen is open
		// appears only after pause and resume.
		controller.pause().resume();
		assertEquals(View.GONE, bookmarks.findViewById(R.id.TextEmpty).getVisibility());
		assertEquals(1, grid.getChildCount());
		Intent detail = click(grid.getChildAt(0));
		assertEquals(StampDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The one bookmark, cell (0, 1), opens the detail at index 1 with creator 01's name as
		// title, not at its place 0 in the bookmark list.
		assertEquals(1, detail.getIntExtra(StampDetailActivity.EXTRA_INDEX, -1));
		assertEquals(main.getString(R.string.creators_stamp_name_01), detail.getStringExtra(StampDetailActivity.EXTRA_TITLE));
	}

	@Test
	public void completeRateShowsPercentAndEndsTheHighlight()
	{
		ActivityController<MainActivity> controller = main();
		MainActivity main = controller.get();
		assertEquals(View.VISIBLE, main.findViewById(R.id.ImageCompleteNew).getVisibility());
		CompleteRateActivity rate = Robolectric.buildActivity(CompleteRateActivity.class,
				click(main.findViewById(R.id.LayoutCompleteRate))).setup().get();
		// 55 creators x 3 owned columns = 165 of 550.
		assertEquals("30%", text(rate, R.id.TextPercent));
		assertEquals("165 / 550", text(rate, R.id.TextCount));
		// After the rate screen stores 30 as the last rate, MainActivity hides the highlight on
		// its next resume.
		assertEquals(30, prefs.getLastCompleteRate());
		controller.pause().resume();
		assertEquals(View.GONE, main.findViewById(R.id.ImageCompleteNew).getVisibility());
	}
}
