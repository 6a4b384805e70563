package com.android.client;

/** Stand-in for the host SDK (no registry serves it): the builder that the host hands a module. */
public class AndroidSdk {
    public interface PaymentResultListener {
        void onPaymentSuccess(int billId);

        void onPaymentFail(int billId);

        void onPaymentCanceled(int billId);
    }

    public static class Builder {
        public PaymentResultListener paymentResultListener;
    }
}
