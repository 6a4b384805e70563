package com.xiaomi.hy.dj;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the vendor payment SDK and its payment service (no registry serves them). It
 * answers later on the main thread, as a payment screen would, and leaves every purchase unpaid;
 * only a test's own call to payNextPurchase() has the next one paid. Order queries answer from the
 * orders that it was paid for.
 */
public class HyDJ {
    public static final int UNPAID = -2;
    private static final HyDJ instance = new HyDJ();
    private final Set<String> paidOrders = new HashSet<>();
    private boolean payNext;
    private Activity mainActivity;

    public static HyDJ getInstance() {
        return instance;
    }

    public static void init(Application application, String appId, String appKey, InitCallback callback) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            callback.onInitFail("app id and app key are needed");
        } else {
            callback.onInitCompleted();
        }
    }

    public void onMainActivityCreate(Activity activity) {
        mainActivity = activity;
    }

    /** For tests alone: the next purchase is paid. */
    public void payNextPurchase() {
        payNext = true;
    }

    public void buy(MiBuyInfo buyInfo, Activity activity, PayResultCallback callback) {
        if (payNext) {
            paidOrders.add(buyInfo.getCpOrderId());
        }
        payNext = false;
        query(buyInfo.getCpOrderId(), callback);
    }

    public void query(String cpOrderId, PayResultCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (paidOrders.contains(cpOrderId)) {
                callback.onSuccess(cpOrderId);
            } else {
                callback.onError(UNPAID, "order not paid: " + cpOrderId);
            }
        });
    }
}
