/*
 * Adapts an AdMob interstitial to PlatformInterstitialAd. The platform ad is built lazily the
 * first time load, show, isLoading or isLoaded runs. Its listener forwards close, load failure,
 * load, click and impression events to the observer given to setObserver. The listener calls that
 * observer without a null check, so setObserver must come before any event can arrive. Status
 * queries are answered by the platform ad itself.
 */
package ad.adapter;

import ad.Util;
import ad.def.MobAdObserver;
import ad.def.PlatformInterstitialAd;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * アドモブの割込み広告のアダプタ
 *
 */
public class AdMobInterstitialAd implements PlatformInterstitialAd {
    private InterstitialAd mPlatformAd;
    private Context mContext;
    private String mId;

    private MobAdObserver mObserver;
    private static final String TAG = AdMobInterstitialAd.class.getName();

    public AdMobInterstitialAd(Context context, String id) {
        mId = id;
        mContext = context;
    }

    /**
     * The ad is created only once, and its unit ID is set before the first loadAd. Every later
     * call returns the same instance with its listener already attached.
     */
    private InterstitialAd getAd() {
        if (mPlatformAd == null) {
            mPlatformAd = new InterstitialAd(mContext);
            mPlatformAd.setAdUnitId(mId);
            if (Util.DEBUG) {
                Log.d(TAG, "广告ID：" + mId);
            }

            mPlatformAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    mObserver.onClose();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    mObserver.onFailedLoad(errorCode);
                }

                @Override
                public void onAdLoaded() {
                    mObserver.onLoad();
                }

                @Override
                public void onAdClicked() {
                    mObserver.onClicked();
                }

                @Override
                public void onAdImpression() {
                    mObserver.onImpression();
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
        if (Util.DEBUG) {
            Log.d(TAG, "加载 " + mId);
        }
        // Each call sends a new default request with no targeting.
        getAd().loadAd(new AdRequest.Builder().build());

        Log.e("clm","我是A");
    }

    @Override
    public void setObserver(MobAdObserver observer) {
        mObserver = observer;
    }

    @Override
    public boolean isLoading() {
        return getAd().isLoading();
    }

    @Override
    public boolean isLoaded() {
        return getAd().isLoaded();
    }

    @Override
    public void destroy() {

    }
}
