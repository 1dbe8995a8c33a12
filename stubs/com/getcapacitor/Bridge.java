// Stand-in for Capacitor's com.getcapacitor.Bridge: holds the WebView that shows the app's web content.
package com.getcapacitor;

import android.webkit.WebView;

public class Bridge {

    private final WebView webView;

    public Bridge(WebView webView) {
        this.webView = webView;
    }

    public WebView getWebView() {
        return webView;
    }
}
