/*
 * A full-screen overlay with a dimmed background, hidden until show(name, idNum) fills in the
 * details and makes it visible. Either button hides it first and then calls the listener, if one
 * is set. isShowed reports whether it is currently visible.
 */
package com.obtarel.credit.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/** An in-screen layer (added over the ID-card screen) that asks to confirm the card's details before submitting. */
public class IDCardPrompthDialog extends FrameLayout {
    public interface OnIDCardPromtButtonClickedListener {
        void onPositiveButtonClick();

        void onNegativeButtonClick();
    }

    private OnIDCardPromtButtonClickedListener listener;
    private final TextView details;

    public IDCardPrompthDialog(Context context) {
        this(context, null);
    }

    public IDCardPrompthDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Semi-transparent black behind the box. Being clickable makes the layer take the touches,
        // so the screen below cannot be tapped while it shows.
        setBackgroundColor(0x99000000);
        setVisibility(GONE);
        setClickable(true);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(Color.WHITE);
        TextView text = new TextView(context);
        text.setText("请确认身份证信息与证件一致，提交后不可修改");
        text.setTextColor(0xFF404040);
        // 16 dp in pixels: on a density-2 screen pad is 32.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        box.addView(text);
        details = new TextView(context);
        details.setTextColor(0xFF202020);
        details.setPadding(pad, 0, pad, pad);
        box.addView(details);
        LinearLayout buttons = new LinearLayout(context);
        Button negative = new Button(context);
        negative.setText("返回修改");
        negative.setOnClickListener(v -> {
            // Hiding comes before the callback, so a listener that shows the layer again leaves it
            // visible.
            hide();
            if (listener != null) {
                listener.onNegativeButtonClick();
            }
        });
        Button positive = new Button(context);
        positive.setText("确认提交");
        positive.setOnClickListener(v -> {
            hide();
            if (listener != null) {
                listener.onPositiveButtonClick();
            }
        });
        // Width 0 with a weight of 1 for each button splits the row into two equal halves.
        buttons.addView(negative, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(positive, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        box.addView(buttons);
        // The box spans the full width and sits centred vertically in the overlay.
        addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setOnIDCardPromtButtonClickedListener(OnIDCardPromtButtonClickedListener listener) {
        this.listener = listener;
    }

    /** Shows the name and ID number to confirm. */
    public void show(String name, String idNum) {
        // The values are shown as given, so a null name shows the text "null".
        details.setText("姓名：" + name + "\n身份证号：" + idNum);
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public boolean isShowed() {
        return getVisibility() == VISIBLE;
    }
}
