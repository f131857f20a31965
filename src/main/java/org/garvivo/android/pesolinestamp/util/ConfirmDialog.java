package org.garvivo.android.pesolinestamp.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import org.garvivo.android.pesolinestamp.R;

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

	/**
	 * Shows the message in dialog_message_1button, whose button closes it.
	 */
	public static void showMessage(Context context, int messageId)
	{
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_message_1button, null);
		final ConfirmDialog dialog = new ConfirmDialog(context);
		dialog.setDialogView(view);

		((TextView) view.findViewById(R.id.TextMessage)).setText(messageId);
		Button button = view.findViewById(R.id.ButtonPositive);
		button.setText(R.string.close);
		button.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.cancel();
			}
		});

		dialog.show();
	}
}
