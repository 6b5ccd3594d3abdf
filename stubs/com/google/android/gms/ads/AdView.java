// Stand-in for AdMob's banner AdView (Google Mobile Ads SDK): no network; once an ad with a
// non-empty ad unit id has loaded, the view shows a plain green placeholder.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

public class AdView extends View {
    private static final int PLACEHOLDER_COLOR = 0xFF2E7D32;
    private String mAdUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize size) {
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!TextUtils.isEmpty(mAdUnitId)) {
                setBackgroundColor(PLACEHOLDER_COLOR);
            }
        });
    }
}
