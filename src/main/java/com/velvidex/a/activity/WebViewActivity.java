/*
 * Shows a web page whose title and address arrive as intent extras. initView binds the back
 * button, title, web view and a loading view. initData then sets the title, attaches a chrome
 * client and a page client, enables JavaScript and DOM storage, and loads the address. The loading
 * view is made visible when loading is requested and each time a page starts, and hidden once
 * progress reports 100. The web view is destroyed together with the activity.
 */
package com.velvidex.a.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvidex.a.R;
import com.velvidex.a.base.BaseActivity;

public class WebViewActivity extends BaseActivity {

    private ImageView webBack;
    private TextView webTxtTitle;//标题
    private WebView webWebview;
    private TextView webLogin;


    @Override
    public int getContentLayout() {
        return R.layout.activity_web_view;
    }

    @Override
    public void initData() {

        Intent intent = getIntent();
        // initData uses the views bound in initView, so initView must already have run; with no
        // intent, nothing is loaded and the title stays as the layout set it.
        if (intent != null) {
            String tiele = intent.getStringExtra("webTiele");
            String uri = intent.getStringExtra("webUri");
            webTxtTitle.setText(tiele);


            WebChromeClient webChromeClient = new WebChromeClient() {

                @Override
                public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                    return super.onConsoleMessage(consoleMessage);
                }

                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    // Only the exact value 100 hides the loading view; lower progress values leave
                    // its visibility unchanged.
                    if (newProgress == 100) {
                        webLogin.setVisibility(View.GONE);

                    }
                    super.onProgressChanged(view, newProgress);
                }
            };
            WebViewClient webViewClient = new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                    return super.shouldOverrideUrlLoading(view, request);
                }

                @Override
                public void onPageFinished(WebView view, String url) {


                    super.onPageFinished(view, url);
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    // Runs on every page start, so a link followed inside the web view shows the
                    // loading view again until progress reaches 100.
                    webLogin.setVisibility(View.VISIBLE);

                }


                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    super.onReceivedSslError(view, handler, error);
                }
            };
            // Both clients and the settings are applied before loadUrl, so the first page already
            // loads with them in effect.
            webWebview.setWebChromeClient(webChromeClient);
            webWebview.setWebViewClient(webViewClient);
            webWebview.getSettings().setJavaScriptEnabled(true);
            webWebview.getSettings().setDomStorageEnabled(true);

            webWebview.loadUrl(uri);
            // Shown right after the load is requested, before any client callback has fired.
            webLogin.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public void initView() {
        webBack = findViewById(R.id.btn_back);
        webTxtTitle = findViewById(R.id.tv_title);
        webWebview = findViewById(R.id.web_webview);
        webLogin = findViewById(R.id.web_login);
        // The back button closes the activity; it does not step back through the web view's
        // history.
        webBack.setOnClickListener(v -> {
            mActivity.finish();
        });
    }

    @Override
    public void onDestroy() {
        // The web view is released after the base teardown and relies on initView having assigned
        // the field.
        super.onDestroy();
        webWebview.destroy();
    }
}
