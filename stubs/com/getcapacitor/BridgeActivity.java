// Stand-in for Capacitor's com.getcapacitor.BridgeActivity: shows the app's web content
// (assets public/index.html) in a WebView with JavaScript on, kept in a Bridge.
package com.getcapacitor;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

public class BridgeActivity extends Activity {

    private Bridge bridge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        try (InputStream in = getAssets().open("public/index.html")) {
            String html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            // Loads the page as data; Capacitor instead serves web content from a local server.
            webView.loadDataWithBaseURL("file:///android_asset/public/", html, "text/html", "UTF-8", null);
        } catch (IOException e) {
            throw new IllegalStateException("No web content in assets", e);
        }
        bridge = new Bridge(webView);
    }

    public Bridge getBridge() {
        return bridge;
    }
}
