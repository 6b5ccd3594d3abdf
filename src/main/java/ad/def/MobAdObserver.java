/*
 * Base for ad event listeners; every callback is an empty default.
 */
package ad.def;

/**
 * 广告事件回调，只需覆盖关心的方法
 */
public abstract class MobAdObserver {
    public void onLoad() {
    }

    public void onClose() {
    }

    public void onFailedLoad(int errorCode) {
    }

    public void onClicked() {
    }

    public void onImpression() {
    }
}
