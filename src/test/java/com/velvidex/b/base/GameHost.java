package com.velvidex.b.base;

import com.velvidex.b.base.js.base.GameHandler;

import org.cocos2dx.javascript.AppActivity;

import stubs.AppHost;

/**
 * The app from README's start (lock off) into the game's host, where the tests make the game's JS
 * calls (AppHost's js: step): privacy consent, WeChat login (its consent hint if it shows), the B
 * chain, the game. The server's sdkInitType is 2 (agent 1's ad init is the ad layer's open job).
 */
final class GameHost {
    private GameHost() {
    }

    static AppHost intoGame() throws Exception {
        AppHost host = new AppHost();
        host.server.config.put("sdkInitType", 2);
        host.launch().click("tv_agree").click("wechat_login");
        if (host.dialog() != null) host.click("tv_agree");
        host.waitFor(() -> host.top() instanceof AppActivity);
        if (!(host.top() instanceof AppActivity)) throw new IllegalStateException("not in the game: " + host.top());
        return host;
    }

    static AppActivity game() {
        return (AppActivity) GameHandler.Companion.getGameActivity();
    }

    /** The argument of the app's last call of that JS function, or null. */
    static String lastJs(String function) {
        java.util.List<String[]> calls = game().jsCalls;
        for (int i = calls.size() - 1; i >= 0; i--) {
            if (calls.get(i)[0].equals(function)) return calls.get(i)[1];
        }
        return null;
    }

    static String toast() {
        CharSequence t = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        return t == null ? null : t.toString();
    }
}
