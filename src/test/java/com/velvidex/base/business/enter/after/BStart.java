package com.velvidex.base.business.enter.after;

import com.velvidex.base.business.enter.after.login.LoginActivity;

import org.robolectric.shadows.ShadowToast;

import stubs.AppHost;
import stubs.StubServer;

/**
 * The B side's tests start the app as Android does (MApp, MainActivity) with the lock off. Each
 * test class has a class loader of its own (@Config instrumentedPackages "isolated.<name>", a
 * package with no classes): one class, one process, as the app's singletons (MMKV store, host
 * suffix, WeChat handle) are one per process.
 */
final class BStart {
    private BStart() {
    }

    /** A first open: the A/B decision, the privacy consent agreed, up to the login screen. */
    static AppHost toLogin(AppHost host) {
        host.launch().click("tv_agree");
        host.waitFor(() -> host.top() instanceof LoginActivity);
        return host;
    }

    static AppHost waitForGame(AppHost host) {
        return host.waitFor(() -> host.top() != null && host.top().getClass().getName().equals("org.cocos2dx.javascript.AppActivity"));
    }

    static int count(AppHost host, String route) {
        int n = 0;
        for (StubServer.Request r : host.server.requests) if (r.route().equals(route)) n++;
        return n;
    }

    static StubServer.Request last(AppHost host, String route) {
        StubServer.Request found = null;
        for (StubServer.Request r : host.server.requests) if (r.route().equals(route)) found = r;
        return found;
    }

    static String toast() {
        CharSequence t = ShadowToast.getTextOfLatestToast();
        return t == null ? null : t.toString();
    }
}
