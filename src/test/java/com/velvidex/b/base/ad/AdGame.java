package com.velvidex.b.base.ad;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.cocos2dx.javascript.AppActivity;

import stubs.AppHost;

/**
 * The ad layer's game-side tests start the app as Android does (MApp, MainActivity), agree, sign
 * in with WeChat and wait in the game until the ad SDK has its config and caches. Each test class
 * has a class loader of its own (@Config instrumentedPackages "isolated.<name>"): one process.
 */
final class AdGame {
    private AdGame() {
    }

    /** The game's host activity, once the game is open and the ad SDK ready. */
    static AppActivity toGame(AppHost host) throws Exception {
        host.toGame(1).waitFor(() -> MixAdManager.INSTANCE.adSdkIsValid());
        AppActivity game = (AppActivity) host.top();
        host.waitMs(3000);
        return game;
    }

    /** The texts of the visible views under v. */
    static String texts(View v) {
        StringBuilder b = new StringBuilder();
        collect(v, b);
        return b.toString();
    }

    private static void collect(View v, StringBuilder b) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) b.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), b);
        }
    }
}
