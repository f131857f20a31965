package org.garvivo.android.pesolinestamp.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs an action on the main thread after a delay.
 */
public class DelayedTask
{
	public interface DelayedAction
	{
		void execute();
	}

	public static void postDelayed(final DelayedAction action, long delayMillis)
	{
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				action.execute();
			}
		}, delayMillis);
	}
}
