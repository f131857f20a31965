package org.garvivo.android.pesolinestamp.util;

import android.app.Activity;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardedAd;

/**
 * Loads and shows the reward video, and remembers an earned reward until it is consumed.
 */
public class RewardAdManager
{
	public interface RewardAdListener
	{
		void onAdLoaded();

		void onAdClosed();
	}

	private static final RewardAdManager instance = new RewardAdManager();

	private RewardedAd rewardedAd;
	private RewardAdListener listener;
	private boolean rewarded;

	public static RewardAdManager getInstance()
	{
		return instance;
	}

	/**
	 * listener hears of this load and of the close of the video shown next.
	 */
	public void load(Activity activity, RewardAdListener listener)
	{
		this.listener = listener;
		RewardedAd.load(activity, new RewardedAd.LoadCallback()
		{
			@Override
			public void onAdLoaded(RewardedAd ad)
			{
				rewardedAd = ad;
				RewardAdManager.this.listener.onAdLoaded();
			}
		});
	}

	/**
	 * Does nothing until a video has loaded; a loaded video is shown once.
	 */
	public void show(Activity activity, OnUserEarnedRewardListener rewardListener)
	{
		if (rewardedAd == null)
			return;

		RewardedAd ad = rewardedAd;
		rewardedAd = null;
		ad.show(activity, rewardListener);
		listener.onAdClosed();
	}

	public void markRewarded()
	{
		rewarded = true;
	}

	public boolean isReady()
	{
		return rewarded;
	}

	public void consume()
	{
		rewarded = false;
	}
}
