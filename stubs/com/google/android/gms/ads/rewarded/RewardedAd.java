// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which Maven Central
// does not serve. No network is used: a load always succeeds and a show grants one reward.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.OnUserEarnedRewardListener;

/**
 * A rewarded video. Each loaded ad is meant to be shown once.
 */
public class RewardedAd
{
	public interface LoadCallback
	{
		void onAdLoaded(RewardedAd ad);
	}

	/**
	 * Answers on the main looper, as the real loader does, never inside this call.
	 */
	public static void load(Context context, final LoadCallback callback)
	{
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				callback.onAdLoaded(new RewardedAd());
			}
		});
	}

	/**
	 * Stands for the user watching the whole video: the listener gets one reward.
	 */
	public void show(Activity activity, OnUserEarnedRewardListener listener)
	{
		listener.onUserEarnedReward(new RewardItem()
		{
		});
	}
}
