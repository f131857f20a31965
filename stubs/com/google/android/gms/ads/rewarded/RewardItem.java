// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which Maven Central
// does not serve. Only what this app calls is here; the app reads nothing from the reward.
package com.google.android.gms.ads.rewarded;

/**
 * The reward a watched video grants.
 */
public interface RewardItem
{
}
