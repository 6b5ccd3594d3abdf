/*
 * Maps a platform name to its rewarded video adapter; only admob and unity are known and anything
 * else throws IllegalArgumentException. No observer is set here, so the caller attaches one.
 */
package ad.builder;

import ad.Config;
import ad.adapter.AdMobRewardedVideoAd;
import ad.adapter.UnityRewardedVideoAd;
import ad.def.AdInfo;
import ad.def.PlatformRewardedVideoAd;

import android.app.Activity;

/**
 * 按平台创建激励视频广告适配器
 */
public class RewardedVideoAdBuilder {
    public static PlatformRewardedVideoAd build(Activity activity, String platform, String adName) {
        if ("admob".equals(platform)) {
            return new AdMobRewardedVideoAd(activity, Config.getAdId(platform, AdInfo.REWARDS, adName));
        } else if ("unity".equals(platform)) {
            return new UnityRewardedVideoAd(activity);
        }
        throw new IllegalArgumentException(platform);
    }
}
