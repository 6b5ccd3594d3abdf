// Stand-in for Facebook Audience Network's banner AdView: no network; a non-empty placement id
// loads and the view then shows a plain blue placeholder, an empty one reports an error. The
// answer comes later, on the main looper, to the listener set by then.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

public class AdView extends View implements Ad {
    private static final int PLACEHOLDER_COLOR = 0xFF1565C0;
    private final String mPlacementId;
    private AdListener mListener;

    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        mPlacementId = placementId;
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(mPlacementId)) {
                mListener.onError(this, AdError.INVALID_PLACEMENT);
            } else {
                setBackgroundColor(PLACEHOLDER_COLOR);
                mListener.onAdLoaded(this);
            }
        });
    }
}
