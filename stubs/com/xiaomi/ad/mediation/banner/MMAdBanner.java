/*
 * On a started SDK with a non-empty placement id, adds a placeholder to the config's container and
 * reports load then show at once; otherwise it reports onError.
 */
package com.xiaomi.ad.mediation.banner;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMPlaceholderAd;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

/**
 * Stand-in for the vendor ad SDK (no registry serves it): a banner placement that puts a solid
 * placeholder of the config's view size into the config's container.
 */
public class MMAdBanner {
    private final String placeId;

    public interface BannerAdInteractionListener {
        void onAdLoad();

        void onAdShow();

        void onAdDismissed();

        void onAdClicked();

        void onError(MMAdError error);
    }

    public MMAdBanner(Context context, String placeId) {
        this.placeId = placeId;
    }

    public void onCreate() {
    }

    public void loadAndShow(MMAdConfig config, BannerAdInteractionListener listener) {
        if (!MiMoNewSdk.canLoad(placeId)) {
            listener.onError(new MMAdError("no banner for " + placeId));
            return;
        }
        ViewGroup container = config.getBannerContainer();
        View banner = MMPlaceholderAd.placeholder(container.getContext(), "Banner", Color.rgb(20, 120, 60));
        banner.setOnClickListener(v -> listener.onAdClicked());
        container.addView(banner, new ViewGroup.LayoutParams(config.viewWidth, config.viewHeight));
        listener.onAdLoad();
        listener.onAdShow();
    }
}
