package org.garvivo.android.pesolinestamp.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.settings.PreferenceStore;
import app.settings.StampBook;

import org.garvivo.android.pesolinestamp.R;

/**
 * Gacha screen. MainActivity has already spent the star; this screen draws once and shows the
 * won stamp or a miss.
 */
public class GachaActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gacha);

		StampBook.Cell cell = StampBook.getInstance().pickNextCell();
		if(null != cell)
		{
			StampBook.getInstance().setStamped(cell.row, cell.column, true);
			PreferenceStore.getInstance().setNewCreator(cell.row, true);
		}

		ImageView stampView = findViewById(R.id.ImageStamp);
		TextView resultView = findViewById(R.id.TextResult);
		if(null != cell)
		{
			stampView.setImageResource(StampBook.stampImages[cell.row][cell.column]);
			// The header arrays start with the history page, so creator row is at row + 1.
			resultView.setText(getString(R.string.screens_gacha_won, getString(StampBaseActivity.headerNameIds[cell.row + 1])));
		}
		else
		{
			stampView.setVisibility(View.GONE);
			resultView.setText(R.string.screens_gacha_miss);
		}

		findViewById(R.id.ButtonClose).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
	}
}
