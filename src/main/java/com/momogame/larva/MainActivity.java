/*
 * Builds the game screen: a WebView loads the game URL from resources, and a bridge object exposed
 * to the page under JS_BRIDGE_NAME lets the page drive banner and reward-video ads through
 * WebViewController. onCreate wires the views, controller and bridge in a fixed order, and the
 * page listener shows the loading view while a page loads and hides it when the page finishes or
 * fails.
 */
package com.momogame.larva;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import app.ad.bridge.AdJsBridge;
import app.ad.bridge.WebViewController;
import app.ad.util.Logger;
import app.ad.util.XToast;

/**
 * 游戏入口：全屏WebView加载游戏页面，并向页面提供广告桥接对象
 */
public class MainActivity extends Activity {
    /**
     * 页面中访问桥接对象所用的名字
     */
    public static final String JS_BRIDGE_NAME = "AdJsBridge";
    /**
     * Banner size in dp, passed to setBannerInfo height first, then width.
     */
    private static final int BANNER_HEIGHT_DP = 50;
    private static final int BANNER_WIDTH_DP = 320;

    private View loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 日志只在debug包中打开
        Logger.setEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        setContentView(R.layout.activity_main);
        WebView webView = findViewById(R.id.web_view);
        FrameLayout bannerContainer = findViewById(R.id.banner_container);
        loadingView = findViewById(R.id.loading);

        WebViewController controller = new WebViewController(this, webView);
        AdJsBridge bridge = new AdJsBridge(this, controller);
        bridge.setBannerInfo(bannerContainer, BANNER_HEIGHT_DP, BANNER_WIDTH_DP);
        // The bridge is registered before loadUrl, since a JavaScript interface added to a WebView
        // only becomes visible to the page on the next load.
        controller.addJsInterface(bridge, JS_BRIDGE_NAME);
        controller.setPageListener(pageListener);
        controller.loadUrl(getString(R.string.game_url));
    }

    /**
     * 页面加载状态：开始时显示加载指示，结束或出错时隐藏，出错时提示错误信息。
     * PageListener.onStart 与 Activity.onStart 同名，所以由这个成员而不是 Activity 本身实现。
     */
    private final WebViewController.PageListener pageListener = new WebViewController.PageListener() {
        @Override
        public void onStart() {
            loadingView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onError(String msg) {
            loadingView.setVisibility(View.GONE);
            // The toast shows the controller's message unchanged; XToast drops it if another toast
            // is already on screen.
            XToast.makeText(MainActivity.this, msg).show();
        }

        @Override
        public void onFinish() {
            loadingView.setVisibility(View.GONE);
        }
    };
}
