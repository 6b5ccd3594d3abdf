/*
 * Adapts a Facebook Audience Network interstitial to PlatformInterstitialAd. The platform ad is
 * created lazily with its placement ID and one listener. That listener forwards display as
 * impression and dismissal as close, errors as load failure, and loads and clicks as they are to
 * the observer. The loading state is kept locally: load sets it, and the next load or error
 * callback clears it.
 */
package ad.adapter;

import ad.Util;
import ad.def.MobAdObserver;
import ad.def.PlatformInterstitialAd;

import android.content.Context;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

/**
 * Facebookの割込み広告のアダプタ
 *
 */
public class FacebookInterstitialAd implements PlatformInterstitialAd {

    private InterstitialAd mPlatformAd;
    private Context mContext;
    private String mId;
    private MobAdObserver mObserver;
    /**
     * Set by load and cleared in onAdLoaded and onError. isLoading returns it directly rather than
     * asking the platform ad.
     */
    private boolean mLoading;
    private static final String TAG = FacebookInterstitialAd.class.getName();


    public FacebookInterstitialAd(Context context, String id) {
        mId = id;
        mContext = context;
    }

    private InterstitialAd getAd() {
        if (mPlatformAd == null) {
            mPlatformAd = new InterstitialAd(mContext, mId);
            mPlatformAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    mObserver.onImpression();
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    mObserver.onClose();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    if (Util.DEBUG) {
                        Log.d(TAG, "加载广告失败,错误码:" + adError.getErrorCode() + "," + adError.getErrorMessage());
                    }
                    mLoading = false;
                    mObserver.onFailedLoad(adError.getErrorCode());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    mLoading = false;
                    mObserver.onLoad();
                }

                @Override
                public void onAdClicked(Ad ad) {
                    mObserver.onClicked();
                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
        }

        return mPlatformAd;
    }

    @Override
    public void show() {
        getAd().show();
    }

    @Override
    public void load() {
        mLoading = true;
        getAd().loadAd();
    }

    @Override
    public void setObserver(MobAdObserver observer) {
        mObserver = observer;
    }

    @Override
    public void destroy() {
        // Goes through getAd, so calling destroy before anything else first creates a platform ad
        // and then destroys it.
        getAd().destroy();
    }

    @Override
    public boolean isLoading() {
        return mLoading;
    }

    @Override
    public boolean isLoaded() {
        // A loaded ad counts only if it has not been invalidated since. For example, an ad that
        // loaded and was later invalidated reports false here, so the caller has to load again.
        return getAd().isAdLoaded() && !getAd().isAdInvalidated();
    }
}
