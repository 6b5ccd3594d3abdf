/*
 * Common contract for each platform's rewarded video adapter.
 */
package ad.def;

/**
 * 各平台激励视频广告的统一接口
 */
public interface PlatformRewardedVideoAd {
    boolean isLoaded();

    void show();

    void load();

    void setObserver(MobRewardedVideoAdObserver observer);
}
