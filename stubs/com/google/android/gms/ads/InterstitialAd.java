// Stand-in for AdMob's InterstitialAd (Google Mobile Ads SDK): no network; a load with a non-empty
// ad unit id succeeds, an empty one fails; show() reports an impression, then the close. Every
// answer comes later, on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class InterstitialAd {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mAdUnitId;
    private AdListener mListener;
    private boolean mLoading;
    private boolean mLoaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    public boolean isLoading() {
        return mLoading;
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void loadAd(AdRequest request) {
        mLoading = true;
        mHandler.post(() -> {
            mLoading = false;
            mLoaded = !TextUtils.isEmpty(mAdUnitId);
            if (mLoaded) {
                mListener.onAdLoaded();
            } else {
                mListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
            }
        });
    }

    public void show() {
        if (!mLoaded) {
            return;
        }
        mLoaded = false;
        mHandler.post(() -> {
            mListener.onAdImpression();
            mListener.onAdClosed();
        });
    }
}
