// Stand-in for AdMob's RewardedVideoAd (Google Mobile Ads SDK): no network; a load with a non-empty
// ad unit id succeeds, an empty one fails; show() opens and starts the video, which plays 30 s, then
// completes, grants a reward of 10 "coins" and closes. Every answer comes later, on the main looper.
package com.google.android.gms.ads.reward;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    private static final RewardItem REWARD = new RewardItem() {
        @Override
        public String getType() {
            return "coins";
        }

        @Override
        public int getAmount() {
            return 10;
        }
    };
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private RewardedVideoAdListener mListener;
    private boolean mLoaded;

    public void setImmersiveMode(boolean immersive) {
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        mListener = listener;
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void loadAd(final String adUnitId, AdRequest request) {
        mHandler.post(() -> {
            mLoaded = !TextUtils.isEmpty(adUnitId);
            if (mLoaded) {
                mListener.onRewardedVideoAdLoaded();
            } else {
                mListener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
            }
        });
    }

    public void show() {
        if (!mLoaded) {
            return;
        }
        mLoaded = false;
        mHandler.post(() -> {
            mListener.onRewardedVideoAdOpened();
            mListener.onRewardedVideoStarted();
        });
        mHandler.postDelayed(() -> {
            mListener.onRewardedVideoCompleted();
            mListener.onRewarded(REWARD);
            mListener.onRewardedVideoAdClosed();
        }, 30 * 1000);
    }
}
