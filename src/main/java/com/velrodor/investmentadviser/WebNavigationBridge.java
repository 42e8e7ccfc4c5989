/*
 * Serves JavaScript bridge calls that drive the native screen: opening and closing pages, title
 * bar text and colors, action buttons and login. It also keeps state shared with its helpers:
 * event and query are read by ActionClickListener and DateSetListenerImpl, and year, month and day
 * hold the date picker's current date. Results go back to the page by posting a javascript: URL to
 * the WebView through evaluateScript.
 */
package com.velrodor.investmentadviser;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.graphics.Color;
import android.text.TextUtils;

import com.ta.utdid2.android.utils.StringUtils;
import com.velrodor.hybrid.core.HybridCallback;
import com.velrodor.hybrid.core.HybridJsHandler;
import com.velrodor.third.activity.UPStockMainActivity;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Web JavaScript Bridge-界面导航
 */
public class WebNavigationBridge extends HybridJsHandler {

    private HybridCallback callback;
    /**
     * Created on the first showDatePicker call and reused afterwards.
     */
    private DatePickerDialog datePicker;

    @Override
    public boolean execute(String method, JSONObject param, HybridCallback hybridCallback) throws JSONException {
        this.callback = hybridCallback;

        // 打开新的Web界面
        if (TextUtils.equals(method, "open")) {
            String url = null;
            if (param.has("url")) {
                url = param.getString("url");
            }
            if (!TextUtils.isEmpty(url)) {
                // How a page opens depends on the host type: UpWebViewActivity uses launch and
                // UPStockMainActivity uses startWebFunc, while any other context ignores the call.
                if (getContext() instanceof UpWebViewActivity) {
                    ((UpWebViewActivity) getContext()).launch(getContext(), url, true);
                } else if (getContext() instanceof UPStockMainActivity) {
                    ((UPStockMainActivity) getContext()).startWebFunc(getContext(), url, true);
                }
            }
            return true;
        } else if (TextUtils.equals(method, "close")) {
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
            return true;
        } else if (TextUtils.equals(method, "showAction")) {
            String title = null;
            String url = null;
            if (param.has("action")) {
                title = param.getString("action");
            }
            if (param.has("url")) {
                url = param.getString("url");
            }
            // event is cleared when absent, but query keeps the value from an earlier call when
            // absent.
            if (param.has("event")) {
                event = param.getString("event");
            } else {
                event = null;
            }
            if (param.has("query")) {
                query = param.getString("query");
            }
            // A non-empty url takes priority; an event is used only when there is no url, and then
            // the host is cast to UpWebViewActivity.
            if (getWebView() != null && !StringUtils.isEmpty(url)) {
                getWebView().showAction(title, url);
            } else if (getWebView() != null && !StringUtils.isEmpty(event)) {
                ((UpWebViewActivity) getContext()).showAction2(title, new ActionClickListener(this));
            }
            return true;
        } else if (TextUtils.equals(method, "setTitle")) {
            if (param.has("title")) {
                String title = param.getString("title");
                if (getWebView() != null) {
                    getWebView().setTitle(title);
                }
            }
            if (param.has("bgColor")) {
                String bgColor = param.getString("bgColor");
                if (bgColor.startsWith("#") && getContext() instanceof UpWebViewActivity) {
                    // A six-digit "#RRGGBB" is made opaque by inserting ff as alpha, so "#336699"
                    // becomes "#ff336699"; colors that Color.parseColor rejects are ignored.
                    if (bgColor.length() == 7) {
                        bgColor = bgColor.replace("#", "#ff");
                    }
                    try {
                        int color = Color.parseColor(bgColor);
                        ((UpWebViewActivity) getContext()).setTitleBarColor(color);
                    } catch (IllegalArgumentException e) {
                    }
                }
            }
            if (param.has("textColor")) {
                String textColor = param.getString("textColor");
                if (textColor.startsWith("#") && getContext() instanceof UpWebViewActivity) {
                    if (textColor.length() == 7) {
                        textColor = textColor.replace("#", "#ff");
                    }
                    try {
                        int color = Color.parseColor(textColor);
                        ((UpWebViewActivity) getContext()).setTextColorAll(color);
                    } catch (IllegalArgumentException e) {
                    }
                }
            }
            return true;
        } else if (TextUtils.equals(method, "showActions")) {
            ((UpWebViewActivity) getContext()).handleActions(param);
            return true;
        } else if (TextUtils.equals(method, "userLogin")) {
            // A host that is not an UPStockMainActivity makes the cast throw, and the exception is
            // swallowed, so the call does nothing.
            try {
                ((UPStockMainActivity) getContext()).toLogin();
            } catch (Exception e) {
            }
            return true;
        }

        return false;
    }

    /**
     * Current picker date, seeded from today on first use and overwritten by DateSetListenerImpl
     * with each chosen date; month is zero-based.
     */
    int year;
    int month;
    int day;
    /**
     * event names the page function, or the "openDate" mode, for the action button; query names
     * the function that receives a chosen date.
     */
    String event;
    String query;
    private DatePickerDialog.OnDateSetListener dateSetListener = new DateSetListenerImpl(this);

    /**
     * Posts the script to the WebView so that loadUrl runs later on the view's UI thread.
     */
    final void evaluateScript(final String script) {
        getWebView().post(new EvaluateScriptRunnable(this, script));
    }

    /**
     * The dialog is built once with today's date, and later calls show the same dialog. The chosen
     * date is reported through dateSetListener, which reads the query field.
     */
    final void showDatePicker(String query) {
        if (datePicker == null) {
            final Calendar c = Calendar.getInstance();
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);
            // 设置当前日期
            datePicker = new DatePickerDialog(getContext(), dateSetListener, year, month, day);
        }

        datePicker.show();
    }
}
