/*
 * Resolves an activity class by simple name inside the ui.activity package and builds it through
 * its full lifecycle with a launcher intent or, when given, an intent carrying a chosen action. It
 * then walks the decor view, and the latest dialog if it is still showing, printing visible texts
 * depth-first. Finally it draws the window and the centred dialog onto one bitmap.
 */
package org.garvivo.android.pesolinestamp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command, not a test: mvn -B test -Dtest=Launch [-Dactivity=SelectStampActivity]
 * [-Daction=action_local_push_bouns]. Starts the activity as Android would, prints the texts on
 * the screen and in an open dialog, and writes the window to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch
{
	@Test
	public void launch() throws Exception
	{
		// The name is appended to the ui.activity package, so an unknown name makes Class.forName
		// throw, and a class that is not an activity makes asSubclass throw.
		String name = System.getProperty("activity", "MainActivity");
		Class<?> type = Class.forName("org.garvivo.android.pesolinestamp.ui.activity." + name);
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		String action = System.getProperty("action");
		if (action != null && !action.isEmpty())
		{
			intent = new Intent(action).setType(Intent.ACTION_GET_CONTENT.equals(action) ? "image/*" : null);
		}
		Activity activity = Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup().get();
		// Runs tasks already due on the main looper, so posted dialogs and layout work are
		// finished before anything is read.
		shadowOf(Looper.getMainLooper()).idle();

		View root = activity.getWindow().getDecorView();
		System.out.println("== " + name + " screen:");
		printTexts(root);
		Dialog dialog = ShadowDialog.getLatestDialog();
		View dialogRoot = null;
		if (dialog != null && dialog.isShowing())
		{
			dialogRoot = dialog.getWindow().getDecorView();
			System.out.println("== dialog:");
			printTexts(dialogRoot);
		}

		// The bitmap takes the laid-out size of the decor view; a 320x480 root and a 280x200
		// dialog offset the canvas by (20, 140), centring the dialog on top.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		root.draw(canvas);
		if (dialogRoot != null)
		{
			canvas.translate((root.getWidth() - dialogRoot.getWidth()) / 2f, (root.getHeight() - dialogRoot.getHeight()) / 2f);
			dialogRoot.draw(canvas);
		}
		try (FileOutputStream out = new FileOutputStream("target/screen.png"))
		{
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== screenshot: target/screen.png");
	}

	private static void printTexts(View view)
	{
		// isShown is false when the view or any of its ancestors is not visible, so whole hidden
		// subtrees are skipped.
		if (!view.isShown())
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
		{
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup)
		{
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
			{
				printTexts(group.getChildAt(i));
			}
		}
	}
}
