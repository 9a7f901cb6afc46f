/*
 * Denies the login screen's notification request, checks the outcome in the notification shadow
 * and the stat events, then asks through MPermissionUtils.get twice. The answers list collects
 * each callback in order, so the expected list of two trues shows both calls answered.
 */
package com.velvidex.base.library.tool.permissions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubs.AppHost;

@RunWith(RobolectricTestRunner.class)
public class MPermissionUtilsTest {
    private AppHost host;

    @After
    public void tearDown() {
        if (host != null) host.close();
    }

    /**
     * The login screen's notification request, denied: no notification, the switch reported off;
     * asked again, the system asks again, and once allowed the answer is true without asking.
     */
    @Test
    public void deniedThenAllowed() throws Exception {
        host = new AppHost().launch().click("tv_agree");
        // Denying here means the id 666 notification is never posted.
        host.answerPermission(false);
        NotificationManager manager = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull(shadowOf(manager).getNotification(666));
        // The stat event is sent asynchronously, so the test polls for it first.
        host.waitFor(() -> host.server.statEvent("appNotification") != null);
        assertEquals("关", host.server.statEvent("appNotification").getJSONObject("properties").optString("extend2"));

        List<Boolean> answers = new ArrayList<>();
        // Asked from the activity: the system prompt appears, and the true given next reaches this
        // callback.
        MPermissionUtils.INSTANCE.get(host.top(), Manifest.permission.POST_NOTIFICATIONS, answers::add);
        host.answerPermission(true);
        // Asked with only the application context after the grant; it still answers true, with no
        // prompt to respond to.
        MPermissionUtils.INSTANCE.get(host.app, Manifest.permission.POST_NOTIFICATIONS, answers::add);
        assertEquals(List.of(true, true), answers);
    }
}
