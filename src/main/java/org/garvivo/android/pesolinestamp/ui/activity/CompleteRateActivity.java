package org.garvivo.android.pesolinestamp.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import app.settings.PreferenceStore;
import app.settings.StampBook;

import org.garvivo.android.pesolinestamp.R;

/**
 * Shows how much of the stamp book is filled.
 */
public class CompleteRateActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_complete_rate);

		int percent = StampBook.getInstance().getPercent();
		((TextView) findViewById(R.id.TextPercent)).setText(getString(R.string.screens_complete_percent, percent));
		((TextView) findViewById(R.id.TextCount)).setText(getString(R.string.screens_complete_count, StampBook.getInstance().getStampedCount()));
		// Storing the seen rate ends the complete-rate bar's highlight on the stamp book.
		PreferenceStore.getInstance().setLastCompleteRate(percent);
	}
}
