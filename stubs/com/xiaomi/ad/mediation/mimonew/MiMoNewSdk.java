package com.xiaomi.ad.mediation.mimonew;

import android.content.Context;
import android.text.TextUtils;

/**
 * Stand-in for the vendor ad SDK (no registry serves it): started by a non-empty app id; loads
 * succeed on a started SDK for a non-empty placement id.
 */
public class MiMoNewSdk {
    private static boolean started;

    public static void init(Context context, String appId, String appName, MIMOAdSdkConfig config) {
        started = !TextUtils.isEmpty(appId);
    }

    public static boolean canLoad(String placeId) {
        return started && !TextUtils.isEmpty(placeId);
    }
}
