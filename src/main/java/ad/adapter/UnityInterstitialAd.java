/*
 * Shows the Unity Ads placement "video" as an interstitial. All Unity events arrive through the
 * shared UnityAdsListener singleton, which holds one observer at a time. ensureObserver installs
 * this adapter's wrapper there, and the wrapper filters events and passes them to the caller's
 * observer. load and show first initialize the SDK when needed and then return, so readiness comes
 * later through onLoad. mShowed stops a second show from playing the ad again until it closes.
 */
package ad.adapter;

import ad.Config;
import ad.Util;
import ad.def.MobAdObserver;
import ad.def.PlatformInterstitialAd;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.unity3d.ads.UnityAds;

/**
 * Unity用のアダプタ
 *
 */
public class UnityInterstitialAd implements PlatformInterstitialAd {
    private static final String TAG = "UnityInterstitialAd";
    private static final String ID = "video";
    private Activity mContext;
    private MobAdObserver mObserver;
    private MobAdObserver mObserverWrapper;
    private Handler mTimeoutHandler;
    /**
     * 15 * 1000, the delay passed to Util.setTimeout while load waits for the placement to become
     * ready.
     */
    private static final long TIMEOUT = 15 * 1000;
    /**
     * True from load() until the next close or failure. Readiness is forwarded only while it is
     * set and this placement is ready, so events from the shared listener reach the observer only
     * after this adapter asked to load.
     */
    private boolean mThisLoadCalled;
    /**
     * Set when show starts the placement and cleared on close, so repeated show calls while the ad
     * is playing start nothing.
     */
    private boolean mShowed;

    /**
     * Passes the app ID from Config and registers the shared listener, so SDK events reach
     * whichever wrapper that listener holds at the time.
     */
    public static final void initialize(Activity activity) {
        UnityAds.initialize(activity, Config.getAppId("unity"), UnityAdsListener.getInstance(), Util.DEBUG);
    }

    public UnityInterstitialAd(Activity context) {
        mContext = context;
    }

    /**
     * The wrapper is built once and reused, which lets the identity check below tell whether the
     * shared listener already holds it. If another Unity adapter installs its own wrapper, it
     * takes over the events until this adapter runs ensureObserver again.
     */
    private void ensureObserver() {
        if (mObserverWrapper == null) {
            mObserverWrapper = new MobAdObserver() {
                @Override
                public void onLoad() {
                    clearTimeout();
                    if (Util.DEBUG) {
                        Log.d(TAG, "mThisLoadCalled:" + mThisLoadCalled);
                    }
                    if (mThisLoadCalled && UnityAds.isReady(ID)) {
                        mObserver.onLoad();
                    }
                }

                @Override
                public void onClose() {
                    clearTimeout();
                    mShowed = false;
                    mThisLoadCalled = false;
                    if (Util.DEBUG) {
                        Log.d(TAG, "ad closed.");
                    }
                    mObserver.onClose();
                }

                @Override
                public void onFailedLoad(int errorCode) {
                    clearTimeout();
                    if (Util.DEBUG) {
                        Log.d(TAG, "ad failed to load.");
                    }
                    // While the placement is still ready, the error is not passed on, so an
                    // observer that already has a playable ad is not told the load failed.
                    // mThisLoadCalled is cleared either way.
                    if (!UnityAds.isReady(ID)) {
                        if (mShowed) {
                            mShowed = false;
                        }
                        mObserver.onFailedLoad(errorCode);
                    }
                    mThisLoadCalled = false;
                }

                @Override
                public void onClicked() {
                    mObserver.onClicked();
                }

                @Override
                public void onImpression() {
                    mObserver.onImpression();
                }
            };
        }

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

        if (UnityAds.isReady(ID)) {
            if (!mShowed) {
                mShowed = true;
                UnityAds.show(mContext, ID);
            } else if (Util.DEBUG) {
                Log.d(TAG, "UnityAds." + ID + " 广告先前已展示.");
            }
        }
    }

    @Override
    public void load() {
        if (Util.DEBUG) {
            Log.d(TAG, "load ad.");
        }
        ensureObserver();
        mThisLoadCalled = true;
        if (!UnityAds.isInitialized()) {
            initialize(mContext);
            return;
        }

        if (UnityAds.isReady(ID)) {
            // The placement is already ready, so the load is reported at once through the wrapper,
            // which also clears any pending timeout.
            mObserverWrapper.onLoad();
        } else {
            // Only one timeout is pending at a time. Its runnable clears the field when it fires,
            // and clearTimeout cancels it on any load, close or failure event.
            if (mTimeoutHandler == null) {
                mTimeoutHandler = Util.setTimeout(TIMEOUT, new Runnable() {
                    @Override
                    public void run() {
                        if (!UnityAds.isReady(ID)) {
                            if (Util.DEBUG) {
                                Log.d(TAG, "UnityAds加载广告超时.");
                            }
                        }
                        mTimeoutHandler = null;
                    }
                });
            }
        }
    }

    private void clearTimeout() {
        if (mTimeoutHandler != null) {
            mTimeoutHandler.removeMessages(0);
            mTimeoutHandler = null;
        }
    }

    @Override
    public void setObserver(MobAdObserver observer) {
        mObserver = observer;
        ensureObserver();
    }

    @Override
    public void destroy() {
        // Clears the pending timeout, and the shared listener's observer if it is this adapter's.
        // No adapter receives Unity events then until one calls ensureObserver again.
        clearTimeout();
        if (UnityAdsListener.getInstance().getObserver() == mObserverWrapper) {
            UnityAdsListener.getInstance().setObserver(null);
        }
    }

    @Override
    public boolean isLoaded() {
        return UnityAds.isReady(ID);
    }

    @Override
    public boolean isLoading() {
        // Readiness is tracked only by the SDK through isReady, so this adapter never reports a
        // load in progress.
        return false;
    }
}
