/*
 * load checks canLoad when called but answers later, through a post to the main looper, with a new
 * ad or an error.
 */
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

/** Stand-in for the vendor ad SDK (no registry serves it): loads full-screen ads of one placement and answers later on the main thread. */
public class MMAdFullScreenInterstitial {
    private final String placeId;

    public interface FullScreenInterstitialAdListener {
        void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad);

        void onFullScreenInterstitialAdLoadError(MMAdError error);
    }

    public MMAdFullScreenInterstitial(Context context, String placeId) {
        this.placeId = placeId;
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, FullScreenInterstitialAdListener listener) {
        boolean canLoad = MiMoNewSdk.canLoad(placeId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (canLoad) {
                listener.onFullScreenInterstitialAdLoaded(new MMFullScreenInterstitialAd());
            } else {
                listener.onFullScreenInterstitialAdLoadError(new MMAdError("no ad for " + placeId));
            }
        });
    }
}
