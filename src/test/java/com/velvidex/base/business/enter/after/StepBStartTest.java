/*
 * Serves a pushKey list with one oppo entry and sets the debug channel to oppo, then goes to the
 * login screen and waits until a push id is stored. The last saveRegisterId request's body must
 * carry the push manager's register id and the product qzmqhs, and the same id must be kept in
 * MarketMStore. After the top activity is finished and the app relaunched, saveRegisterId must
 * still have been requested only once.
 */
package com.velvidex.base.business.enter.after;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.heytap.msp.push.HeytapPushManager;
import com.velvidex.a.privacy.MarketMStore;
import com.velvidex.base.business.enter.after.login.LoginActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.AppHost;
import stubs.StubServer;

/**
 * With OPPO push keys from the A/B answer, on an OPPO market channel, the push register id
 * goes to the server (plain http) and is kept; a later open does not send it again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "isolated.bstart")
public class StepBStartTest {
    private AppHost host;

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void oppoPushRegisterIdSavedOnce() throws Exception {
        host = new AppHost();
        // The pushKey entry's type oppo is what selects this push path; key and secret are plain
        // test values.
        host.server.config.put("pushKey", new JSONArray().put(new JSONObject().put("type", "oppo").put("appKey", "oppo-key").put("appSecret", "oppo-secret")));
        // Both the server's pushKey and this channel are set before toLogin, so the start sequence
        // sees them on its first run.
        MarketMStore.INSTANCE.putString("key_debug_channel_set", "oppo", 0);
        host.toLogin();
        // The wait ends on the stored id, not on the request, so the request is already logged
        // when the checks below run.
        host.waitFor(() -> !MarketMStore.INSTANCE.getString("key_push_id", "").isEmpty());

        StubServer.Request save = host.last("oppo-push/push/message/saveRegisterId");
        assertNotNull(save);
        String id = HeytapPushManager.getRegisterID();
        // The body is JSON; its registerId must equal the id HeytapPushManager reports.
        assertEquals(id, new JSONObject(save.body).getString("registerId"));
        assertEquals("qzmqhs", new JSONObject(save.body).getString("product"));
        assertEquals(id, MarketMStore.INSTANCE.getString("key_push_id", ""));

        // Finishing and relaunching reuses the kept key_push_id, so a second saveRegisterId would
        // raise the count to 2.
        host.top().finish();
        host.launch().waitFor(() -> host.top() instanceof LoginActivity);
        assertEquals(1, host.count("oppo-push/push/message/saveRegisterId"));
    }
}
