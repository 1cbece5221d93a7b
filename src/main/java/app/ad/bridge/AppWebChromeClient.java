package app.ad.bridge;

import android.webkit.WebChromeClient;

/**
 * WebViewController 为 WebView 设置的 WebChromeClient
 */
public class AppWebChromeClient extends WebChromeClient {
}
