/*
 * Builds the whole dialog in code as a vertical white box: a title, the content, a hidden tips
 * line, an input line shown only when withEdit is set, and a button row. Subclasses reach the
 * views through the protected fields and attach their own button clicks, since none are set here.
 */
package com.obtarel.credit.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The credit app's dialog frame: a title, a text, an optional input line and one or two buttons, built in code. */
public class CreditDialog extends Dialog {
    protected final TextView titleTv;
    protected final TextView contentTv;
    protected final TextView tipsTv;
    protected final EditText editText;
    protected final Button leftBtn;
    protected final Button rightBtn;

    public CreditDialog(Context context, boolean withEdit, boolean twoButtons) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // 16 dp converted to pixels, so 48 on a density-3 screen.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        titleTv = new TextView(context);
        titleTv.setTextSize(18);
        titleTv.setTextColor(0xFF202020);
        titleTv.setGravity(Gravity.CENTER);
        contentTv = new TextView(context);
        contentTv.setTextColor(0xFF404040);
        contentTv.setGravity(Gravity.CENTER);
        tipsTv = new TextView(context);
        tipsTv.setTextColor(0xFF1E88E5);
        tipsTv.setVisibility(View.GONE);
        editText = new EditText(context);
        // GONE rather than INVISIBLE, so a dialog without input leaves no empty gap.
        editText.setVisibility(withEdit ? View.VISIBLE : View.GONE);
        root.addView(titleTv);
        root.addView(contentTv);
        root.addView(tipsTv);
        root.addView(editText);
        LinearLayout buttons = new LinearLayout(context);
        leftBtn = new Button(context);
        leftBtn.setText("取消");
        rightBtn = new Button(context);
        rightBtn.setText("确定");
        LinearLayout.LayoutParams half = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        // When twoButtons is false the left button is still created but never added, so setting
        // its text or click has no visible effect.
        if (twoButtons) {
            buttons.addView(leftBtn, half);
        }
        // The right button gets a copy of the same weighted params, so two buttons share the row
        // equally and a lone right button fills it.
        buttons.addView(rightBtn, new LinearLayout.LayoutParams(half));
        root.addView(buttons);
        setContentView(root);
    }

    /**
     * Writes into titleTv rather than into the window's title.
     */
    @Override
    public void setTitle(CharSequence title) {
        titleTv.setText(title);
    }

    public TextView getTitleTv() {
        return titleTv;
    }

    public TextView getContentTv() {
        return contentTv;
    }

    public Button getLeftBtn() {
        return leftBtn;
    }

    public EditText getModifyEdit() {
        return editText;
    }

    public void setContent(CharSequence content) {
        contentTv.setText(content);
    }

    /**
     * setContent, setMessage and setMsg all set the same content text, so the last call wins.
     */
    public void setMessage(CharSequence message) {
        contentTv.setText(message);
    }

    public void setMsg(CharSequence message) {
        contentTv.setText(message);
    }

    public void setLeftText(CharSequence text) {
        leftBtn.setText(text);
    }

    public void setRightText(CharSequence text) {
        rightBtn.setText(text);
    }
}
