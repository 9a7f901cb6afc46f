/*
 * Drives the debug panel through its toolbar taps, password dialog, tabs, settings and drag
 * button, and reads every result from the top activity's view tree. App answers each info
 * interface with a dynamic proxy, so the strings the info tabs show are known in advance; Screen
 * supplies the toolbar whose quick clicks open the password dialog and calls showDebugPlugin on
 * each resume. setUp clears the plugin's password flag before starting a Screen, so every test
 * begins locked and open() walks the user's path to unlock it.
 */
package com.velvidex.base.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velvidex.base.BuildConfig;
import com.velvidex.base.R;
import com.velvidex.base.business.base.BaseApp;
import com.velvidex.base.business.info.IAdInfo;
import com.velvidex.base.business.info.IAppFunc;
import com.velvidex.base.business.info.IAppInfo;
import com.velvidex.base.debug.page.tabs.memory.basic.MemoryAdapter;
import com.velvidex.base.library.tool.MScreen;
import com.velvidex.base.library.tool.log.MLog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import stubs.AppHost;

/**
 * The debug panel opened the way its callers open it. Until MApp compiles, the app is a BaseApp
 * with plain app/ad info (each String member answers "v-" + its name), and the screen is a plain
 * activity that calls DebugPlugin as BrowserActivity (toolbar clicks) and LoginActivity (onResume)
 * do.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DebugPluginTest.App.class)
public class DebugPluginTest {

    /**
     * The test application: each inject method returns a proxy built by info, so no real app or ad
     * config is needed.
     */
    public static class App extends BaseApp {
        @Override
        public IAppInfo injectAppInfo() {
            return info(IAppInfo.class);
        }

        @Override
        public IAdInfo injectAdInfo() {
            return info(IAdInfo.class);
        }

        @Override
        public IAppFunc injectAppFunc() {
            return info(IAppFunc.class);
        }

        @SuppressWarnings("unchecked")
        private static <T> T info(Class<T> type) {
            // Answers by return type alone, whatever the method: a String member gives "v-" plus
            // its own name (appName gives "v-appName"), boolean gives false, int gives 7,
            // JSONObject gives a fresh object holding jsKey to jsValue, and anything else gives
            // null.
            return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
                Class<?> r = m.getReturnType();
                if (r == String.class) return "v-" + m.getName();
                if (r == boolean.class) return false;
                if (r == int.class) return 7;
                if (r == JSONObject.class) return new JSONObject().put("jsKey", "jsValue");
                return null;
            });
        }
    }

    /** Stands in for the callers: toolbar clicks as BrowserActivity, onResume as LoginActivity. */
    public static class Screen extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout root = new FrameLayout(this);
            TextView toolbar = new TextView(this);
            // The toolbar id the plugin's callers use; the text "toolbar" is what the tests click
            // by.
            toolbar.setId(R.id.immersion_toolbar);
            toolbar.setText("toolbar");
            // Each click goes to the plugin, which counts quick successive clicks: four open
            // nothing, five open the password dialog.
            toolbar.setOnClickListener(v -> DebugPlugin.getInstance().showDebugPluginByFrequentlyClick(this));
            root.addView(toolbar);
            setContentView(root);
        }

        @Override
        protected void onResume() {
            super.onResume();
            // Runs on every resume, so a Screen started after the panel is unlocked gets the drag
            // button as well.
            DebugPlugin.instance.showDebugPlugin();
        }
    }

    private AppHost host;

    @Before
    public void setUp() throws Exception {
        // pwdPassed is private state on the shared DebugPlugin.instance; clearing it by reflection
        // makes each test enter the password again instead of inheriting an unlock.
        Field passed = DebugPlugin.class.getDeclaredField("pwdPassed");
        passed.setAccessible(true);
        passed.set(DebugPlugin.instance, false);
        host = new AppHost();
        // NEW_TASK is required because the start comes from the application context, not from an
        // activity.
        host.app.startActivity(new Intent(host.app, Screen.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        host.settle();
    }

    @After
    public void tearDown() {
        if (host != null) host.close();
    }

    private View panel() {
        // Null while the panel is closed, so the tests read null as closed and isShown as open.
        return host.top().findViewById(R.id.debug_plugin_content);
    }

    /** As a user: quick clicks on the toolbar, the password, confirm. */
    private void open() {
        host.click("toolbar", 5);
        host.type("debug_plugin_pwd_input_edit", BuildConfig.DEBUG_PWD);
        host.click("debug_plugin_confirm");
    }

    /** The texts on show under the view with that id. */
    private List<String> texts(int id) {
        List<String> out = new ArrayList<>();
        // An id with no view on the top screen yields an empty list.
        collect(host.top().findViewById(id), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A hidden view ends the walk for its whole subtree, so only text a user could see is
        // collected, in depth-first order.
        if (v == null || !v.isShown()) return;
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    @Test
    public void quickToolbarClicksAndThePasswordOpenThePanel() {
        // Before any password the drag button does not exist on the screen.
        assertNull("closed to a release build", host.top().findViewById(R.id.debug_plugin_drag_btn));
        host.click("toolbar", 4);
        assertNull(host.dialog());
        host.click("toolbar", 5);
        assertNotNull(host.dialog());
        host.type("debug_plugin_pwd_input_edit", "wrong");
        host.click("debug_plugin_confirm");
        // A wrong password shows a toast and leaves the dialog open for another try, which the
        // next lines use.
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(panel());
        host.type("debug_plugin_pwd_input_edit", BuildConfig.DEBUG_PWD);
        host.click("debug_plugin_confirm");
        assertNull(host.dialog());
        assertTrue(panel().isShown());

        // The drag button toggles the panel: the first click removes it, the second brings it
        // back.
        host.click("debug_plugin_drag_btn");
        assertNull(panel());
        host.click("debug_plugin_drag_btn");
        assertTrue(panel().isShown());

        // Open now: the next screen's onResume puts the drag button on it.
        Activity first = host.top();
        host.app.startActivity(new Intent(host.app, Screen.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        host.settle();
        assertTrue(host.top() != first);
        host.click("debug_plugin_drag_btn");
        assertTrue(panel().isShown());
    }

    @Test
    public void infoTabsShowTheRunningAppsInfo() {
        open();
        List<String> app = texts(R.id.debug_plugin_viewpager);
        // The proxy's appName answer shows beside its label, so the tab is reading the injected
        // info.
        assertTrue(app.toString(), app.contains("appName : ") && app.contains("v-appName"));
        host.click("广告信息");
        // v-ttAppId comes from a String member named ttAppId on one of the proxied interfaces,
        // jsValue from the JSONObject answer, and the manufacturer from Build.
        assertTrue(texts(R.id.debug_plugin_viewpager).contains("v-ttAppId"));
        host.click("传给JS的参数");
        assertTrue(texts(R.id.debug_plugin_viewpager).contains("jsValue"));
        host.click("设备信息");
        assertTrue(texts(R.id.debug_plugin_viewpager).contains(android.os.Build.MANUFACTURER));
        host.click("打包参数");
        assertTrue(texts(R.id.debug_plugin_viewpager).contains("g7-miaoquhengsheng"));
    }

    @Test
    public void logTabListsTheAppsLinesAndTheFilterNarrowsThem() {
        // What the log switch (key_debug_log_switch) turns on; a release build logs nothing.
        MLog.INSTANCE.setLogEnable(true);
        // Emptying the cache first leaves only lines logged after this point.
        if (MLog.INSTANCE.getLogCacheData() != null) MLog.INSTANCE.getLogCacheData().clear();
        open();
        host.click("日志");
        List<String> all = texts(R.id.debug_plugin_log_list);
        assertTrue(all.toString(), all.stream().anyMatch(t -> t.startsWith("Jenkins打包参数")));
        assertTrue(all.stream().anyMatch(t -> t.startsWith("转码后Jenkins打包参数")));

        // The filter keeps only lines holding its text, so the line without it drops out while the
        // one with it stays.
        host.type("filter_layout_edit", "转码");
        List<String> some = texts(R.id.debug_plugin_log_list);
        assertTrue(some.stream().anyMatch(t -> t.startsWith("转码后Jenkins打包参数")));
        assertFalse(some.stream().anyMatch(t -> t.startsWith("Jenkins打包参数")));

        host.click("filter_layout_tag_clear");
        // The app keeps logging (its use-time timer): the whole list again, maybe with newer lines.
        assertTrue(texts(R.id.debug_plugin_log_list).containsAll(all));
        // Clearing the log empties the list, which then shows only its empty-state text.
        host.click("filter_layout_clear");
        assertEquals(List.of("暂无数据"), texts(R.id.debug_plugin_log_list));
    }

    private static <T> T find(View v, Class<T> type) {
        // Depth-first, the view itself checked first; returns the first match, or null if there is
        // none.
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T f = find(((ViewGroup) v).getChildAt(i), type);
                if (f != null) return f;
            }
        }
        return null;
    }

    @Test
    public void memoryTabShowsFiguresEveryThreeSeconds() {
        open();
        host.click("内存");
        List<String> figures = texts(R.id.debug_plugin_content_vp);
        assertTrue(figures.toString(), figures.contains("Java堆已用 : "));
        // A figure such as 12.34M: digits, a point, exactly two decimals, then M.
        assertTrue(figures.stream().anyMatch(t -> t.matches("\\d+\\.\\d\\dM")));

        View vp = host.top().findViewById(R.id.debug_plugin_content_vp);
        RecyclerView list = null;
        // A one-element array so the anonymous observer can raise the count.
        int[] updates = {0};
        for (int i = 0; i < ((ViewGroup) vp).getChildCount(); i++) {
            RecyclerView r = find(((ViewGroup) vp).getChildAt(i), RecyclerView.class);
            // The pager holds several pages; the memory list is told apart by its MemoryAdapter.
            if (r != null && r.getAdapter() instanceof MemoryAdapter) list = r;
        }
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                updates[0]++;
            }
        });
        // Just over three seconds, so at least one periodic refresh must have notified the
        // adapter.
        host.waitMs(3100);
        assertTrue(updates[0] >= 1);
    }

    @Test
    public void settingTabMovesAndResizesThePanel() {
        open();
        host.click("设置");
        // Read once: the later asserts pass only if the settings change this same LayoutParams
        // object in place.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) panel().getLayoutParams();
        // Half-screen is three fifths with integer division, e.g. an 800 px screen gives 2400 / 5
        // = 480.
        assertEquals(MScreen.INSTANCE.getScreenHeight() * 3 / 5, params.height);
        host.click("全屏");
        assertEquals(MScreen.INSTANCE.getScreenHeight(), params.height);
        host.click("顶部");
        assertEquals(Gravity.TOP, params.gravity);
        host.click("半屏");
        assertEquals(MScreen.INSTANCE.getScreenHeight() * 3 / 5, params.height);
        host.click("底部");
        assertEquals(Gravity.BOTTOM, params.gravity);
    }

    @Test
    public void dragButtonDragsWithoutTogglingAndSnapsToTheNearerEdge() {
        open();
        host.click("debug_plugin_drag_btn");
        View button = host.top().findViewById(R.id.debug_plugin_drag_btn);
        View parent = (View) button.getParent();
        // The button starts snapped right: its x equals the parent width less its own width,
        // within one pixel.
        assertEquals("at the right edge", parent.getWidth() - button.getWidth(), button.getX(), 1f);
        float x = button.getX() + button.getWidth() / 2f, y = button.getY() + button.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down, a move 200 px left and 50 px down, and an up at the moved point make a drag,
        // which must not count as the toggling click.
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x - 200, y + 50, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x - 200, y + 50, 0));
        // Gives the snap time to finish before x is read; e.g. with a parent 360 wide and a
        // 40-wide button the centre starts at 340 and is let go at 140, left of the middle at 180,
        // so x ends at 0.
        host.waitMs(400);
        assertNull("a drag is no click", panel());
        // Let go left of the middle: it slides to the left edge.
        assertEquals(0f, button.getX(), 1f);
    }
}
