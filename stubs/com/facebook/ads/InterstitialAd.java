// Stand-in for Facebook Audience Network's InterstitialAd: no network; a non-empty placement id
// loads, an empty one reports an error; show() reports it displayed, the impression, then the
// dismissal. Every answer comes later, on the main looper. A destroyed ad counts as invalidated.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class InterstitialAd implements Ad {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final String mPlacementId;
    private InterstitialAdListener mListener;
    private boolean mLoaded;
    private boolean mDestroyed;

    public InterstitialAd(Context context, String placementId) {
        mPlacementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        mHandler.post(() -> {
            mLoaded = !TextUtils.isEmpty(mPlacementId);
            if (mLoaded) {
                mListener.onAdLoaded(this);
            } else {
                mListener.onError(this, AdError.INVALID_PLACEMENT);
            }
        });
    }

    public boolean isAdLoaded() {
        return mLoaded;
    }

    public boolean isAdInvalidated() {
        return mDestroyed;
    }

    public void show() {
        if (!mLoaded || mDestroyed) {
            return;
        }
        mLoaded = false;
        mHandler.post(() -> {
            mListener.onInterstitialDisplayed(this);
            mListener.onLoggingImpression(this);
            mListener.onInterstitialDismissed(this);
        });
    }

    public void destroy() {
        mDestroyed = true;
        mHandler.removeCallbacksAndMessages(null);
    }
}
