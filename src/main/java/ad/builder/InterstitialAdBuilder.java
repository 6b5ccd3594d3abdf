/*
 * Maps a platform name to its interstitial adapter, looks the ad id up in Config, and attaches the
 * observer before returning.
 */
package ad.builder;

import ad.Config;
import ad.adapter.AdMobInterstitialAd;
import ad.adapter.FacebookInterstitialAd;
import ad.adapter.UnityInterstitialAd;
import ad.def.AdInfo;
import ad.def.MobAdObserver;
import ad.def.PlatformInterstitialAd;

import android.app.Activity;
import android.content.Context;

/**
 * 按平台创建插页广告适配器
 */
public class InterstitialAdBuilder {
    /**
     * Unity needs an Activity and plays its own fixed placement, so adName is not used there.
     */
    public static PlatformInterstitialAd build(Context context, String platform, String adName, MobAdObserver observer) {
        PlatformInterstitialAd ad;
        // Names match exactly and case-sensitively; any other value, null included, throws
        // IllegalArgumentException carrying that name, and the unity branch throws
        // ClassCastException for a non-Activity context.
        if ("admob".equals(platform)) {
            ad = new AdMobInterstitialAd(context, Config.getAdId(platform, AdInfo.INTERSTITIAL, adName));
        } else if ("facebook".equals(platform)) {
            ad = new FacebookInterstitialAd(context, Config.getAdId(platform, AdInfo.INTERSTITIAL, adName));
        } else if ("unity".equals(platform)) {
            ad = new UnityInterstitialAd((Activity) context);
        } else {
            throw new IllegalArgumentException(platform);
        }
        ad.setObserver(observer);
        return ad;
    }
}
