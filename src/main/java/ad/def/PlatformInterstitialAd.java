/*
 * Common contract that every platform's interstitial adapter implements.
 */
package ad.def;

/**
 * 各平台插页广告的统一接口
 */
public interface PlatformInterstitialAd {
    void show();

    void load();

    void setObserver(MobAdObserver observer);

    void destroy();

    boolean isLoading();

    boolean isLoaded();
}
