/*
 * Starts the app locked, with a temporary access key in place, agrees to continue, and then walks
 * the real-name check the game asks for. setUp builds that state before each test; tearDown clears
 * the lock so it does not carry into other tests. One test passes an adult's ID through the
 * server's /cert/match; the other is refused on the phone before any request goes out.
 * certRequests counts those match requests.
 */
package com.velvidex.b.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.velvidex.a.privacy.MarketMStore;
import com.velvidex.b.base.dialog.RealNameAuthDialog;
import com.velvidex.b.base.dialog.RealNameTipDialog;
import com.velvidex.base.ShellTestApp;
import com.velvidex.base.business.cache.AppCache;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubs.AppHost;
import stubs.StubServer;

/** Locked, the game asks for the player's real name: server check, tip, ID form, cert/match. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class RealNameTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        // The user id inside this temporary key, 10001, is the one the cert request and the
        // server's record are checked against.
        MarketMStore.INSTANCE.putString("user_temp_accesskey", "tmp_10001_ab12", 0);
        AppCache.Lock.INSTANCE.setLockTwo(true);
        // The 3.5 s wait lets the launch finish and the agreement screen come up before
        // tv_agree_continue is clicked.
        host.launch(AppActivity.class).waitMs(3500);
        host.click("tv_agree_continue");
    }

    @After
    public void tearDown() {
        // Lock two is set back before closing so it does not leak into tests run afterwards.
        AppCache.Lock.INSTANCE.setLockTwo(false);
        host.close();
    }

    private long certRequests() {
        // Counts requests whose path ends /cert/match, however many were sent.
        return host.server.requests.stream().filter(r -> r.path.endsWith("/cert/match")).count();
    }

    /** An adult's valid ID passes the server's check: the dialog closes and the pass is kept. */
    @Test
    public void adultPasses() throws Exception {
        // The server's real-name check was asked for during launch, before the form was shown.
        assertTrue(host.server.requests.stream().anyMatch(r -> r.path.equals("/g7-qzmqhs/real/name")));
        assertEquals(RealNameAuthDialog.class, host.dialog().getClass());
        // The same continue id submits the ID form as it agreed to terms in setUp.
        host.type("editText_name", "张三").type("editText_id_card", "11010519491231002X").click("tv_agree_continue");

        StubServer.Request cert = host.server.requests.stream().filter(r -> r.path.endsWith("/cert/match")).findFirst().get();
        assertEquals("10001", new JSONObject(cert.body).getString("userId"));
        // The server keeps the submitted name under the user id, 10001.
        assertEquals("张三", host.server.realNames.get("10001"));
        assertNull(host.dialog());
        // After the pass, the has_show_real_name_toast flag is stored as true.
        assertTrue(MarketMStore.INSTANCE.getBoolean("has_show_real_name_toast", false));
    }

    /** An ID of someone under 18 is refused on the phone: no request, the form stays. */
    @Test
    public void minorRefusedLocally() throws Exception {
        host.type("editText_name", "李四").type("editText_id_card", "110105201501010017").click("tv_agree_continue");
        assertEquals("未成年用户限制使用～", ShadowToast.getTextOfLatestToast());
        // Zero match requests shows the refusal happened on the phone.
        assertEquals(0, certRequests());
        assertEquals(RealNameAuthDialog.class, host.dialog().getClass());
        // A refusal leaves has_show_real_name_toast unset, false by default.
        assertFalse(MarketMStore.INSTANCE.getBoolean("has_show_real_name_toast", false));
    }
}
