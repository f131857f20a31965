package org.garvivo.android.pesolinestamp;

import android.app.Application;

import app.settings.PreferenceStore;
import app.settings.StampBook;
import app.settings.StampManager;

/**
 * Sets up the stores before any screen reads them.
 */
public class StampApplication extends Application
{
	@Override
	public void onCreate()
	{
		super.onCreate();
		PreferenceStore.getInstance().init(this);
		StampBook.getInstance().load();
		StampManager.getInstance().loadState();
	}
}
