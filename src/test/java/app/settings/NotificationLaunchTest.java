/*
 * Drives MainActivity through each notification launch action, both as the intent it is created
 * with and as one re-delivered through newIntent on the same controller. It then checks the stamps
 * granted, the stored local push status, the dialog shown and the delayed gacha run. Grants are
 * measured by comparing snapshots of the StampBook grid taken before and after the launch. The
 * helpers read and write the PreferenceStore and StampBook instances directly.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.garvivo.android.pesolinestamp.R;
import org.garvivo.android.pesolinestamp.ui.activity.GachaActivity;
import org.garvivo.android.pesolinestamp.ui.activity.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** MainActivity started or re-delivered with a notification's launch action. */
@RunWith(RobolectricTestRunner.class)
public class NotificationLaunchTest {

	/**
	 * Builds an explicit intent to MainActivity carrying only the action; callers add extras such
	 * as extra_key_is_single themselves.
	 */
	private static Intent launch(String action) {
		return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).setAction(action);
	}

	/**
	 * Scans the 55 by 10 grid row by row and lists every stamped cell as {row, column}, so two
	 * calls give snapshots that grantedSince can compare.
	 */
	private static List<int[]> stampedCells() {
		List<int[]> ret = new ArrayList<>();
		for (int row = 0; row < 55; row++)
			for (int column = 0; column < 10; column++)
				if (StampBook.getInstance().isStamped(row, column))
					ret.add(new int[] {row, column});
		return ret;
	}

	/** Cells stamped since {@code before}; each one's creator must be marked new. */
	private static int grantedSince(List<int[]> before) {
		// A cell counts as granted only if no cell in before has the same row and column; for
		// example, before {0,1} and now {0,1},{3,4} gives 1, and creator row 3 must then be marked
		// new.
		int granted = 0;
		for (int[] cell : stampedCells()) {
			boolean old = false;
			for (int[] b : before)
				old |= b[0] == cell[0] && b[1] == cell[1];
			if (!old) {
				granted++;
				assertTrue(PreferenceStore.getInstance().isNewCreator(cell[0]));
			}
		}
		return granted;
	}

	/**
	 * Expects the most recently shown dialog to contain a TextMessage view and returns that view's
	 * text.
	 */
	private static String latestDialogMessage() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.TextMessage)).getText().toString();
	}

	/**
	 * The bonus action stamps one new cell when it is the create intent, and four when it is
	 * re-delivered with extra_key_is_single set to false, while the stored local push status moves
	 * from 1 to 2.
	 */
	@Test
	public void bonusGrantsOneThroughOnCreateAndFourThroughOnNewIntent() {
		List<int[]> before = stampedCells();
		ActivityController<MainActivity> controller =
				Robolectric.buildActivity(MainActivity.class, launch("action_local_push_bouns")).setup();
		assertEquals(1, grantedSince(before));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(1, PreferenceStore.getInstance().getLocalPushStatus());

		before = stampedCells();
		controller.newIntent(launch("action_local_push_bouns").putExtra("extra_key_is_single", false));
		assertEquals(4, grantedSince(before));
		assertEquals(2, PreferenceStore.getInstance().getLocalPushStatus());
		// Idling lets the four-stamp dialog be laid out before the fourth stamp's bounds are read.
		shadowOf(Looper.getMainLooper()).idle();
		View fourth = ShadowDialog.getLatestDialog().findViewById(R.id.ImageStamp04);
		// On the default 320dp screen the row of four stamps fits, so the fourth shows whole.
		assertTrue(fourth.getRight() <= ((View) fourth.getParent()).getWidth());
	}

	@Test
	public void bonusWithFourOrFewerUnownedGrantsNothingButShowsFreePop() {
		// Stamps cells 0 to 545 in row order (i / 10, i % 10), which fills rows 0 to 53 and
		// columns 0 to 5 of row 54, leaving 4 of the 550 cells unowned.
		for (int i = 0; i < 546; i++)
			StampBook.getInstance().setStamped(i / 10, i % 10, true);
		// Cleared here so that the final assertion shows the bonus path set it back to true.
		PreferenceStore.getInstance().setFirstGacha(false);

		MainActivity activity = Robolectric.buildActivity(MainActivity.class,
				launch("action_local_push_bouns").putExtra("extra_key_is_single", false)).setup().get();

		// The count is still 546, so nothing was granted; instead the free pop shows and
		// first-gacha is set.
		assertEquals(546, StampBook.getInstance().getStampedCount());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ImageFreePop).getVisibility());
		assertTrue(PreferenceStore.getInstance().isFirstGacha());
	}

	/**
	 * Each season action, first through setup and then through newIntent, shows a dialog whose
	 * message is that season's title string; the positive button of the upgrade notice closes its
	 * dialog.
	 */
	@Test
	public void seasonDialogsAndUpgradeNotice() {
		ActivityController<MainActivity> controller =
				Robolectric.buildActivity(MainActivity.class, launch("action_local_push_halloween")).setup();
		MainActivity activity = controller.get();
		assertEquals(activity.getString(R.string.dialog_season_halloween_title), latestDialogMessage());

		controller.newIntent(launch("action_local_push_christmas"));
		assertEquals(activity.getString(R.string.dialog_season_christmas_title), latestDialogMessage());
		controller.newIntent(launch("action_local_push_newyeareve"));
		assertEquals(activity.getString(R.string.dialog_season_newyeareve_title), latestDialogMessage());
		controller.newIntent(launch("action_local_push_newyear"));
		assertEquals(activity.getString(R.string.dialog_season_newyear_title), latestDialogMessage());
		controller.newIntent(launch("action_upgrade_notify"));
		assertEquals(activity.getString(R.string.settings_upgrade_message), latestDialogMessage());
		ShadowDialog.getLatestDialog().findViewById(R.id.ButtonPositive).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/**
	 * The try-now action keeps the star count at 5 at first, then spends one star and starts
	 * GachaActivity once 700 ms of main looper time have passed.
	 */
	@Test
	public void tryNowRunsTheGacha700msLater() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class,
				launch("action_launch_from_gacha_try_now")).setup().get();
		assertEquals(5, PreferenceStore.getInstance().getGameGachaStar());
		// setup() itself moves the clock a little, so 600 ms on the try is still pending.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertEquals(5, PreferenceStore.getInstance().getGameGachaStar());

		// Another 100 ms crosses the 700 ms mark: the gacha has run, leaving 4 stars.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(4, PreferenceStore.getInstance().getGameGachaStar());
		assertEquals(GachaActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
