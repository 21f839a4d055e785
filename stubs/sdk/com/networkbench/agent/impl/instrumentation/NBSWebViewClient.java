// Stand-in for the Tingyun (NetworkBench) APM agent: its web view client records nothing here and
// behaves as the plain WebViewClient.
package com.networkbench.agent.impl.instrumentation;

import android.webkit.WebViewClient;

public class NBSWebViewClient extends WebViewClient {
}
