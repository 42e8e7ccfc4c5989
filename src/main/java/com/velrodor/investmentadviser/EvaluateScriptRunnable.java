/*
 * Loads the stored script, a javascript: URL, into the bridge's WebView, which runs it in the
 * current page.
 */
package com.velrodor.investmentadviser;

class EvaluateScriptRunnable implements Runnable {

    final WebNavigationBridge bridge;
    final String script;

    EvaluateScriptRunnable(WebNavigationBridge bridge, String script) {
        this.bridge = bridge;
        this.script = script;
    }

    @Override
    public void run() {
        bridge.getWebView().loadUrl(script);
    }

}
