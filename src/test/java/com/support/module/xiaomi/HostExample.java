/*
 * Gives the other tests their shared pieces: CONFIG, the Printer that records callbacks in arrival
 * order, and start, which readies SdkEnv, SdkConfig and MiFacade on a fresh Robolectric activity.
 * SdkEnv and SdkConfig keep their values in statics, and each start overwrites them. run uses the
 * same pieces for one host session from start to destroy.
 */
package com.support.module.xiaomi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.android.client.AdListener;
import com.android.client.AndroidSdk;
import com.android.client.UserCenterListener;
import com.android.common.SdkEnv;
import com.sdk.SdkConfig;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the host SDK's part under Robolectric, as README.md's start command runs it: it sets the
 * environment and the config, starts MiFacade and makes each call a host makes, printing every
 * callback that comes back. It is no test, and the default test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    /**
     * This is single-quoted JSON, which org.json accepts. Tests make variants by String.replace on
     * exact substrings of it, so a change of spacing or order can quietly stop those replacements
     * from matching. Fee keys 1 and 2 are the pay ids that tests pass to pay.
     */
    static final String CONFIG = "{'appId': '2882303761500', 'appKey': '5491750000000', 'debug': true,"
            + " 'mimeng.appId': '2882303761501',"
            + " 'fulls': {'main': {'ads': [{'placeId': 'full-1'}]}},"
            + " 'videos': {'main': {'ads': [{'placeId': 'video-1'}]}},"
            + " 'banners': {'main': {'ads': [{'placeId': 'banner-1'}]}},"
            + " 'payment': {'fees': {'1': {'productId': 'coins_100', 'amount': 1},"
            + " '2': {'productId': 'remove_ads', 'amount': 1}}}}";

    /** Hears each callback of the module, prints it and keeps it. */
    static class Printer extends AdListener implements AndroidSdk.PaymentResultListener, UserCenterListener {
        /**
         * Tests compare the whole list with List.of, so the order of callbacks counts.
         */
        final List<String> heard = new ArrayList<>();
        private final String name;

        Printer(String name) {
            this.name = name;
        }

        /**
         * The name prefix tells apart the lines of several Printers in one run.
         */
        private void hear(String call) {
            heard.add(call);
            System.out.println(name + ": " + call);
        }

        @Override
        public void onAdLoadSuccess() {
            hear("onAdLoadSuccess");
        }

        @Override
        public void onAdLoadFails() {
            hear("onAdLoadFails");
        }

        @Override
        public void onAdShow() {
            hear("onAdShow");
        }

        @Override
        public void onAdShowFails() {
            hear("onAdShowFails");
        }

        @Override
        public void onAdClicked() {
            hear("onAdClicked");
        }

        @Override
        public void onAdClosed() {
            hear("onAdClosed");
        }

        @Override
        public void onAdReward(boolean skippedVideo) {
            hear("onAdReward " + skippedVideo);
        }

        /**
         * Tests expect billId to equal the pay id given to pay; for example, pay(2) is answered as
         * onPaymentFail 2.
         */
        @Override
        public void onPaymentSuccess(int billId) {
            hear("onPaymentSuccess " + billId);
        }

        @Override
        public void onPaymentFail(int billId) {
            hear("onPaymentFail " + billId);
        }

        @Override
        public void onPaymentCanceled(int billId) {
            hear("onPaymentCanceled " + billId);
        }

        @Override
        public void onReceiveLoginResult(boolean success) {
            hear("onReceiveLoginResult " + success);
        }
    }

    /** The host's start: SdkEnv, the config and a builder, then sdkInitialized and onCreate; the first loads answer. */
    static Activity start(String config, Printer payments) throws JSONException {
        Application application = RuntimeEnvironment.getApplication();
        // setup() takes the activity through create, start and resume, so it has a window and an
        // empty content frame.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkEnv.setContext(application);
        SdkEnv.setActivity(activity);
        // Set before sdkInitialized and onCreate; load replaces any config left by an earlier
        // test.
        SdkConfig.load(new JSONObject(config));
        AndroidSdk.Builder builder = new AndroidSdk.Builder();
        // Payment results reach the Printer given here, while ad and login listeners are passed
        // with each call.
        builder.paymentResultListener = payments;
        MiFacade.Instance().sdkInitialized(application);
        // Parsed a second time, so onCreate gets its own JSONObject, separate from the one inside
        // SdkConfig.
        MiFacade.Instance().onCreate(activity, new JSONObject(config), builder);
        // Idling runs the answers to loads posted during onCreate, so a full ad can be shown as
        // soon as start returns, as StartTest expects.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void run() throws JSONException {
        // Sends Robolectric's log, including SdkLog's Log.i lines, to standard output beside the
        // printed callbacks.
        ShadowLog.stream = System.out;
        MiFacade mi = MiFacade.Instance();
        start(CONFIG, new Printer("payment"));
        mi.showFullAd("full-1", new Printer("full-1"));
        mi.showRewardAd("video-1", new Printer("video-1"));
        mi.showBanner("banner-1", 3);
        mi.closeBanner();
        mi.pay(1);
        // Lets the pay answer arrive before the query.
        shadowOf(Looper.getMainLooper()).idle();
        // -1 asks about the pending orders of every pay id, as PaymentTest checks.
        mi.query(-1);
        mi.login(new Printer("login"));
        System.out.println("isLogin: " + mi.isLogin() + ", me: " + mi.me());
        mi.onDestroy(SdkEnv.getActivity());
    }
}
