/*
 * Puts one platform interstitial ad behind a single entry point and creates the platform object
 * through InterstitialAdBuilder the first time any method needs it. When the ad is still loading
 * or not yet loaded, show() sets mWaitShow and, if needed, triggers load(). The wrapper observer
 * given to the builder then calls show() again from onLoad, so one show() call carries through to
 * display. Each platform callback is logged and passed on to the optional external observer.
 * destroy() and setPlatform() drop the entity, and the next call builds a fresh one with the same
 * wrapper.
 */
package ad.impl;

import ad.Util;
import ad.builder.InterstitialAdBuilder;
import ad.def.MobAdObserver;
import ad.def.PlatformInterstitialAd;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.Log;

/**
 * 统一的插页广告入口
 *
 */
public class MobInterstitialAd implements PlatformInterstitialAd {

    private static final String TAG = "MobInterstitialAd";

    private Context mContext;
    private String mPlatform;
    private String mAdName;
    /**
     * Set when show() is asked for before the ad is ready; the wrapper's onLoad checks it and
     * displays the ad once loading finishes.
     */
    private boolean mWaitShow;
    private PlatformInterstitialAd mPlatformEntity;

    @Nullable
    private MobAdObserver mObserver;
    /**
     * Built once and reused for every rebuilt entity; it reads mObserver at callback time, so an
     * observer set later still receives events.
     */
    private MobAdObserver mObserverWrapper;

    /**
     * Leaves mPlatform null, so null is what gets passed to InterstitialAdBuilder as the platform.
     */
    public MobInterstitialAd(Context context, String adName) {
        this.mContext = context;
        this.mAdName = adName;
    }

    public MobInterstitialAd(Context context, String platform, String adName) {
        this.mContext = context;
        this.mPlatform = platform;
        this.mAdName = adName;
    }

    private PlatformInterstitialAd getPlatformEntity() {
        // Built on first use from the current mPlatform and mAdName. Every public method except
        // setObserver and destroy goes through here, so even isLoaded() can create the entity.
        if (mPlatformEntity == null) {
            mPlatformEntity = InterstitialAdBuilder.build(mContext, mPlatform, mAdName, getPlatformAdObserver());
        }
        return mPlatformEntity;
    }

    @Override
    public void show() {
        // While a load is in progress only the flag is set; the pending onLoad callback then
        // performs the show.
        if (getPlatformEntity().isLoading()) {
            mWaitShow = true;
            return;
        }

        // The ad is neither loaded nor loading, so a load is requested and onLoad will call show()
        // again.
        if (!getPlatformEntity().isLoaded()) {
            mWaitShow = true;
            load();
            return;
        }

        // Reached only when the ad is loaded; clearing the flag stops a later onLoad from showing
        // the ad a second time.
        if (mWaitShow) {
            mWaitShow = false;
        }

        if (Util.DEBUG) {
            Log.d(TAG, "显示 " + mPlatform + "." + mAdName);
        }

        getPlatformEntity().show();
    }

    @Override
    public void load() {
        // Skips the request while the entity is already loading, so repeated show() calls do not
        // start extra loads.
        if (getPlatformEntity().isLoading()) {
            return;
        }
        if (Util.DEBUG) {
            Log.d(TAG, "加载 " + mPlatform + "." + mAdName);
        }
        getPlatformEntity().load();
    }

    @Override
    public void setObserver(MobAdObserver observer) {
        this.mObserver = observer;
    }

    @Override
    public void destroy() {
        // The null check lets destroy run before any entity was built; mObserverWrapper and
        // mWaitShow are kept as they are.
        if (mPlatformEntity != null) {
            mPlatformEntity.destroy();
        }
        mPlatformEntity = null;
    }

    @Override
    public boolean isLoading() {
        return getPlatformEntity().isLoading();
    }

    @Override
    public boolean isLoaded() {
        return getPlatformEntity().isLoaded();
    }

    private MobAdObserver getPlatformAdObserver() {
        if (mObserverWrapper == null) {
            mObserverWrapper = new MobAdObserver() {
                @Override
                public void onClose() {
                    if (Util.DEBUG) {
                        Log.d(TAG, mPlatform + "." + mAdName + " 已关闭。");
                    }
                    if (mObserver != null) {
                        mObserver.onClose();
                    }
                }

                @Override
                public void onFailedLoad(int errorCode) {
                    // Logged whether or not Util.DEBUG is set, unlike the other callbacks.
                    Log.d(TAG, mPlatform + "广告" + "[" + mAdName + "]加载失败。错误码：" + errorCode);
                    if (mObserver != null) {
                        mObserver.onFailedLoad(errorCode);
                    }
                }

                @Override
                public void onLoad() {
                    if (Util.DEBUG) {
                        Log.d(TAG, mPlatform + "广告" + "[" + mAdName + "]已加载。");
                    }
                    if (mObserver != null) {
                        mObserver.onLoad();
                    }
                    // Completes a deferred show(); show() itself resets mWaitShow once it finds
                    // the ad loaded.
                    if (mWaitShow) {
                        show();
                    }
                }

                @Override
                public void onClicked() {
                    if (Util.DEBUG) {
                        Log.d(TAG, "点击广告.");
                    }
                    if (mObserver != null) {
                        mObserver.onClicked();
                    }
                }

                @Override
                public void onImpression() {
                    if (mObserver != null) {
                        mObserver.onImpression();
                    }
                }
            };
        }
        return mObserverWrapper;
    }

    /**
     * Destroys the entity so the next access builds one for the new platform.
     */
    public void setPlatform(String platform) {
        this.mPlatform = platform;
        destroy();
    }
}
