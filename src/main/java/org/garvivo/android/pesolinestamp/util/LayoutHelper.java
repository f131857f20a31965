package org.garvivo.android.pesolinestamp.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fits views to the screen: at least nine tenths of the display's width.
 */
public class LayoutHelper
{
	private final Activity activity;

	public LayoutHelper(Activity activity)
	{
		this.activity = activity;
	}

	public void applyLayoutTo(View view)
	{
		int width = activity.getResources().getDisplayMetrics().widthPixels;
		view.setMinimumWidth((int) (width * 0.9f));
	}

	/**
	 * Applies to the view set with setContentView, so it must run after that.
	 */
	public void applyLayout()
	{
		ViewGroup content = activity.findViewById(android.R.id.content);
		applyLayoutTo(content.getChildAt(0));
	}
}
