/*
 * Tests pay and query with the shared Printer as payment listener, and the module is started
 * before each test. The pay_request_ids SharedPreferences hold one key per unanswered order,
 * written as payId:orderId. answer() idles the main looper so that posted payment results arrive.
 */
package com.support.module.xiaomi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.android.common.SdkEnv;
import com.support.module.xiaomi.HostExample.Printer;
import com.xiaomi.hy.dj.HyDJ;

import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.Map;
import java.util.Set;

/** Pay and query, with the payment stand-in answering on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    private final MiFacade mi = MiFacade.Instance();
    private final Printer payments = new Printer("payment");

    @Before
    public void start() throws JSONException {
        HostExample.start(HostExample.CONFIG, payments);
    }

    private static SharedPreferences pendingOrders() {
        return SdkEnv.context().getSharedPreferences("pay_request_ids", Context.MODE_PRIVATE);
    }

    private static void answer() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void unpaidPurchaseFailsAndFreesTheNextPay() {
        // pay returns -1 at once, and the order stays in the store until the looper runs.
        assertEquals(-1, mi.pay(1));
        assertEquals(1, pendingOrders().getAll().size());
        answer();
        assertEquals(Map.of(), pendingOrders().getAll());
        mi.pay(2);
        answer();
        assertEquals(List.of("onPaymentFail 1", "onPaymentFail 2"), payments.heard);
    }

    @Test
    public void paidPurchaseSucceeds() {
        // The test expects this to make the next purchase succeed.
        HyDJ.getInstance().payNextPurchase();
        mi.pay(1);
        answer();
        assertEquals(List.of("onPaymentSuccess 1"), payments.heard);
        assertEquals(Map.of(), pendingOrders().getAll());
    }

    @Test
    public void payWhileAnotherIsUnansweredIsCancelledAndAnUnknownFeeFails() {
        mi.pay(1);
        // Asked while order 1 is unanswered, this is expected to give onPaymentCanceled 2 at once,
        // ahead of the fail for 1.
        mi.pay(2);
        answer();
        // CONFIG has no fee 9, so this fails at once, without idling.
        mi.pay(9);
        assertEquals(List.of("onPaymentCanceled 2", "onPaymentFail 1", "onPaymentFail 9"), payments.heard);
    }

    @Test
    public void queryChecksThePendingOrdersOfItsPayIdOrAll() {
        pendingOrders().edit().putBoolean("2:order-b", false).commit();
        mi.query(2);
        answer();
        // The store held 2:order-b, so query(2) is expected to find an order to check.
        assertTrue(ShadowLog.getLogsForTag("SdkLog").stream().noneMatch(log -> log.msg.contains("no pay to check")));
        pendingOrders().edit().putBoolean("1:order-a", false).putBoolean("1:order-c", false)
                .putBoolean("3:order-d", false).commit();
        mi.query(1);
        answer();
        assertEquals(List.of("onPaymentFail 2", "onPaymentFail 1"), payments.heard);
        // After query(2) and query(1), only one fail for pay id 1 is heard and two keys are left:
        // 3:order-d and one of the two orders of pay id 1. So each query is expected to check one
        // order per pay id.
        assertEquals(2, pendingOrders().getAll().size());
        mi.query(-1);
        answer();
        // A Set is used because getAll gives no fixed order, so the two fails may come either way.
        assertEquals(Set.of("onPaymentFail 1", "onPaymentFail 3"), Set.copyOf(payments.heard.subList(2, 4)));
        assertEquals(Map.of(), pendingOrders().getAll());
    }
}
