/*
 * Stand-in for the Cocos game's activity (the engine is not rebuilt): the app opens it by name
 * (IAppFunc.openGamePage). The host's part only: a full screen holding the game container, a
 * FrameLayout (id game_container) where the game would draw, with the ad frame (layout ad_container)
 * over it that the app gets as its container for ads (IBridge.getContainer).
 * As the game's host it hands itself to the app as the JS bridge (GameHandler.init): what the app
 * sends to a JS function is printed and kept (jsCalls), and callStaticMethod calls the app's
 * JS-callable methods the way Cocos's jsb.reflection.callStaticMethod does (a static method of a
 * class named with slashes, by name, with string arguments).
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.velvidex.b.base.js.base.GameHandler;
import com.velvidex.b.base.js.base.IBridge;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppActivity extends Activity implements IBridge {
    /** What the app sent to the game, oldest first: {function, argument}. */
    public final List<String[]> jsCalls = new CopyOnWriteArrayList<>();

    protected FrameLayout mFrameLayout;

    /** The ad frame over the game (layout ad_container), the container the host gives the app. */
    protected ViewGroup mAdFrame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFrameLayout = new FrameLayout(this);
        mFrameLayout.setId(getResources().getIdentifier("game_container", "id", getPackageName()));
        mFrameLayout.setBackgroundColor(Color.rgb(0x1E, 0x5A, 0x3C));
        setContentView(mFrameLayout);
        mAdFrame = (ViewGroup) getLayoutInflater().inflate(
                getResources().getIdentifier("ad_container", "layout", getPackageName()), mFrameLayout, false);
        mFrameLayout.addView(mAdFrame);
        GameHandler.Companion.getInstance().init(this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        GameHandler.Companion.getInstance().onActivityResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        GameHandler.Companion.getInstance().onActivityPause();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        GameHandler.Companion.getInstance().onNewIntent();
    }

    /** The game container: the view the game draws in. */
    public FrameLayout getGameContainer() {
        return mFrameLayout;
    }

    @Override
    public ViewGroup getContainer() {
        return mAdFrame;
    }

    @Override
    public void nativeCallJsFunction(String function, String jsonData) {
        System.out.println("[game] js " + function + "(" + jsonData + ")");
        jsCalls.add(new String[]{function, jsonData});
    }

    /**
     * What the game's jsb.reflection.callStaticMethod does: className with slashes
     * ("com/velvidex/b/base/js/call/JsCallNative$G1710"), the static method of that name taking as
     * many String arguments as given. Returns what the method returns.
     */
    public static Object callStaticMethod(String className, String methodName, String... args) throws Exception {
        Class<?> cls = Class.forName(className.replace('/', '.'));
        for (Method m : cls.getMethods()) {
            if (m.getName().equals(methodName) && Modifier.isStatic(m.getModifiers()) && m.getParameterCount() == args.length
                    && java.util.Arrays.stream(m.getParameterTypes()).allMatch(t -> t == String.class)) {
                return m.invoke(null, (Object[]) args);
            }
        }
        throw new NoSuchMethodException(className + "." + methodName + " with " + args.length + " String argument(s)");
    }
}
