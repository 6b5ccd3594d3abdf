/*
 * Puts one platform rewarded-video ad behind a single entry point. RewardedVideoAdBuilder builds
 * it on first use from an Activity, a platform and an ad name, and a wrapper observer is attached
 * right after construction. Calling show() on an unloaded ad sets mWaitShow and calls load(); the
 * wrapper's onLoad passes the event on and then shows the ad. The wrapper calls mObserver without
 * a null check, so setObserver needs a non-null observer before any platform callback arrives.
 */
package ad.impl;

import ad.Util;
import ad.builder.RewardedVideoAdBuilder;
import ad.def.MobRewardItem;
import ad.def.MobRewardedVideoAdObserver;
import ad.def.PlatformRewardedVideoAd;

import android.app.Activity;
import android.util.Log;

/**
 * 统一的激励视频广告入口
 *
 */
public class MobRewardedVideoAd implements PlatformRewardedVideoAd {

    private static final String TAG = "MobRewardedVideoAd";
    private Activity mContext;
    private String mPlatform;
    private String mPlatformAdName;
    private boolean mWaitShow;
    /**
     * Created on first access in getPlatformEntity. No method here clears it, so it lasts as long
     * as this object.
     */
    private PlatformRewardedVideoAd mPlatformEntity;

    private MobRewardedVideoAdObserver mObserver;
    private MobRewardedVideoAdObserver mObserverWrapper;

    public MobRewardedVideoAd(Activity context, String platform, String adName) {
        this.mContext = context;
        this.mPlatformAdName = adName;
        this.mPlatform = platform;
    }

    private PlatformRewardedVideoAd getPlatformEntity() {
        if (mPlatformEntity == null) {
            mPlatformEntity = RewardedVideoAdBuilder.build(mContext, mPlatform, mPlatformAdName);
            // The observer is attached after build rather than passed to the builder. The same
            // wrapper instance is reused.
            mPlatformEntity.setObserver(getPlatformAdObserver());
        }
        return mPlatformEntity;
    }

    private MobRewardedVideoAdObserver getPlatformAdObserver() {
        if (mObserverWrapper == null) {
            mObserverWrapper = new MobRewardedVideoAdObserver() {
                @Override
                public void onRewardCompleted() {
                    mObserver.onRewardCompleted();
                }

                @Override
                public void onFailedLoad(int errorCode) {
                    Log.d(TAG, mPlatform + "." + mPlatformAdName + " 加载失败,错误码：" + errorCode);
                    mObserver.onFailedLoad(errorCode);
                }

                @Override
                public void onRewarded(MobRewardItem rewardItem) {
                    mObserver.onRewarded(rewardItem);
                }

                @Override
                public void onClose() {
                    if (Util.DEBUG) {
                        Log.d(TAG, mPlatform + "." + mPlatformAdName + " 已关闭。");
                    }
                    mObserver.onClose();
                }

                @Override
                public void onLoad() {
                    if (Util.DEBUG) {
                        Log.d(TAG, mPlatform + "." + mPlatformAdName + " 已加载。");
                    }
                    mObserver.onLoad();
                    // The flag is cleared before show(), so this load leads to exactly one
                    // display.
                    if (mWaitShow) {
                        mWaitShow = false;
                        show();
                    }
                }
            };
        }
        return mObserverWrapper;
    }

    @Override
    public boolean isLoaded() {
        return getPlatformEntity().isLoaded();
    }

    @Override
    public void show() {
        // There is no isLoading check here. Calling show() during a load therefore calls load() on
        // the entity again, because load() forwards every request.
        if (!getPlatformEntity().isLoaded()) {
            mWaitShow = true;
            load();
            return;
        }

        if (mWaitShow) {
            mWaitShow = false;
        }

        if (Util.DEBUG) {
            Log.d(TAG, "显示 " + mPlatform + "." + mPlatformAdName);
        }

        getPlatformEntity().show();
    }

    @Override
    public void load() {
        if (Util.DEBUG) {
            Log.d(TAG, "加载 " + mPlatform + "." + mPlatformAdName);
        }
        getPlatformEntity().load();
    }

    @Override
    public void setObserver(MobRewardedVideoAdObserver observer) {
        // Replaces the receiver of all forwarded callbacks; the wrapper reads this field on each
        // call.
        this.mObserver = observer;
    }
}
