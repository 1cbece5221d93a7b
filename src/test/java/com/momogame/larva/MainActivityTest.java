/*
 * Starts MainActivity under Robolectric and checks its wiring: the game URL is loaded, the bridge
 * is registered, the WebView has JavaScript and DOM storage on with both clients set, page events
 * toggle the loading view, and page logs reach Logger only in debuggable builds. Page events are
 * driven by calling the WebViewClient callbacks directly rather than by loading a real page.
 */
package com.momogame.larva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import app.ad.bridge.AdJsBridge;
import app.ad.bridge.AppWebChromeClient;
import app.ad.util.XToast;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void resetStatics() {
        // XToast.showing is static, so a toast left by an earlier test would otherwise cause the
        // error toast checked here to be dropped.
        XToast.showing = false;
    }

    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static WebView webView(MainActivity activity) {
        return activity.findViewById(R.id.web_view);
    }

    @Test
    public void startLoadsGamePageWithBridgeAndHiddenBanner() {
        MainActivity activity = start();
        ShadowWebView shadow = shadowOf(webView(activity));

        assertEquals(activity.getString(R.string.game_url), shadow.getLastLoadedUrl());
        assertTrue(shadow.getJavascriptInterface(MainActivity.JS_BRIDGE_NAME) instanceof AdJsBridge);
        // Nothing has asked for a banner yet, so its container stays gone.
        assertEquals(View.GONE, activity.findViewById(R.id.banner_container).getVisibility());
    }

    @Test
    public void webViewIsConfiguredWithClients() {
        WebView webView = webView(start());
        WebSettings settings = webView.getSettings();

        assertTrue(settings.getJavaScriptEnabled());
        assertTrue(settings.getDomStorageEnabled());
        assertNotNull(shadowOf(webView).getWebViewClient());
        assertTrue(shadowOf(webView).getWebChromeClient() instanceof AppWebChromeClient);
    }

    @Test
    public void pageEventsToggleLoadingAndErrorShowsToast() {
        MainActivity activity = start();
        WebView webView = webView(activity);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        View loading = activity.findViewById(R.id.loading);

        // onPageStarted shows the loading view and onPageFinished hides it, through the page
        // listener that MainActivity gives the controller.
        client.onPageStarted(webView, "http://localhost/", null);
        assertEquals(View.VISIBLE, loading.getVisibility());
        client.onPageFinished(webView, "http://localhost/");
        assertEquals(View.GONE, loading.getVisibility());

        client.onPageStarted(webView, "http://localhost/", null);
        // The error hides the loading view, and the toast text contains "description:" followed by
        // the WebView's error description.
        client.onReceivedError(webView, -2, "net::ERR_NAME_NOT_RESOLVED", "http://localhost/");
        assertEquals(View.GONE, loading.getVisibility());
        TextView toast = activity.findViewById(R.id.x_toast_message);
        assertTrue(toast.getText().toString().contains("description:net::ERR_NAME_NOT_RESOLVED"));
    }

    @Test
    public void pageLogReachesLoggerOnlyWhenDebuggable() {
        AdJsBridge releaseBridge = (AdJsBridge) shadowOf(webView(start())).getJavascriptInterface(MainActivity.JS_BRIDGE_NAME);
        releaseBridge.log("from release");
        // The first activity starts with FLAG_DEBUGGABLE clear, so Logger is switched off. The
        // page's log is written at info level, below warn, and therefore leaves no CTHY entry.
        assertTrue(ShadowLog.getLogsForTag("CTHY").isEmpty());

        // The flag is set on the application info before the second activity starts, so its
        // onCreate switches Logger on. The order matters because Logger.enabled is static and is
        // set again on every start.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        AdJsBridge debugBridge = (AdJsBridge) shadowOf(webView(start())).getJavascriptInterface(MainActivity.JS_BRIDGE_NAME);
        debugBridge.log("from debug");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("CTHY");
        ShadowLog.LogItem last = logs.get(logs.size() - 1);
        assertEquals(Log.INFO, last.type);
        assertTrue(last.msg.endsWith("]: from debug"));
    }
}
