package org.garvivo.android.pesolinestamp.util;

import android.util.Log;

/**
 * Writes the app's events to the log; no analytics service is contacted.
 */
public class AnalyticsTracker
{
	private static final String TAG = "AnalyticsTracker";

	private static final AnalyticsTracker instance = new AnalyticsTracker();

	public static AnalyticsTracker getInstance()
	{
		return instance;
	}

	public void logEvent(String category, String action)
	{
		Log.i(TAG, "log " + category + " " + action);
	}

	public void sendEvent(String category, String action)
	{
		Log.i(TAG, "event " + category + " " + action);
	}
}
