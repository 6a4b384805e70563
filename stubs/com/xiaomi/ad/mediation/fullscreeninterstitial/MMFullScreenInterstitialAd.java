/*
 * Forwards the placeholder's show, click and close to the one interaction listener, which must be
 * set before showAd.
 */
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import com.xiaomi.ad.mediation.MMPlaceholderAd;

/** Stand-in for the vendor ad SDK (no registry serves it): one loaded full-screen ad. */
public class MMFullScreenInterstitialAd extends MMPlaceholderAd {
    private FullScreenInterstitialAdInteractionListener listener;

    public interface FullScreenInterstitialAdInteractionListener {
        void onAdShown(MMFullScreenInterstitialAd ad);

        void onAdClicked(MMFullScreenInterstitialAd ad);

        void onAdRenderFail(MMFullScreenInterstitialAd ad, int code, String message);

        void onAdClosed(MMFullScreenInterstitialAd ad);

        void onAdVideoComplete(MMFullScreenInterstitialAd ad);

        void onAdVideoSkipped(MMFullScreenInterstitialAd ad);
    }

    public void setInteractionListener(FullScreenInterstitialAdInteractionListener listener) {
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
        listener.onAdClosed(this);
    }
}
