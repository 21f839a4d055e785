// Stand-in for the Tingyun (NetworkBench) APM agent: the web page's JavaScript monitor is not installed here.
package com.networkbench.agent.impl.instrumentation;

import android.webkit.WebView;

public final class NBSWebChromeClient {
    public static void initJSMonitor(WebView webView, int newProgress) {
    }
}
