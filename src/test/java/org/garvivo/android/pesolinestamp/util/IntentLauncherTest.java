/*
 * Robolectric tests of two IntentLauncher helpers: randomInt, which picks an index in [0, size)
 * while skipping an excluded value or none at -1, and openTwitterApp. The random test draws many
 * times and requires that every allowed value appears and the excluded one never does. The link
 * test starts the same URL twice, before and after a package is installed in the shadow package
 * manager, and compares the two intents.
 */
package org.garvivo.android.pesolinestamp.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntentLauncherTest
{
	/** StampBook.pickAnyUnowned indexes a list with randomInt(size, -1). */
	@Test
	public void randomIntCoversTheRangeAndSkipsExclude()
	{
		boolean[] seen = new boolean[4];
		for (int i = 0; i < 400; i++)
		{
			// With size 4 and exclude 2, only 0, 1 and 3 may come back; 400 draws must hit each of
			// them.
			int value = IntentLauncher.randomInt(4, 2);
			assertNotEquals(2, value);
			seen[value] = true;
		}
		assertTrue(seen[0] && seen[1] && seen[3]);

		seen = new boolean[3];
		for (int i = 0; i < 300; i++)
		{
			// Exclude -1 matches no index, so all of 0-2 must appear.
			seen[IntentLauncher.randomInt(3, -1)] = true;
		}
		assertTrue(seen[0] && seen[1] && seen[2]);
	}

	/** A twitter.com link opens in the Twitter app only when it is installed. */
	@Test
	public void twitterLinkOpensInTheAppWhenInstalled()
	{
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		String url = "https://twitter.com/creator";
		IntentLauncher.openTwitterApp(activity, url);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(url, intent.getDataString());
		// Without the app installed the intent names no package, so any handler for the link may
		// open it.
		assertEquals(null, intent.getPackage());

		PackageInfo info = new PackageInfo();
		info.packageName = "com.twitter.android";
		// Once a package with that name is installed, the same call pins the intent to it.
		shadowOf(activity.getPackageManager()).installPackage(info);
		IntentLauncher.openTwitterApp(activity, url);
		intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(url, intent.getDataString());
		assertEquals("com.twitter.android", intent.getPackage());
	}
}
