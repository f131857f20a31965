/*
 * Runs the app's main screen: it sets up the stamp book, gacha and reward-video buttons, and
 * reacts to launch intents coming from notifications. A gacha try goes through tryGacha, which
 * spends one stored star and opens GachaActivity, or shows a not-enough-stars dialog when none are
 * left. Once stars run out and three hours have passed since the last reward video, the gacha area
 * is swapped for a reward-video area, and a watched ad refills the stars. Lifecycle order matters:
 * onCreate builds the views before handleIntent runs, and onResume and onPause cancel and
 * reschedule the gacha notification.
 */
package org.garvivo.android.pesolinestamp.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

import app.settings.PreferenceStore;
import app.settings.NotificationHelper;
import app.settings.BonusStampManager;
import app.settings.StampBook;
import app.settings.StartupHelper;
import app.settings.GachaTicketManager;
import app.settings.UpgradeNotifier;

import java.util.List;

import org.garvivo.android.pesolinestamp.R;
import org.garvivo.android.pesolinestamp.util.AnalyticsTracker;
import org.garvivo.android.pesolinestamp.util.ConfirmDialog;
import org.garvivo.android.pesolinestamp.util.IntentLauncher;
import org.garvivo.android.pesolinestamp.util.DelayedTask;
import org.garvivo.android.pesolinestamp.util.LayoutHelper;
import org.garvivo.android.pesolinestamp.util.RewardAdManager;

public class MainActivity extends StampBaseActivity
{
	/**
	 * Dispatches on the intent action: it logs the launch source, shows the upgrade notice, starts
	 * a delayed gacha try, grants bonus stamps or opens a season dialog; a null intent or an
	 * unmatched action does nothing.
	 */
	private void handleIntent(Intent intent)
	{
		if (null == intent)
			return;

		final String action = intent.getAction();

		if (TextUtils.equals(action, "action_launch_from_gacha_notification"))
		{
			AnalyticsTracker.getInstance().logEvent("from_launch", "local_push_fullstar");
		}
		else if ("action_upgrade_notify".equals(action))
		{
			AnalyticsTracker.getInstance().logEvent("from_launch", "upgrade_notification");
			UpgradeNotifier.showUpgradeNotice(this);
		}
		else if (TextUtils.equals(action, "action_launch_from_gacha_try_now"))
		{
			// tryGacha runs 700 ms later instead of straight away, so it happens after onCreate or
			// onNewIntent has returned.
			DelayedTask.postDelayed(new DelayedTask.DelayedAction()
			{
				@Override
				public void execute()
				{
					tryGacha();
				}
			}, 700L);
		}
		else if ("action_local_push_bouns".equals(action))
		{
			// A missing extra counts as single, so only one bonus stamp is granted.
			boolean isSingle = intent.getBooleanExtra("extra_key_is_single", true);
			grantBonusStamps(isSingle);
		}
		else
		{
            // -1 marks "no season action"; any action not matched here leaves it at -1 and shows
            // no dialog.
            int messageId = -1;
            if("action_local_push_halloween".equals(action))
            {
                messageId = R.string.dialog_season_halloween_title;
            }
            else if("action_local_push_christmas".equals(action))
            {
                messageId = R.string.dialog_season_christmas_title;
            }
            else if("action_local_push_newyeareve".equals(action))
            {
                messageId = R.string.dialog_season_newyeareve_title;
            }
            else if("action_local_push_newyear".equals(action))
            {
                messageId = R.string.dialog_season_newyear_title;
            }

            if(-1 != messageId)
            {
                showSeasonDialog(messageId);
            }
        }
	}

	/**
	 * Called when the reward ad has loaded; it replaces the disabled background that
	 * showRewardLayout set and reveals the caption.
	 */
	private void enableRewardVideoButton()
	{
		findViewById(R.id.TextRewardVideoText).setVisibility(View.VISIBLE);
		ImageButton video = findViewById(R.id.ButtonRewardVideo);
		video.setBackgroundResource(R.drawable.btn_video_reward_selector);
	}

    /**
     * Stamps are granted only when the pending bonus list has exactly four cells: the single
     * variant stamps just cells.get(0), the other stamps all four, and each stamped row is flagged
     * as a new creator. The first-gacha flag and the free badge are set even when the list is null
     * or not four long.
     */
    private void grantBonusStamps(boolean isSingle)
    {
		List<StampBook.Cell> cells = BonusStampManager.getPendingBonus();
		if(isSingle)
		{
			if(null != cells && cells.size() == 4)
			{
				StampBook.Cell cell = cells.get(0);
				StampBook.getInstance().setStamped(cell.row, cell.column, true);
				PreferenceStore.getInstance().setNewCreator(cell.row, true);
				showBonusDialog(cells, isSingle);
			}
		}
		else
		{
			if(null != cells && cells.size() == 4)
			{
				for(int i = 0; i < 4; i++)
				{
					StampBook.Cell cell = cells.get(i);
					StampBook.getInstance().setStamped(cell.row, cell.column, true);
					PreferenceStore.getInstance().setNewCreator(cell.row, true);
				}
				showBonusDialog(cells, isSingle);
			}
		}
		PreferenceStore.getInstance().setFirstGacha(true);
		findViewById(R.id.ImageFreePop).setVisibility(View.VISIBLE);
    }

