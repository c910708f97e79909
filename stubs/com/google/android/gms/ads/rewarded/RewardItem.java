// Stand-in for the Google Mobile Ads SDK's RewardItem: the reward a rewarded ad hands its listener.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
