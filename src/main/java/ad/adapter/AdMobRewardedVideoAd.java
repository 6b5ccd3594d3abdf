/*
 * Adapts the AdMob rewarded video to PlatformRewardedVideoAd. The platform object is fetched
 * lazily from MobileAds and configured once. Its listener maps load, close, reward, load failure
 * and video completion onto the observer, skipping each event when no observer is set. Open,
 * leave-application and start events are ignored. Unlike the interstitial adapter, the ad unit ID
 * is not fixed on the platform object; it is passed with each load.
 */
package ad.adapter;

import ad.Util;
import ad.def.MobRewardItem;
import ad.def.MobRewardedVideoAdObserver;
import ad.def.PlatformRewardedVideoAd;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

/**
 * アドモブ用のアダプタ
 *
 */
public class AdMobRewardedVideoAd implements PlatformRewardedVideoAd {
    private RewardedVideoAd mPlatformAd;
    private Context mContext;
    private MobRewardedVideoAdObserver mObserver;
    private String mPlatformAdId;

    public AdMobRewardedVideoAd(Context context, String adId) {
        mContext = context;
        mPlatformAdId = adId;
    }

    /**
     * getRewardedVideoAdInstance is asked only while the field is null, so immersive mode and the
     * listener are applied once per adapter. The observer is read only when an event fires, so a
     * later setObserver still takes effect.
     */
    private RewardedVideoAd getAd() {
        if (mPlatformAd == null) {
            mPlatformAd = MobileAds.getRewardedVideoAdInstance(mContext);
            mPlatformAd.setImmersiveMode(true);
            mPlatformAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                @Override
                public void onRewardedVideoAdLoaded() {
                    if (mObserver != null) {
                        mObserver.onLoad();
                    }
                }

                @Override
                public void onRewardedVideoAdOpened() {

                }

                @Override
                public void onRewardedVideoAdClosed() {
                    if (mObserver != null) {
                        mObserver.onClose();
                    }
                }

                @Override
                public void onRewarded(final RewardItem rewardItem) {
                    if (mObserver != null) {
                        mObserver.onRewarded(new MobRewardItem() {
                            @Override
                            public String getType() {
                                return rewardItem.getType();
                            }

                            @Override
                            public int getAmount() {
                                return rewardItem.getAmount();
                            }
                        });
                    }
                }

                @Override
                public void onRewardedVideoAdFailedToLoad(int errorCode) {
                    if (mObserver != null) {
                        mObserver.onFailedLoad(errorCode);
                    }
                }

                @Override
                public void onRewardedVideoAdLeftApplication() {

                }

                @Override
                public void onRewardedVideoStarted() {

                }

                @Override
                public void onRewardedVideoCompleted() {
                    if (mObserver != null) {
                        mObserver.onRewardCompleted();
                    }
                }
            });
        }

        return mPlatformAd;
    }

    @Override
    public boolean isLoaded() {
        return getAd().isLoaded();
    }

    @Override
    public void show() {
        if (Util.DEBUG) {
            Log.d(AdMobRewardedVideoAd.class.getSimpleName(), "显示");
        }
        getAd().show();
    }

    @Override
    public void load() {
        if (Util.DEBUG) {
            Log.d(AdMobRewardedVideoAd.class.getSimpleName(), "广告ID：" + mPlatformAdId);
        }
        // The ID goes with every load request, so this adapter only ever loads the unit it was
        // constructed with.
        getAd().loadAd(mPlatformAdId, new AdRequest.Builder().build());
    }

    @Override
    public void setObserver(MobRewardedVideoAdObserver observer) {
        mObserver = observer;
    }
}
