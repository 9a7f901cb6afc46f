/*
 * Shows a bundled HTML page from the app's assets in a WebView. It uses a market-channel folder
 * such as web_mi when that folder holds an index.html, and falls back to the plain web folder
 * otherwise. onCreate sets the layout, then initView configures the WebView, exposes AndroidBridge
 * to the page's JavaScript and loads the chosen file URL. Going back uses WebView history first,
 * triggered either by the back button or by a rightward fling that starts near the left screen
 * edge. Long presses are consumed, so they get no default handling.
 */
package com.velvidex.a;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.velvidex.config.LibA;

import java.io.IOException;

public class H5Activity extends AppCompatActivity {

    private final String TAG = "H5Activity";

    private WebView mWebView;
    private GestureDetector mGestureDetector;
    /**
     * Width in pixels of the left strip where a fling must start. initView sets it to one tenth of
     * the screen width, for example 108 on a 1080-pixel-wide screen.
     */
    private int mEdgeThreshold; // 边缘区域阈值

    /**
     * 简化的手势监听器，仅检测左滑
     */
    public class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
        private static final int SWIPE_MIN_DISTANCE = 100; // 最小滑动距离
        private static final int SWIPE_MIN_VELOCITY = 100; // 最小滑动速度

        @Override
        public boolean onDown(@NonNull MotionEvent e) {
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // e1 can be null when the detector never saw the down event. The resulting exception
            // is caught and logged, and the method then returns false.
            try {
                // 仅处理从左侧边缘开始的滑动
                float startX = e1.getX();
                if (startX < mEdgeThreshold) {
                    float diffX = e2.getX() - e1.getX();
                    float diffY = Math.abs(e2.getY() - e1.getY());

                    // 检测左滑（向右滑动）
                    if (diffX > SWIPE_MIN_DISTANCE && velocityX > SWIPE_MIN_VELOCITY &&
                            diffY < diffX / 2) {
                        // 检查WebView是否可以后退
                        if (mWebView.canGoBack()) {
                            mWebView.goBack();
                            return true;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Also reached when the WebView has no history to go back to. The touch listener
            // ignores this result either way.
            return false;
        }
    }

    // 长按，禁止复制
    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        // 初始化WebView
        mWebView = findViewById(R.id.wv);
        // Settings and the JavaScript bridge are applied before loadUrl, so the first page load
        // already sees them.
        initWebViewSettings();

        // 加载URL
        String url = getH5Assets();
        Log.d(TAG, "Loading URL: " + url);
        mWebView.loadUrl(url);

        // 设置边缘阈值（屏幕宽度的1/10）
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Integer division, so the fraction is dropped.
        mEdgeThreshold = metrics.widthPixels / 10;

        // 初始化手势监听器
        mGestureDetector = new GestureDetector(this, new SwipeGestureListener());

        // 设置触摸监听器
        mWebView.setOnTouchListener((v, event) -> {
            // 先让手势检测器处理
            mGestureDetector.onTouchEvent(event);

            // 返回false以允许WebView自己处理其他触摸事件
            return false;
        });

        // Returning true consumes the long press, so the WebView's default long-press handling
        // does not run.
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // 返回 true 消费长按事件，阻止默认行为
                return true;
            }
        });

        // Fixes text scaling at 100 percent, so the system font-size setting does not enlarge the
        // page text.
        mWebView.getSettings().setTextZoom(100);
        mWebView.setLongClickable(false);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void initWebViewSettings() {
        WebSettings webSettings = mWebView.getSettings();

        // 启用JavaScript
        webSettings.setJavaScriptEnabled(true);

        // 启用DOM存储
        webSettings.setDomStorageEnabled(true);

        // 启用缩放
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false); // 隐藏缩放控件

        // 允许文件访问
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setAllowUniversalAccessFromFileURLs(true);

        // The page reaches this object as window.AndroidBridge. Only the methods marked
        // @JavascriptInterface are callable from JavaScript.
        mWebView.addJavascriptInterface(new AndroidBridge(), "AndroidBridge");
    }

    private String getH5Assets() {

        // Example: a channel containing "huawei" gives the prefix web_huawei and checks
        // web_huawei/index.html.
        String filePathPrefix = "web" + getString();

        String url = "file:///android_asset/" + filePathPrefix + "/index.html";

        // AssetManager 需要相对于 assets 目录的路径
        if (hasAssetFile(filePathPrefix + "/index.html")) {
            return url;
        }
        // Used when the channel folder lacks index.html. When the suffix is empty, this is the
        // same path that was just checked.
        return "file:///android_asset/" + "web" + "/index.html";
    }

    @NonNull
    private String getString() {

        // A null channel yields an empty suffix, so the plain web folder is used.
        if (LibA.getMarketChannel() == null) {
            Log.e(TAG, "Market channel is null");
            return "";
        }

        @SuppressLint("SdCardPath") String filePathPrefix = "";
        // The first case-sensitive contains match wins. For example, a channel like "huawei_mini"
        // picks _mi, because "mi" is tested first. A channel matching none of the five keeps the
        // empty suffix.
        if (LibA.getMarketChannel().contains("mi")) {
            filePathPrefix = "_mi";
        } else if (LibA.getMarketChannel().contains("huawei")) {
            filePathPrefix = "_huawei";
        } else if (LibA.getMarketChannel().contains("vivo")) {
            filePathPrefix = "_vivo";
        } else if (LibA.getMarketChannel().contains("oppo")) {
            filePathPrefix = "_oppo";
        } else if (LibA.getMarketChannel().contains("honor")) {
            filePathPrefix = "_honor";
        }
        return filePathPrefix;
    }

    private boolean hasAssetFile(String filePath) {
        try {
            // Opening and closing a stream is the existence test. A missing asset throws
            // IOException, which yields false.
            getAssets().open(filePath).close();
            return true;
        } catch (IOException e) {
            Log.d(TAG, "exception" + filePath + ", error: " + e.getMessage());
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        // 优先处理WebView返回
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5);

        initView();
    }

    @Override
    public void onDestroy() {
        // The null check covers the case where initView never assigned the WebView.
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }

    // 定义一个类，用于处理与JavaScript交互的方法
    public class AndroidBridge {

        private static final String TAG = "AndroidBridge";

        /**
         * WebView calls bridge methods on its own background thread, not on the UI thread.
         */
        @JavascriptInterface
        public String getPrivacyPolicyUrl() {
            // 返回隐私政策URL
            String url = LibA.getUserPrivacyUrl();
            Log.d(TAG, "getPrivacyPolicyUrl: " + url);
            return url;
        }

        @JavascriptInterface
        public String getUserAgreementUrl() {
            // 返回用户协议URL
            String url = LibA.getUserAgreementUrl();
            Log.d(TAG, "getUserAgreementUrl: " + url);
            return url;
        }
    }
}
