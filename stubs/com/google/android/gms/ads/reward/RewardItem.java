// Stand-in for AdMob's RewardItem (Google Mobile Ads SDK).
package com.google.android.gms.ads.reward;

public interface RewardItem {
    String getType();

    int getAmount();
}
