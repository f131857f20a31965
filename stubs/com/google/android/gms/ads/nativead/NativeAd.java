// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which Maven Central
// does not serve. No network is used: the "served" ad is the image and headline the caller passes.
package com.google.android.gms.ads.nativead;

import android.os.Handler;
import android.os.Looper;

/**
 * A native ad: an image and a headline that the app lays out itself.
 */
public class NativeAd
{
	public interface OnNativeAdLoadedListener
	{
		void onNativeAdLoaded(NativeAd ad);
	}

	private final int imageResId;
	private final String headline;

	private NativeAd(int imageResId, String headline)
	{
		this.imageResId = imageResId;
		this.headline = headline;
	}

	/**
	 * Answers on the main looper, as the real loader does, never inside this call.
	 */
	public static void load(final int imageResId, final String headline, final OnNativeAdLoadedListener listener)
	{
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				listener.onNativeAdLoaded(new NativeAd(imageResId, headline));
			}
		});
	}

	public int getImageResId()
	{
		return imageResId;
	}

	public String getHeadline()
	{
		return headline;
	}
}
