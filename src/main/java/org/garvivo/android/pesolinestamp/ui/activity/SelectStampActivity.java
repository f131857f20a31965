/*
 * Runs a stamp-picker screen built on the same stamp-book base as the main screen. Tapping an
 * owned stamp, or an entry in the history, opens the stamp selection for that list through
 * NotificationHelper. Any gacha request (the gacha button, or the try button in the cannot-use
 * dialog) starts MainActivity with the "action_launch_from_gacha_try_now" action and finishes this
 * screen; MainActivity's handleIntent then spends a star after a 700 ms delay. Back closes the
 * screen with an exit animation.
 */
package org.garvivo.android.pesolinestamp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.settings.NotificationHelper;
import app.settings.StampBook;

import java.util.List;

import org.garvivo.android.pesolinestamp.R;
import org.garvivo.android.pesolinestamp.util.ConfirmDialog;
import org.garvivo.android.pesolinestamp.util.AnalyticsTracker;
import org.garvivo.android.pesolinestamp.util.LayoutHelper;

public class SelectStampActivity extends StampBaseActivity
{
    /**
     * The transition override comes right after finish so that the exit animation replaces the
     * default close animation.
     */
    private void closeWithAnimation()
    {
        finish();
        overridePendingTransition(R.anim.anim_activity_exit, 0);
    }

    /**
     * Works like the main screen's pager dialog, except that the try button does not spend a star
     * here. It cancels the dialog, starts MainActivity for a gacha try and finishes this screen.
     */
    private void showCannotUseStampDialog(int row, int col)
    {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.dialog_cannot_use_stamp, null);

        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setDialogView(view);

        ((TextView) view.findViewById(R.id.TextMessage)).setText(R.string.protect_stamp_message);

        Button button = view.findViewById(R.id.ButtonPositive);
        button.setText(R.string.try_gacha);
        button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.cancel();
                launchMainForGacha();
                finish();
            }
        });

        button = view.findViewById(R.id.ButtonNegative);
        button.setText(R.string.cancel);
        button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.cancel();
            }
        });

        final ImageView iconView = view.findViewById(R.id.ImageIcon);
        iconView.setImageBitmap(getStampBitmap(row, col));

        final List<Integer> ids = StampBook.getInstance().getUnownedInRow(row);
        final int count = ids.size();
        // The position in ids is kept in the icon's tag so both arrow listeners share it. For
        // example, ids [3, 4] with col 4 gives index 1, so the left arrow shows and the right one
        // is hidden. A col missing from ids gives -1, which hides the left arrow.
        int index = ids.indexOf(col);
        iconView.setTag(index);

        final Button scrollLeft = view.findViewById(R.id.ButtonScrollLeft);
        final Button scrollRight = view.findViewById(R.id.ButtonScrollRight);
        if(index > 0)
        {
            scrollLeft.setVisibility(View.VISIBLE);
        }
        else
        {
            scrollLeft.setVisibility(View.INVISIBLE);
        }
        if(index < count - 1)
        {
            scrollRight.setVisibility(View.VISIBLE);
        }
        else
        {
            scrollRight.setVisibility(View.INVISIBLE);
        }

        scrollLeft.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                int index = ((Integer) iconView.getTag()) - 1;
                iconView.setTag(index);
                iconView.setImageBitmap(getStampBitmap(row, ids.get(index)));

                if(index > 0)
                {
                    scrollLeft.setVisibility(View.VISIBLE);
                }
                else
                {
                    scrollLeft.setVisibility(View.INVISIBLE);
                }
                if(index < count - 1)
                {
                    scrollRight.setVisibility(View.VISIBLE);
                }
                else
                {
                    scrollRight.setVisibility(View.INVISIBLE);
                }
            }
        });

        scrollRight.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                int index = ((Integer) iconView.getTag()) + 1;
                iconView.setTag(index);
                iconView.setImageBitmap(getStampBitmap(row, ids.get(index)));

                if(index > 0)
                {
                    scrollLeft.setVisibility(View.VISIBLE);
                }
                else
                {
                    scrollLeft.setVisibility(View.INVISIBLE);
                }
                if(index < count - 1)
                {
                    scrollRight.setVisibility(View.VISIBLE);
                }
                else
                {
                    scrollRight.setVisibility(View.INVISIBLE);
                }
            }
        });

        LayoutHelper helper = new LayoutHelper(this);
        helper.applyLayoutTo(view);

        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        AnalyticsTracker.getInstance().logEvent("dialog", "can_not_use_stamp");
    }

	/**
	 * The action string must match the one MainActivity.handleIntent checks, or MainActivity opens
	 * without making the gacha try.
	 */
	private void launchMainForGacha()
	{
		Intent intent = new Intent(getApplicationContext(), MainActivity.class);
		intent.setAction("action_launch_from_gacha_try_now");
		startActivity(intent);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		// Only the key-down of Back is consumed, so closeWithAnimation runs once per press; all
		// other keys go to the default dispatch.
		if(event.getAction() == KeyEvent.ACTION_DOWN)
		{
			switch (event.getKeyCode())
			{
				case KeyEvent.KEYCODE_BACK:
					closeWithAnimation();
					return true;
			}
		}

		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onHistoryStampClicked(int index)
	{
		StampBook.Cell cell = StampBook.getInstance().getHistoryAt(index);
		if(null == cell)
			return;

		// The whole history list is passed along with the tapped index, so the selection opens at
		// that entry.
		NotificationHelper.openStampSelect(this, StampBook.getInstance().getHistory(), index, true);

	}

	@Override
	protected void openSettings()
	{
		// This screen finishes after the base class has started settings, so leaving settings does
		// not return here.
		super.openSettings();
		finish();
	}

	@Override
	protected void onCharacterStampClicked(int row, int col)
	{
		if(isStampOwned(row, col))
		{
            // The selection list holds only the row's stamped cells, and the tapped stamp's
            // position is looked up within that list rather than taken from col.
            List<StampBook.Cell> cells = StampBook.getInstance().getStampedInRow(row);
            int index = StampBook.indexOfCell(cells, row, col);
            NotificationHelper.openStampSelect(this, cells, index, true);
		}
		else
		{
			showCannotUseStampDialog(row, col);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
        initialize();
        loadAd();
		showInfo();
		rateApp();
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	protected void initialize()
	{
		setContentView(R.layout.activity_select_stamp);
		super.initialize();

		findViewById(R.id.ButtonGacha).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// The picker closes after starting MainActivity, so the gacha try happens on the
				// main screen.
				launchMainForGacha();
				finish();
			}
		});
	}
}
