package com.xiaomi.hy.dj;

/** Stand-in for the vendor payment SDK (no registry serves it): hears whether an order is paid. */
public interface PayResultCallback {
    void onSuccess(String cpOrderId);

    void onError(int code, String message);
}
