/*
 * Plays the Unity Ads placement "rewardedVideo" as a rewarded video through the shared
 * UnityAdsListener. This instance's wrapper claims the listener's single observer slot on load,
 * show and setObserver. The wrapper passes on readiness only after load was called and the
 * placement is ready. It passes on close and completion, and reports a load failure only while the
 * placement is not ready. load and show initialize the SDK first when needed and return, so
 * readiness arrives later as an event.
 */
package ad.adapter;

import ad.Config;
import ad.Util;
import ad.def.MobAdObserver;
import ad.def.MobRewardedVideoAdObserver;
import ad.def.PlatformRewardedVideoAd;

import android.app.Activity;
import android.util.Log;

import com.unity3d.ads.UnityAds;

/**
 * Unity用のアダプタ
 *
 */
public class UnityRewardedVideoAd implements PlatformRewardedVideoAd {
    private Activity mContext;
    private MobAdObserver mObserverWrapper;
    private MobRewardedVideoAdObserver mObserver;
    private static final String ID = "rewardedVideo";
    /**
     * Set by load and cleared on close or on any failure event. Without it, the placement's
     * readiness would reach the observer before this adapter had asked to load.
     */
    private boolean mThisLoadCalled;

    public static final void initialize(Activity activity) {
        UnityAds.initialize(activity, Config.getAppId("unity"), UnityAdsListener.getInstance(), Util.DEBUG);
    }

    public UnityRewardedVideoAd(Activity context) {
        mContext = context;
        // The wrapper is built once per instance. Clicks and impressions are dropped. The shared
        // listener reports a completed video through onRewardCompleted; Unity gives no reward
        // item, so onRewarded is never called from this adapter.
        mObserverWrapper = new MobRewardedVideoAdObserver() {
            @Override
            public void onLoad() {
                if (Util.DEBUG) {
                    Log.d("UnityRewardedVideoAd", "mThisLoadCalled:" + mThisLoadCalled);
                }
                // mObserver can still be null here, because the wrapper exists from construction,
                // before setObserver has run.
                if (mThisLoadCalled && mObserver != null && UnityAds.isReady(ID)) {
                    mObserver.onLoad();
                }
            }

            @Override
            public void onClose() {
                if (mObserver != null) {
                    mObserver.onClose();
                }
                mThisLoadCalled = false;
            }

            @Override
            public void onRewardCompleted() {
                if (mObserver != null) {
                    mObserver.onRewardCompleted();
                }
            }

            @Override
            public void onFailedLoad(int errorCode) {
                if (!UnityAds.isReady(ID)) {
                    if (mObserver != null) {
                        mObserver.onFailedLoad(errorCode);
                    }
                }
                mThisLoadCalled = false;
            }

            @Override
            public void onClicked() {

            }

            @Override
            public void onImpression() {

            }
        };
    }

    private void ensureObserver() {
        if (UnityAdsListener.getInstance().getObserver() != mObserverWrapper) {
            UnityAdsListener.getInstance().setObserver(mObserverWrapper);
        }
    }

    @Override
    public void show() {
        ensureObserver();
        if (!UnityAds.isInitialized()) {
            initialize(mContext);
            return;
        }

        // When the placement is not ready, show does nothing and sends no event.
        if (UnityAds.isReady(ID)) {
            UnityAds.show(mContext, ID);
        }
    }

    @Override
    public void load() {
        if (Util.DEBUG) {
            Log.d("UnityRewardedVideoAd", "load ad.");
        }
        // Set before the SDK is initialized, so the readiness event that follows initialization
        // gets passed on.
        mThisLoadCalled = true;

        ensureObserver();
        if (!UnityAds.isInitialized()) {
            initialize(mContext);
            return;
        }

        if (UnityAds.isReady(ID)) {
            mObserverWrapper.onLoad();
        }
    }

    @Override
    public void setObserver(MobRewardedVideoAdObserver observer) {
        mObserver = observer;
        ensureObserver();
    }

    @Override
    public boolean isLoaded() {
        return UnityAds.isReady(ID);
    }
}