	// No stars left and more than three hours since the last reward video
	private boolean isFreeGachaReady()
	{
		int star = PreferenceStore.getInstance().getGameGachaStar();
		if(0 == star)
		{
			long last = PreferenceStore.getInstance().getLastRewardVideoTime();
			long now = System.currentTimeMillis();
			// Math.abs makes a stored time later than the clock count as elapsed distance too. The
			// limit is 3 * 3600 * 1000 = 10,800,000 ms, well within int range.
			long diff = Math.abs(now - last);
			if(diff > 3 * 3600 * 1000)
			{
				return true;
			}
		}
		return false;
	}

    private void openGacha()
    {
        startActivity(new Intent(getApplicationContext(), GachaActivity.class));
    }

	@Override
	protected void onHistoryStampClicked(int index)
	{
		StampBook.Cell cell = StampBook.getInstance().getHistoryAt(index);
		if(null == cell)
			return;
        // Passes -1 in the row position and the history index as the column, unlike
        // onCharacterStampClicked, which passes a real row and column.
        NotificationHelper.openStampDetail(this, -1, index, getString(headerNameIds[getCurrentPage()]));
    }

    /**
     * Spends one star before opening the gacha: with 3 stored stars, 2 is saved, updateStars(2)
     * refreshes the counter, and then GachaActivity starts. Zero or negative stars show the
     * not-enough-stars dialog, and nothing is spent.
     */
    private void tryGacha()
    {
		int star = PreferenceStore.getInstance().getGameGachaStar();
		if(star <= 0)
		{
			showNotEnoughStarDialog();
			return;
		}

		PreferenceStore.getInstance().setGameGachaStar(--star);
		updateStars(star);

        if(PreferenceStore.getInstance().isSoundEnabled())
        {
            GachaTicketManager.getInstance().playSound();
        }
		openGacha();
    }

