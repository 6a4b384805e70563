/*
 * Forwards the shown, clicked and closed hooks to its interaction listener; closing reports the
 * video complete, then closed.
 */
package com.xiaomi.ad.mediation.rewardvideoad;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMPlaceholderAd;

/** Stand-in for the vendor ad SDK (no registry serves it): one loaded rewarded video, complete when closed. */
public class MMRewardVideoAd extends MMPlaceholderAd {
    private RewardVideoAdInteractionListener listener;

    public interface RewardVideoAdInteractionListener {
        void onAdShown(MMRewardVideoAd ad);

        void onAdReward(MMRewardVideoAd ad, MMAdReward reward);

        void onAdVideoSkipped(MMRewardVideoAd ad);

        void onAdClicked(MMRewardVideoAd ad);

        void onAdError(MMRewardVideoAd ad, MMAdError error);

        void onAdVideoComplete(MMRewardVideoAd ad);

        void onAdClosed(MMRewardVideoAd ad);
    }

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void shown() {
        listener.onAdShown(this);
    }

    @Override
    protected void clicked() {
        listener.onAdClicked(this);
    }

    @Override
    protected void closed() {
        listener.onAdVideoComplete(this);
        listener.onAdClosed(this);
    }
}
