package org.garvivo.android.pesolinestamp.ui.activity;

import static org.garvivo.android.pesolinestamp.ui.activity.ScreensTest.click;
import static org.garvivo.android.pesolinestamp.ui.activity.ScreensTest.idle;
import static org.garvivo.android.pesolinestamp.ui.activity.ScreensTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import app.settings.StampBook;

import org.garvivo.android.pesolinestamp.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** SelectStampActivity started by another app with GET_CONTENT. */
@RunWith(RobolectricTestRunner.class)
public class PickerTest
{
	private static SelectStampActivity picker()
	{
		SelectStampActivity picker = Robolectric.buildActivity(SelectStampActivity.class,
				new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")).setup().get();
		idle();
		return picker;
	}

	@Test
	public void ownedAndHistoryStampsReturnTheirUriToTheAsker()
	{
		SelectStampActivity picker = picker();
		Intent select = click(picker.findViewById(R.id.LayoutContent03));
		assertEquals(StampDetailActivity.class.getName(), select.getComponent().getClassName());
		assertTrue(select.getBooleanExtra(StampDetailActivity.EXTRA_SELECT, false));
		// FORWARD_RESULT passes the asker's pending result on to the detail screen, which lets the
		// picker finish at once.
		assertNotEquals(0, select.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT);
		assertTrue(picker.isFinishing());

		StampDetailActivity detail = Robolectric.buildActivity(StampDetailActivity.class, select).setup().get();
		// Without a title extra the shown cell's creator names the stamp.
		assertEquals(detail.getString(R.string.creators_stamp_name_01), text(detail, R.id.TextName));
		assertEquals(detail.getString(R.string.screens_detail_select), text(detail, R.id.ButtonSend));
		detail.findViewById(R.id.ButtonSend).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
		Intent result = shadowOf(detail).getResultIntent();
		// The result data is the URI that ScreensTest.stampUri gives for (0, 2); the history check
		// below confirms column 2.
		assertEquals(ScreensTest.stampUri(0, 2), result.getData());
		// The read grant lets the asking app open the content URI it receives.
		assertNotEquals(0, result.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
		assertTrue(detail.isFinishing());

		// The sent stamp now heads the history page, which selects over the whole history.
		SelectStampActivity again = picker();
		click(again.findViewById(R.id.LayoutHeaderHistory));
		Intent history = click(again.findViewById(R.id.LayoutContent01));
		assertTrue(history.getBooleanExtra(StampDetailActivity.EXTRA_SELECT, false));
		// The newest history entry comes first and has column 2, the stamp just sent; the rows
		// array covers the whole history.
		assertEquals(2, history.getIntArrayExtra(StampDetailActivity.EXTRA_COLUMNS)[0]);
		assertEquals(StampBook.getInstance().getHistory().size(), history.getIntArrayExtra(StampDetailActivity.EXTRA_ROWS).length);
	}

	@Test
	public void lockedStampTriesGachaOnMainAndBackCloses()
	{
		SelectStampActivity picker = picker();
		// In the default state this cell is locked, so the tap opens a dialog instead of the
		// detail screen.
		click(picker.findViewById(R.id.LayoutContent05));
		Intent main = click(ShadowDialog.getLatestDialog().findViewById(R.id.ButtonPositive));
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals("action_launch_from_gacha_try_now", main.getAction());
		assertTrue(picker.isFinishing());

		SelectStampActivity other = picker();
		// The back key is consumed, the picker finishes, and the pending transition's enter
		// resource is anim_activity_exit.
		assertTrue(other.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(other.isFinishing());
		assertEquals(R.anim.anim_activity_exit, shadowOf(other).getPendingTransitionEnterAnimationResourceId());
	}
}
