package com.android.client;

/** Stand-in for the host SDK (no registry serves it): what a module tells the game of an ad. */
public class AdListener {
    public void onAdLoadSuccess() {
    }

    public void onAdLoadFails() {
    }

    public void onAdShow() {
    }

    public void onAdShowFails() {
    }

    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdReward(boolean skippedVideo) {
    }
}
