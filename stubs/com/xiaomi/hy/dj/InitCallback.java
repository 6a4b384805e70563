package com.xiaomi.hy.dj;

/** Stand-in for the vendor payment SDK (no registry serves it): hears how its start went. */
public interface InitCallback {
    void onInitCompleted();

    void onInitFail(String reason);
}
