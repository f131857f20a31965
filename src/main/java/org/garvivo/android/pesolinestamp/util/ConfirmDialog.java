package org.garvivo.android.pesolinestamp.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

/**
 * A dialog without a title; its whole content is the view given to setDialogView.
 */
public class ConfirmDialog extends Dialog
{
	public ConfirmDialog(Context context)
	{
		super(context);
		// Must come before any content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	public void setDialogView(View view)
	{
		setContentView(view);
	}
}
