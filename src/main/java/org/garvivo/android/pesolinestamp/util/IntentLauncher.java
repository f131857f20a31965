package org.garvivo.android.pesolinestamp.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.Window;
import android.view.WindowManager;

import app.settings.StampBook;

import java.util.Random;

/**
 * Opens other apps and pages, and draws the random numbers the app needs.
 */
public class IntentLauncher
{
	private static final String TWITTER_PACKAGE = "com.twitter.android";

	// The maker's game, com.ninebonz.pesogingacha, is also the promotion entry of creator 9.
	private static final String GAME_PACKAGE = StampBook.appEntries[9][1];

	private static final Random random = new Random();

	public static void setStatusBarColor(Activity activity, int colorRes)
	{
		Window window = activity.getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(activity.getColor(colorRes));
	}

	public static boolean isInstalled(Context context, String packageName)
	{
		try
		{
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return false;
		}
	}

	/**
	 * id is a package name, optionally followed by "&referrer=...". Without a store app the web
	 * page of the same id opens instead.
	 */
	public static void openGooglePlay(Activity activity, String id)
	{
		try
		{
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
		}
		catch (ActivityNotFoundException e)
		{
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + id)));
		}
	}

	/**
	 * The last part of the app's package name, e.g. "pesolinestamp".
	 */
	public static String getReferrerTag(Context context)
	{
		String packageName = context.getPackageName();
		return packageName.substring(packageName.lastIndexOf('.') + 1);
	}

	public static void openLineStore(Activity activity, String stickerId)
	{
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://store.line.me/stickershop/product/" + stickerId)));
	}

	public static void openTwitterApp(Activity activity, String url)
	{
		if (isInstalled(activity, TWITTER_PACKAGE))
		{
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			intent.setPackage(TWITTER_PACKAGE);
			activity.startActivity(intent);
		}
		else
		{
			openBrowser(activity, url);
		}
	}

	/**
	 * Callers pass the application context, hence the new task.
	 */
	public static void openBrowser(Context context, String url)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void openGame(Activity activity)
	{
		openGooglePlay(activity, GAME_PACKAGE);
	}

	/**
	 * Picks one of a creator's two LINE links, each half the time.
	 */
	public static boolean isFirstLinkPreferred()
	{
		return random.nextBoolean();
	}

	/**
	 * A uniform int in 0..bound-1 other than exclude; exclude -1 excludes none.
	 */
	public static int randomInt(int bound, int exclude)
	{
		int value;
		do
		{
			value = random.nextInt(bound);
		}
		while (value == exclude);
		return value;
	}
}
