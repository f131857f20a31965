package org.garvivo.android.pesolinestamp.util;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;

import org.garvivo.android.pesolinestamp.R;

/**
 * Loads the native ad of the banner and shows it in the given views.
 */
public class AdLoader
{
	public void load(Activity activity, final ImageView imageView, final TextView textView)
	{
		// The ad stand-in serves the app's own promotion image and headline.
		NativeAd.load(R.drawable.img_app_ad_01, activity.getString(R.string.util_ad_headline), new NativeAd.OnNativeAdLoadedListener()
		{
			@Override
			public void onNativeAdLoaded(NativeAd ad)
			{
				imageView.setImageResource(ad.getImageResId());
				textView.setText(ad.getHeadline());
			}
		});
	}
}
