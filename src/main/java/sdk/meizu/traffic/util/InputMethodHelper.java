/*
 * Shows or hides the soft keyboard for a WebView through InputMethodManager; showing is posted to
 * the view's queue and runs later, while hiding runs at once and reports whether it happened.
 */
package sdk.meizu.traffic.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;

public class InputMethodHelper {

    public static void showInputMethod(final Context context, final WebView webView) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(webView, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    /**
     * Returns false without trying when no input method is active or the WebView lacks focus.
     */
    public static boolean closeInputMethod(Context context, WebView webView) {
        boolean success = false;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive() && webView.hasFocus()) {
            success = imm.hideSoftInputFromWindow(webView.getApplicationWindowToken(), 0);
        }
        return success;
    }

}
