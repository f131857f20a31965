/*
 * Redraws each widget id that the system passes to onUpdate with one shared layout: the stored
 * clock type indexes StampManager.widgetLayouts, and each id gets new RemoteViews of that layout,
 * replacing what it showed before.
 */
package org.garvivo.android.pesolinestamp.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.widget.RemoteViews;

import app.settings.PreferenceStore;
import app.settings.StampManager;

/**
 * Clock widget. Every widget shows the design chosen in ClockActivity (PreferenceStore's clock
 * type).
 */
public class ClockWidgetProvider extends AppWidgetProvider
{
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
	{
		int layoutId = StampManager.widgetLayouts[PreferenceStore.getInstance().getClockType()];
		for(int appWidgetId : appWidgetIds)
		{
			appWidgetManager.updateAppWidget(appWidgetId, new RemoteViews(context.getPackageName(), layoutId));
		}
	}
}
