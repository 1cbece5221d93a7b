/*
 * Wraps one WebView: the constructor applies its settings and installs a page client and a chrome
 * client, and the other methods forward calls such as loadUrl and addJsInterface to that view. The
 * page client logs each load start, finish and error and passes them on to an optional
 * PageListener, which may be set or replaced at any time after construction. Because init installs
 * its own clients, a later setWebViewClient or setWebChromeClient call replaces them, while a null
 * argument is ignored and the installed client stays.
 */
package app.ad.bridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.ad.util.Logger;

import java.util.Locale;

/**
 * WebView控制器，处理一系列关于WebView的方法
 */

public class WebViewController {

    private WebView webView;
    private Context context;
    /**
     * Optional; every client callback checks it for null, so pages can load before any listener is
     * set.
     */
    private PageListener listener;

    private long timeoutMs = 20 * 1000;

    public WebViewController(Context context, WebView webView) {
        this.webView = webView;
        this.context = context;
        init();
    }

    /**
     * Runs once from the constructor, so the view is configured and has its clients before a
     * caller can load any URL.
     */
    private void init() {
        configureSettings();
        setupClients();
        setWebChromeClient(new AppWebChromeClient());
    }

    public void setPageListener(PageListener listener) {
        this.listener = listener;
    }

    /**
     * AdJsBridge.evaluateJs also calls this with javascript: URLs to run code in the page.
     */
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    /**
     * Enables JavaScript, which the bridge methods need, plus DOM storage, the app cache and
     * database storage kept in private app directories.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void configureSettings() {
        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSetting.setDomStorageEnabled(true);// 设置可以使用localStorage
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);// 设置适应屏幕
        webSetting.setBuiltInZoomControls(true);
        webSetting.setUseWideViewPort(true);// 适应分辨率
        webSetting.setSupportMultipleWindows(true);
        // HTML5 cache and database storage
        String appCachePath = context.getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        // getDir creates the cache and db directories when they are missing, so both paths exist
        // before they are handed to the settings.
        webSetting.setAppCachePath(appCachePath);
        webSetting.setAppCacheEnabled(true);
        // Long.MAX_VALUE puts no practical cap on the app cache size.
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        String databasePath = context.getApplicationContext().getDir("db", Context.MODE_PRIVATE).getPath();
        webSetting.setDatabasePath(databasePath);
        webSetting.setDatabaseEnabled(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
    }

    /**
     * Start and finish are reported first to the hooks and then to the listener, in that order.
     */
    private void setupClients() {
        final WebViewClient webClient = new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Logger.info("CTHY_TOOLS", "页面加载开始:%s", url);
                hookPageStart();
                if(listener != null) {
                    listener.onStart();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Logger.info("CTHY_TOOLS", "页面加载完成:%s", url);
                hookPageFinish();
                if(listener != null) {
                    listener.onFinish();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // An error also ends the load, so the finish hook runs here too, but the listener
                // gets onError rather than onFinish from this callback.
                hookPageFinish();
                final String errorMsg = "页面加载错误, errorCode:%d, description:%s, failingUrl:%s";
                Logger.error("CTHY_ERROR", errorMsg, errorCode, description, failingUrl);
                if(listener != null) {
                    // One format string feeds both the log and the listener; Locale.getDefault()
                    // sets how the %d error code is formatted.
                    listener.onError(String.format(Locale.getDefault(), errorMsg, errorCode, description, failingUrl));
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }
        };
        // Goes through setWebViewClient, so its null check applies here as well.
        setWebViewClient(webClient);
    }

    @SuppressLint("JavascriptInterface")
    public void addJsInterface(Object object, String name) {
        webView.addJavascriptInterface(object, name);
    }

    public void setWebViewClient(WebViewClient client) {
        if(client == null) {
            return;
        }
        webView.setWebViewClient(client);
    }

    public void setWebChromeClient(WebChromeClient client) {
        if(client == null) {
            return;
        }
        webView.setWebChromeClient(client);
    }

    /**
     * 页面开始加载的钩子
     */
    private void hookPageStart() {

    }

    /**
     * 页面加载结束的钩子
     */
    private void hookPageFinish() {

    }

    /**
     * Receives page load events from the client set up above: onStart for each start, onFinish for
     * each finish and onError with the formatted message when a load fails.
     */
    public interface PageListener {
        void onStart();
        void onError(String msg);
        void onFinish();
    }
}
