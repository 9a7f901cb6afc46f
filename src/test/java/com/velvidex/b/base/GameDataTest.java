/*
 * Opens the game through AppHost and checks what the game's JS bridge hands back about the device
 * and the user. Each bridge call's answer is read from the JS callback it names via host.lastJs,
 * or taken straight from AppActivity.callStaticMethod's return. The user id from the comment info
 * is the thread tying the checks together.
 */
package com.velvidex.b.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.AppHost;

/** Data the game asks for: device and user info, black box, an RSA-encrypted string. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "isolated.gamedata")
public class GameDataTest {
    private AppHost host;

    @After
    public void tearDown() {
        // host stays null when toGame throws, and the guard keeps tearDown from hiding that
        // failure behind a NullPointerException.
        if (host != null) host.close();
    }

    @Test
    public void infoBlackBoxAndRsa() throws Exception {
        host = new AppHost().toGame(2);
        host.js("G1710.getCommentInfo");
        JSONObject info = new JSONObject(host.lastJs("cocosInitCallback"));
        // The access key embeds the user id: with userId 10001 it must begin wx_10001_.
        assertTrue(info.getString("accessKey").startsWith("wx_" + info.getString("userId") + "_"));
        assertEquals(0, info.getInt("isLock"));

        // callStaticMethod takes the nested G5 class by its slash-separated name, $ included, and
        // returns the String the call produced.
        Object devices = org.cocos2dx.javascript.AppActivity.callStaticMethod(
                "com/velvidex/b/base/js/call/JsCallNative$G5", "callNative", "listDeviceInfo", "{}");
        assertEquals(info.getString("userId"), new JSONObject((String) devices).getString("userId"));
        assertEquals("{\"blackBox\":\"\"}", org.cocos2dx.javascript.AppActivity.callStaticMethod(
                "com/velvidex/b/base/js/call/JsCallNative$G5", "callNative", "getBlackBox", ""));

        host.js("G1710.rsaService={\"data\":\"token-42\"}");
        // a 512-bit key: one 64-byte block
        assertEquals(64, Base64.decode(host.lastJs("RsaCallback"), Base64.URL_SAFE).length);
        // The same token sent without the JSON wrapper gets an empty RsaCallback instead of a
        // ciphertext.
        host.js("G1710.rsaService=token-42");
        assertEquals("", host.lastJs("RsaCallback"));
    }
}
