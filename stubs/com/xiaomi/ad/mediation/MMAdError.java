package com.xiaomi.ad.mediation;

/** Stand-in for the vendor ad SDK (no registry serves it): why a load failed. */
public class MMAdError {
    public final String errorMessage;

    public MMAdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
