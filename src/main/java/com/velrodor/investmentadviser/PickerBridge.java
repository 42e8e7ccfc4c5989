/*
 * Serves JavaScript bridge calls that open native UI over the page: an option picker, a date
 * picker, a toast, the host activity's progress indicator and a popup that shows another URL.
 * execute dispatches on the method name and returns true for every handled name, even when
 * parameters are missing and nothing is shown. Popups come from the host's "up_popupwindow_layout"
 * resource when it exists, and otherwise from a layout built in code.
 */
package com.velrodor.investmentadviser;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.velrodor.hybrid.core.HybridCallback;
import com.velrodor.hybrid.core.HybridJsHandler;
import com.velrodor.hybrid.core.HybridWebView;
import com.velrodor.hybrid.widget.OptionPickerDialog;
import com.velrodor.investmentadviser.helpers.DatePickerHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Web JavaScript Bridge-选择器、对话框相关
 */
public class PickerBridge extends HybridJsHandler {

    /**
     * Fallback lower bound for the date picker when the call gives no startDate; it is parsed with
     * dateFormat.
     */
    public String minDate = "2015-12-01";
    /**
     * Callback of the latest execute call; it is overwritten on each call.
     */
    HybridCallback callback;
    /**
     * Single Toast reused by showToast, so repeated messages replace the text instead of queueing
     * new toasts.
     */
    private Toast toast;

    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    public boolean execute(String method, JSONObject param, HybridCallback hybridCallback) throws JSONException {
        this.callback = hybridCallback;
        // 弹出选项选择器
        if (TextUtils.equals(method, "pick")) {
            String options = null;
            if (param.has("options")) {
                options = param.getString("options");
            }
            if (!TextUtils.isEmpty(options)) {
                // options arrives as JSON array text; each element is read as a string and parsed
                // again as an object.
                JSONArray array = new JSONArray(options);
                if (array.length() > 0) {
                    List<String> labels = new ArrayList<>(array.length());
                    List<String> values = new ArrayList<>(array.length());
                    for (int i = 0; i < array.length(); i++) {
                        String optionJson = array.getString(i);
                        JSONObject obj = new JSONObject(optionJson);
                        // Entries missing either key are skipped in both lists, so labels and
                        // values stay aligned by index: [{"label":"A","value":"1"},{"label":"B"}]
                        // gives labels [A] and values [1].
                        if (obj.has("label") && obj.has("value")) {
                            labels.add(obj.getString("label"));
                            values.add(obj.getString("value"));
                        }
                    }
                    // The picker is still shown with empty lists when every entry was skipped; an
                    // empty or absent options array shows nothing.
                    this.showOptionPicker(labels, values);
                }
            }
            return true;
        } else if (TextUtils.equals(method, "datePick")) {
            this.showDatePicker(param);
            return true;
        } else if (TextUtils.equals(method, "showToast")) {
            // 显示Toast
            if (param.has("content")) {
                String content = param.getString("content");
                if (!TextUtils.isEmpty(content)) {
                    showToast(content);
                }
            }
            return true;
        } else if (TextUtils.equals(method, "showProgressDialog")) {
            if (param.has("status")) {
                String content = param.getString("status");

                // Status "1" shows and "2" hides the progress indicator of the host, which is cast
                // to UpWebViewActivity; other values do nothing.
                if ("1".equals(content)) {
                    ((UpWebViewActivity) getContext()).showProgress();
                } else if ("2".equals(content)) {
                    ((UpWebViewActivity) getContext()).hideProgress();
                }
            }
            return true;
        } else if (TextUtils.equals(method, "popupWindow")) {
            if (param.has("url")) {
                showPopupLayout(param.getString("url"));
            }
            return true;
        }

        return false;
    }

