/*
 * Checks login through MiFacade. The Printer is read right after login with no idling, so the
 * result is expected at once, and isLogin and me() are expected to agree with it.
 */
package com.support.module.xiaomi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.support.module.xiaomi.HostExample.Printer;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The game-center sign-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private final MiFacade mi = MiFacade.Instance();

    @Test
    public void loginKeepsTheAccountUntilLogout() throws JSONException {
        HostExample.start(HostExample.CONFIG, new Printer("payment"));
        Printer login = new Printer("login");
        mi.login(login);
        assertEquals(List.of("onReceiveLoginResult true"), login.heard);
        assertTrue(mi.isLogin());
        assertFalse(mi.me().optString("uid").isEmpty());
        // logout alone is expected to clear isLogin.
        mi.logout();
        assertFalse(mi.isLogin());
    }

    @Test
    public void loginWithoutAGameCenterAppIdFails() throws JSONException {
        // The target begins with a quote before appId, so only the top-level key is blanked and
        // mimeng.appId stays.
        HostExample.start(HostExample.CONFIG.replace("'appId': '2882303761500'", "'appId': ''"), new Printer("payment"));
        Printer login = new Printer("login");
        mi.login(login);
        assertEquals(List.of("onReceiveLoginResult false"), login.heard);
        assertFalse(mi.isLogin());
    }
}
