/*
 * Adds reward and completion events, also empty, to the base callbacks.
 */
package ad.def;

/**
 * 激励视频广告事件回调，只需覆盖关心的方法
 */
public abstract class MobRewardedVideoAdObserver extends MobAdObserver {
    public void onRewarded(MobRewardItem rewardItem) {
    }

    public void onRewardCompleted() {
    }
}