    /**
     * Relies on grantBonusStamps having checked for four cells, because the four-stamp layout
     * reads indices 0 to 3. The local-push status picks the title: a value of 1 selects the
     * one-day title, and the same value is handed to markBonusShown after the dialog is shown.
     */
    private void showBonusDialog(List<StampBook.Cell> cells, boolean isSingle)
    {
        int daysAfter = PreferenceStore.getInstance().getLocalPushStatus();

        LayoutInflater inflater = LayoutInflater.from(this);
        View view;
        if(isSingle)
        {
            view = inflater.inflate(R.layout.dialog_1bouns_stamp, null);
            ((ImageView) view.findViewById(R.id.ImageStamp01)).setImageResource(getStampResIdOf(cells.get(0)));
        }
        else
        {
            view = inflater.inflate(R.layout.dialog_4bouns_stamp, null);
            ((ImageView) view.findViewById(R.id.ImageStamp01)).setImageResource(getStampResIdOf(cells.get(0)));
            ((ImageView) view.findViewById(R.id.ImageStamp02)).setImageResource(getStampResIdOf(cells.get(1)));
            ((ImageView) view.findViewById(R.id.ImageStamp03)).setImageResource(getStampResIdOf(cells.get(2)));
            ((ImageView) view.findViewById(R.id.ImageStamp04)).setImageResource(getStampResIdOf(cells.get(3)));
        }

        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setDialogView(view);

        TextView titleView = view.findViewById(R.id.TextBonusTitle);
        if(daysAfter == 1)
        {
            titleView.setText(R.string.dialog_bouns_1day_title);
        }
        else
        {
            titleView.setText(R.string.dialog_bouns_title);
        }

        view.findViewById(R.id.ButtonClose).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dialog.cancel();
            }
        });

        view.findViewById(R.id.ButtonGacha).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                tryGacha();
                dialog.cancel();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        BonusStampManager.markBonusShown(daysAfter);
    }

	private void showGachaLayout()
	{
		findViewById(R.id.LayoutGacha).setVisibility(View.VISIBLE);
		findViewById(R.id.LayoutRewardViedeo).setVisibility(View.GONE);
	}

    /**
     * On Android M and above only a close button is offered; below M a second button opens
     * SettingActivity, and either button dismisses the dialog first.
     */
    private void showNotEnoughStarDialog()
    {
        LayoutInflater inflater = LayoutInflater.from(this);
        final ConfirmDialog dialog = new ConfirmDialog(this);

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			View view = inflater.inflate(R.layout.dialog_message_1button, null);
			dialog.setDialogView(view);

			((TextView) view.findViewById(R.id.TextMessage)).setText(R.string.gacha_not_enough_star_for_m);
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
		}
		else
		{
			View view = inflater.inflate(R.layout.dialog_message_2button, null);
			dialog.setDialogView(view);

			((TextView) view.findViewById(R.id.TextMessage)).setText(R.string.gacha_not_enough_star);
			Button button = view.findViewById(R.id.ButtonPositive);
			button.setText(R.string.gacha_notification_setting_on);
			button.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					dialog.cancel();

					Intent intent = new Intent(getApplicationContext(), SettingActivity.class);
					startActivity(intent);
				}
			});

			button = view.findViewById(R.id.ButtonNegative);
			button.setText(R.string.gacha_notification_setting_off);
			button.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					dialog.cancel();
				}
			});
		}

		dialog.show();
    }

	/**
	 * Lets the user page through the row's unowned stamps, starting at col. The current position
	 * in ids lives in the icon's tag, so both arrow listeners read and update one shared value.
	 * Example: ids [2, 5, 7] with col 5 gives index 1, so both arrows show; tapping right moves to
	 * index 2, shows column 7 and hides the right arrow. If col is not in ids, indexOf gives -1,
	 * the left arrow is hidden, and a right tap moves to index 0.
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
				tryGacha();
				dialog.cancel();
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
		// With an empty ids list, count - 1 is -1, so the right arrow stays hidden.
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

		// Applied after the listeners are attached and before show, so the dialog is displayed
		// with the adjusted layout.
		LayoutHelper helper = new LayoutHelper(this);
		helper.applyLayoutTo(view);

		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

		AnalyticsTracker.getInstance().logEvent("dialog", "can_not_use_stamp");
	}

	/**
	 * Runs on every resume. When a free gacha is due, the reward area is shown with a disabled
	 * button and an ad load starts; onAdLoaded enables the button and onAdClosed switches back to
	 * the gacha area.
	 */
	private void refreshRewardAd()
	{
		if(isFreeGachaReady())
		{
			showRewardLayout();
			RewardAdManager.RewardAdListener listener = new RewardAdManager.RewardAdListener()
			{
				@Override
				public void onAdClosed()
				{
					showGachaLayout();
				}

				@Override
				public void onAdLoaded()
				{
					enableRewardVideoButton();
				}
			};

			RewardAdManager.getInstance().load(this, listener);
		}
		else
		{
			showGachaLayout();
		}
	}

	private void showRewardLayout()
	{
		findViewById(R.id.LayoutGacha).setVisibility(View.GONE);
		findViewById(R.id.LayoutRewardViedeo).setVisibility(View.VISIBLE);
		ImageButton video = findViewById(R.id.ButtonRewardVideo);
		video.setBackgroundResource(R.drawable.btn_reward_disable);
	}

	/**
	 * Runs right after refreshRewardAd on each resume, and shows the reward message only while the
	 * ad manager reports ready; consume is called before the dialog is built.
	 */
	private void showRewardedMessage()
	{
		if(RewardAdManager.getInstance().isReady())
		{
			RewardAdManager.getInstance().consume();

			LayoutInflater inflater = LayoutInflater.from(this);
			final ConfirmDialog dialog = new ConfirmDialog(this);
			View view = inflater.inflate(R.layout.dialog_message_1button,null);
			dialog.setDialogView(view);

			((TextView) view.findViewById(R.id.TextMessage)).setText(R.string.reward_rewarded_meesage);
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

	private void showSeasonDialog(int messageId)
	{
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.dialog_season_stamp, null);

		final ConfirmDialog dialog = new ConfirmDialog(this);
		dialog.setDialogView(view);

		TextView titleView = view.findViewById(R.id.TextMessage);
		titleView.setText(messageId);

		view.findViewById(R.id.ButtonClose).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				dialog.cancel();
			}
		});

		view.findViewById(R.id.ButtonGacha).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				tryGacha();
				dialog.cancel();
			}
		});
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
        // Recorded after show, so the season push counts as shown once the dialog is on screen.
        BonusStampManager.markSeasonPushShown();
    }

	@Override
	protected void rateApp()
	{
		super.rateApp();
		LayoutHelper helper = new LayoutHelper(this);
		helper.applyLayout();
	}

    /**
     * An owned stamp opens its detail view with its real row and column; an unowned one opens the
     * pager dialog that offers a gacha try.
     */
    @Override
    protected void onCharacterStampClicked(int row, int col)
	{
		if(isStampOwned(row, col))
		{
            NotificationHelper.openStampDetail(this, row, col, getString(headerNameIds[getCurrentPage()]));
        }
		else
		{
			showCannotUseStampDialog(row, col);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The theme is set before super.onCreate so that it is in place before the content view is
		// inflated in initialize.
		setTheme(android.R.style.Theme_NoTitleBar);
		super.onCreate(savedInstanceState);
		IntentLauncher.setStatusBarColor(this, R.color.stamp_statusbar_color);
		initialize();
		loadAd();
		showInfo();
		rateApp();

		// Handled last, after initialize and the base setup, because the intent branches look up
		// views such as ImageFreePop.
		handleIntent(getIntent());

        StartupHelper.checkStartup(this);
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onResume()
    {
        // While the screen is visible, the pending gacha notification is cancelled; onPause
        // schedules it again when the setting is on.
        if(PreferenceStore.getInstance().isGachaNotification())
        {
            NotificationHelper.cancelGachaNotification(getApplicationContext());
        }
        super.onResume();

		refreshRewardAd();
		showRewardedMessage();
	}

    @Override
    protected void onPause()
    {
        if(PreferenceStore.getInstance().isGachaNotification())
        {
            NotificationHelper.scheduleGachaNotification(getApplicationContext());
        }
        super.onPause();
    }

    @Override
	protected void initialize()
	{
		// The content view must be set before super.initialize, which works on the views of this
		// layout.
		setContentView(R.layout.activity_main);
		super.initialize();

		// A tap always attempts a gacha; if the free badge is showing, the badge is hidden and the
		// first-gacha flag is cleared, so it does not come back in a later initialize.
		findViewById(R.id.ButtonGacha).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				tryGacha();
				View popView = findViewById(R.id.ImageFreePop);
				if(popView.getVisibility() == View.VISIBLE)
				{
					popView.setVisibility(View.GONE);
					PreferenceStore.getInstance().setFirstGacha(false);
				}
			}
		});
        if(PreferenceStore.getInstance().isFirstGacha())
        {
            findViewById(R.id.ImageFreePop).setVisibility(View.VISIBLE);
        }

		findViewById(R.id.ButtonRewardVideo).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				RewardAdManager.getInstance().show
					(
						MainActivity.this, new OnUserEarnedRewardListener()
						{
							@Override
							public void onUserEarnedReward(RewardItem rewardItem)
							{
								// The reward sets the star count to 5 rather than adding to it,
								// and stamps the current time; a non-zero star count keeps
								// isFreeGachaReady false, and once stars reach 0 the three-hour
								// wait counts from this time.
								RewardAdManager.getInstance().markRewarded();
								PreferenceStore.getInstance().setGameGachaStar(5);
								PreferenceStore.getInstance().setLastRewardVideoTime(System.currentTimeMillis());
							}
						}
					);
			}
		});

		// Until the clock button is first tapped, the release info and "new" badge are shown. The
		// first tap below clears the flag.
		if(PreferenceStore.getInstance().isFirstClickClockBtn())
		{
			findViewById(R.id.LayoutClockReleaseInfo).setVisibility(View.VISIBLE);
			findViewById(R.id.LayoutClockButton).setBackgroundResource(R.drawable.bg_stamp_statusbar_flat_selector);
			findViewById(R.id.ImageClockeNew).setVisibility(View.VISIBLE);
		}
		else
		{
			findViewById(R.id.LayoutClockReleaseInfo).setVisibility(View.GONE);
			findViewById(R.id.LayoutClockButton).setBackgroundResource(R.drawable.bg_stamp_flat_selector);
			findViewById(R.id.ImageClockeNew).setVisibility(View.GONE);
		}

		// The release-info text opens the clock screen but leaves the first-click flag set; only
		// the clock button below clears it.
		findViewById(R.id.TextClockReleaseInfo).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				startActivity(new Intent(MainActivity.this, ClockActivity.class));
			}
		});

		findViewById(R.id.LayoutClockButton).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(PreferenceStore.getInstance().isFirstClickClockBtn())
				{
					PreferenceStore.getInstance().setFirstClickClockBtn(false);

					findViewById(R.id.LayoutClockReleaseInfo).setVisibility(View.GONE);
					findViewById(R.id.LayoutClockButton).setBackgroundResource(R.drawable.bg_stamp_flat_selector);
					findViewById(R.id.ImageClockeNew).setVisibility(View.GONE);
				}
				startActivity(new Intent(MainActivity.this, ClockActivity.class));
			}
		});
	}
}
