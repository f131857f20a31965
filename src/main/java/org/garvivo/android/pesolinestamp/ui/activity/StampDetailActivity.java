package org.garvivo.android.pesolinestamp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import app.settings.StampBook;

import org.garvivo.android.pesolinestamp.R;

/**
 * Shows one stamp of a list of cells. Detail mode shares the stamp; select mode returns it to the
 * caller. NotificationHelper.openStampDetail and openStampSelect fill the extras.
 */
public class StampDetailActivity extends Activity
{
	/** int[]: rows of the listed cells, parallel to EXTRA_COLUMNS. */
	public static final String EXTRA_ROWS = "extra_rows";
	/** int[]: columns of the listed cells. */
	public static final String EXTRA_COLUMNS = "extra_columns";
	/** int: position in the list shown first. */
	public static final String EXTRA_INDEX = "extra_index";
	/** String, optional: the screen's title, e.g. the page the stamp was opened from. */
	public static final String EXTRA_TITLE = "extra_title";
	/** boolean: true returns the stamp to the caller, false or absent shares it. */
	public static final String EXTRA_SELECT = "extra_select";

	private int[] rows;
	private int[] columns;
	private int index;
	private boolean isSelect;

	private TextView nameView;
	private ImageView stampView;
	private Button scrollLeft;
	private Button scrollRight;
	private CheckBox bookmarkBox;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stamp_detail);

		Intent intent = getIntent();
		rows = intent.getIntArrayExtra(EXTRA_ROWS);
		columns = intent.getIntArrayExtra(EXTRA_COLUMNS);
		index = intent.getIntExtra(EXTRA_INDEX, 0);
		if(null != intent.getStringExtra(EXTRA_TITLE))
		{
			setTitle(intent.getStringExtra(EXTRA_TITLE));
		}
		isSelect = intent.getBooleanExtra(EXTRA_SELECT, false);

		nameView = findViewById(R.id.TextName);
		stampView = findViewById(R.id.ImageStamp);
		scrollLeft = findViewById(R.id.ButtonScrollLeft);
		scrollRight = findViewById(R.id.ButtonScrollRight);
		bookmarkBox = findViewById(R.id.CheckBookmark);

		scrollLeft.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				index--;
				showStamp();
			}
		});

		scrollRight.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				index++;
				showStamp();
			}
		});

		bookmarkBox.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				StampBook.getInstance().setSelected(rows[index], columns[index], bookmarkBox.isChecked());
			}
		});

		Button button = findViewById(R.id.ButtonSend);
		button.setText(isSelect ? R.string.screens_detail_select : R.string.screens_detail_send);
		button.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				sendStamp();
			}
		});

		showStamp();
	}

	/**
	 * Arrows show only when a neighbour exists, as in the locked-stamp dialog, so index stays in
	 * range.
	 */
	private void showStamp()
	{
		int row = rows[index];
		int column = columns[index];
		// The header arrays start with the history page, so creator row is at row + 1.
		nameView.setText(StampBaseActivity.headerNameIds[row + 1]);
		stampView.setImageResource(StampBook.stampImages[row][column]);
		scrollLeft.setVisibility(index > 0 ? View.VISIBLE : View.INVISIBLE);
		scrollRight.setVisibility(index < rows.length - 1 ? View.VISIBLE : View.INVISIBLE);
		bookmarkBox.setChecked(StampBook.getInstance().isSelected(row, column));
	}

	private void sendStamp()
	{
		int row = rows[index];
		int column = columns[index];
		StampBook.getInstance().recordHistory(row, column);
		Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + StampBook.stampImages[row][column]);

		if(isSelect)
		{
			// With FLAG_ACTIVITY_FORWARD_RESULT this result reaches the app that started the picker.
			setResult(RESULT_OK, new Intent().setData(uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
			finish();
		}
		else
		{
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("image/png");
			share.putExtra(Intent.EXTRA_STREAM, uri);
			startActivity(Intent.createChooser(share, getString(R.string.screens_detail_send)));
		}
	}
}
