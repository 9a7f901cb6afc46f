/*
 * Exercises the resident notification through the real launch flow and through a direct
 * NotificationUtils.show call, reading the results from Robolectric's shadows of the
 * NotificationManager, the activity and the app. The notification is posted under id 666, which
 * both tests look up. The lock flag lives on the AppCache.Lock singleton, so tearDown clears it
 * for the tests that follow.
 */
package com.velvidex.base.business.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.velvidex.base.R;
import com.velvidex.base.business.cache.AppCache;
import com.velvidex.base.business.enter.after.login.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.AppHost;

@RunWith(RobolectricTestRunner.class)
public class NotificationUtilsTest {
    private AppHost host;

    @After
    public void tearDown() {
        AppCache.Lock.INSTANCE.setLockOne(false);
        if (host != null) host.close();
    }

    private NotificationManager manager() {
        return (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * The login screen, once idle, asks for notifications; allowed, the resident notification
     * shows; its tap brings the app's screen back to the front.
     */
    @Test
    public void loginShowsItAfterPermissionAndTapReturnsToApp() throws Exception {
        // Agreeing to the privacy dialog moves the launch on to the login screen, which then asks
        // for the notification permission.
        host = new AppHost().launch().click("tv_agree");
        Activity login = host.top();
        assertEquals(LoginActivity.class, login.getClass());
        host.answerPermission(true);

        Notification n = shadowOf(manager()).getNotification(666);
        assertEquals("resident_notification_id", n.getChannelId());
        assertEquals(R.drawable.ic_launcher, n.getSmallIcon().getResId());
        assertEquals(R.layout.notification_layout, n.contentView.getLayoutId());

        // Sending the content intent only records a start; peekNextStartedActivity shows which
        // activity it targets, and settle lets that start run.
        n.contentIntent.send();
        assertEquals(GangplankActivity.class.getName(), shadowOf(host.app).peekNextStartedActivity().getComponent().getClassName());
        host.settle();
        // The same login instance is on top afterwards, so the tap brought the existing screen
        // forward rather than opening a new one.
        assertSame(login, host.top());
    }

    /** Locked: no permission asked, no notification. */
    @Test
    public void nothingWhenLocked() throws Exception {
        host = new AppHost().launch();
        // Set after launch, so only the direct show call below sees the lock.
        AppCache.Lock.INSTANCE.setLockOne(true);
        NotificationUtils.INSTANCE.show(host.top());
        host.settle();
        // Null means no permission request was made at all.
        assertNull(shadowOf(host.top()).getLastRequestedPermission());
        assertNull(shadowOf(manager()).getNotification(666));
    }
}
