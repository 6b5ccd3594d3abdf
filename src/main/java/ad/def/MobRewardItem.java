/*
 * The reward a rewarded video grants: its type and amount.
 */
package ad.def;

/**
 * 激励视频的奖励
 */
public interface MobRewardItem {
    String getType();

    int getAmount();
}
