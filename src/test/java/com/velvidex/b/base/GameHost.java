package com.velvidex.b.base;

import com.velvidex.b.base.js.base.GameHandler;

import org.cocos2dx.javascript.AppActivity;

/** The game's host, where the tests (from AppHost's toGame) make the game's JS calls (AppHost's js: step). */
final class GameHost {
    private GameHost() {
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
}
