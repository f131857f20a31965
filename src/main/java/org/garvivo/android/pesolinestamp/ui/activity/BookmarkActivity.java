package org.garvivo.android.pesolinestamp.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;

import app.settings.NotificationHelper;
import app.settings.StampBook;

import java.util.List;

import org.garvivo.android.pesolinestamp.R;

/**
 * The bookmarked stamps, newest first. A tap opens the stamp's detail.
 */
public class BookmarkActivity extends Activity
{
	private GridLayout grid;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bookmark);
		grid = findViewById(R.id.GridBookmark);
	}

	/**
	 * The list is read again on every resume, so a bookmark changed on the detail screen shows on
	 * return.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		grid.removeAllViews();
		List<StampBook.Cell> cells = StampBook.getInstance().getSelectedCells();
		findViewById(R.id.TextEmpty).setVisibility(cells.isEmpty() ? View.VISIBLE : View.GONE);

		int size = (int) (getResources().getDisplayMetrics().density * 80);
		for(final StampBook.Cell cell : cells)
		{
			ImageView imageView = new ImageView(this);
			imageView.setImageResource(StampBook.stampImages[cell.row][cell.column]);
			GridLayout.LayoutParams params = new GridLayout.LayoutParams();
			params.width = size;
			params.height = size;
			imageView.setLayoutParams(params);
			imageView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// A bookmarked stamp is owned, so the detail lists its row's owned stamps.
					NotificationHelper.openStampDetail(BookmarkActivity.this, cell.row, cell.column, getString(StampBaseActivity.headerNameIds[cell.row + 1]));
				}
			});
			grid.addView(imageView);
		}
	}
}
