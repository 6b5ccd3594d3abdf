/*
 * Describes one ad by its type and by platform, id and name strings. typeFromString maps any case
 * of the three known type names onto the shared constants, so later code can compare against those
 * constants exactly.
 */
package ad.def;

import ad.Util;

/**
 * 广告信息
 *
 */
public class AdInfo {

    public static final String BANNER = "banner";
    public static final String REWARDS = "reward";
    public static final String INTERSTITIAL = "interstitial";

    public String type;
    public String platform;
    public String platformAdId;
    public String platformAdName;

    /**
     * Input that Util.isEmpty accepts defaults to BANNER. For example, "Reward" becomes REWARDS,
     * while "video" throws IllegalArgumentException and leaves the current type unchanged.
     */
    public void typeFromString(String type) {
        if (Util.isEmpty(type)) {
            this.type = BANNER;
        } else if (INTERSTITIAL.equalsIgnoreCase(type)) {
            this.type = INTERSTITIAL;
        } else if (REWARDS.equalsIgnoreCase(type)) {
            this.type = REWARDS;
        } else if (BANNER.equalsIgnoreCase(type)) {
            this.type = BANNER;
        } else {
            throw new IllegalArgumentException("未知类型：" + type);
        }
    }
}