    private void showDatePicker(JSONObject param) throws JSONException {
        Date today = new Date();

        long minDateMillis = 0;
        long maxDateMillis;
        long defaultDateMillis;
        // All three bounds are epoch milliseconds. Without startDate the minimum is minDate, or 0
        // if that string fails to parse, and both the default and the maximum fall back to now.
        if (param.has("startDate")) {
            minDateMillis = param.getLong("startDate");
        } else {
            try {
                minDateMillis = dateFormat.parse(minDate).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        if (param.has("defaultDate")) {
            defaultDateMillis = param.getLong("defaultDate");
        } else {
            defaultDateMillis = today.getTime();
        }
        if (param.has("endDate")) {
            maxDateMillis = param.getLong("endDate");
        } else {
            maxDateMillis = today.getTime();
        }

        // The default millis are split into year, zero-based month and day in the default time
        // zone, as the dialog constructor expects.
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(defaultDateMillis));
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        DatePickerHelper dialog = new DatePickerHelper(getContext(), new DateChoiceListener(this), year, month, day);
        DatePicker datePicker = dialog.getDatePicker();
        datePicker.setMinDate(minDateMillis);
        datePicker.setMaxDate(maxDateMillis);
        dialog.setOnCancelListener(new DialogCancelListener(this));
        dialog.show();
    }

    private void showOptionPicker(List<String> labels, List<String> values) {
        OptionPickerDialog dialog = new OptionPickerDialog(getContext());
        dialog.setOptions(labels);
        dialog.setOnPickListener(new PickItemListener(this, values));
        dialog.setOnPickCancelListener(new PickCancelListener(this));
        dialog.showAt(getWebView());
    }

    public void showToast(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // Reusing the one toast means a second message updates the text and shows it again.
        if (toast != null) {
            toast.setText(content);
        } else {
            toast = Toast.makeText(getContext(), content, Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    /**
     * Converts dp to whole pixels, rounding to nearest by adding 0.5 before truncation: 5 dp at
     * density 1.5 gives 7.5 + 0.5 = 8 px.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    /**
     * Builds the fallback popup in code: a full-screen root holding a card with a WebView that
     * takes the spare height, a one-pixel divider and an OK button that closes the popup.
     */
    private void showPopupWindow(String url) {
        LinearLayout root = new LinearLayout(getContext());
        root.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0x99000000);

        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        // getIdentifier returns 0 when the host app has no drawable named "up_popupwindow_bg", and
        // the card then gets a plain color.
        int resid = getContext().getResources().getIdentifier("up_popupwindow_bg",
                "drawable", getContext().getPackageName());
        if (resid > 0) {
            content.setBackgroundResource(resid);
        } else {
            content.setBackgroundColor(0xffffffff);
        }
        // Spacing unit of 5 dp: at density 2 it is 10 px, which gives the card side margins of 30
        // px and top and bottom margins of 120 px.
        int padding = dpToPx(getContext(), 5);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
        params.setMargins(padding * 3, padding * 12, padding * 3, padding * 12);
        root.addView(content, params);

        HybridWebView webView = new HybridWebView(getContext());
        // Height 0 with weight 1 lets the WebView fill whatever height the divider and the 50 dp
        // button leave.
        LinearLayout.LayoutParams pp = new LinearLayout.LayoutParams(-1, 0, 1);
        pp.setMargins(padding, padding, padding, padding);
        content.addView(webView, pp);

        View line = new View(getContext());
        line.setBackgroundColor(0xffdedfe1);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, 1);
        content.addView(line, lp);

        Button okButton = new Button(getContext());
        okButton.setText("确定");
        okButton.setTextColor(0xff4fa2ff);
        okButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        okButton.setBackgroundDrawable(null);
        lp = new LinearLayout.LayoutParams(-1, dpToPx(getContext(), 50));
        content.addView(okButton, lp);

        // Focusable and not closed by outside touches; the OK button's listener receives this
        // window to dismiss it.
        final PopupWindow popupWindow = new PopupWindow(root, -1, -1);
        okButton.setOnClickListener(new PopupDismissListener(this, popupWindow));
        webView.loadUrl(url);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(getWebView(), Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);

    }

    private void showPopupLayout(String url) {
        // A host layout named "up_popupwindow_layout" must contain views tagged "up_webview" (a
        // WebView) and "up_btn_ok" (a Button), found by tag rather than by id.
        int resid = getContext().getResources().getIdentifier("up_popupwindow_layout", "layout", getContext().getPackageName());
        if (resid > 0) {
            View root = LayoutInflater.from(getContext()).inflate(resid, null);
            WebView webView = (WebView) root.findViewWithTag("up_webview");
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadUrl(url);
            Button button = (Button) root.findViewWithTag("up_btn_ok");
            final PopupWindow popupWindow = new PopupWindow(root, -1, -1);
            button.setOnClickListener(new PopupCloseListener(this, popupWindow));
            popupWindow.setOutsideTouchable(false);
            popupWindow.setFocusable(true);
            popupWindow.showAtLocation(getWebView(), Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
        } else {
            // Without that layout resource the popup is built in code instead.
            showPopupWindow(url);
        }
    }
}
