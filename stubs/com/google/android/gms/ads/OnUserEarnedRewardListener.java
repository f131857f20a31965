// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which Maven Central
// does not serve. Only what this app calls is here.
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

/**
 * Told when the user has watched a rewarded video to the end.
 */
public interface OnUserEarnedRewardListener
{
	void onUserEarnedReward(RewardItem rewardItem);
}
