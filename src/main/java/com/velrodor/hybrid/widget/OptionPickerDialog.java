/*
 * Builds in code a bottom popup with a button bar above a NumberPicker; setOptions fills the
 * wheel, and showAt resets the picked flag and shows the popup. Every close passes through
 * onDismiss. Confirm sets picked before dismissing, so onDismiss skips the cancel listener, and
 * the pick listener then gets the wheel index. Any other close reaches onDismiss with picked false
 * and reports a cancel.
 */
package com.velrodor.hybrid.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.velrodor.hybrid.widget.pickview.OnItemPickListener;
import com.velrodor.hybrid.widget.pickview.OnPickCancelListener;

import java.util.List;

/**
 * A wheel of options that slides up at the bottom of a page, with cancel and confirm buttons. Confirm
 * reports the index of the option on the wheel; cancel, a tap outside or back reports a cancel.
 */
public class OptionPickerDialog implements PopupWindow.OnDismissListener {

    private final Context context;
    private final PopupWindow window;
    private final NumberPicker wheel;
    private OnItemPickListener pickListener;
    private OnPickCancelListener cancelListener;
    /**
     * True only between a confirm click and the next showAt; onDismiss reads it to tell a confirm
     * from a cancel.
     */
    private boolean picked;

    public OptionPickerDialog(Context context) {
        this.context = context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        Button cancel = button("取消", Color.GRAY);
        Button confirm = button("确定", 0xff4fa2ff);
        // Width 0 with weight 1 on both buttons splits the bar into two equal halves; -2 is
        // WRAP_CONTENT height.
        bar.addView(cancel, new LinearLayout.LayoutParams(0, -2, 1));
        bar.addView(confirm, new LinearLayout.LayoutParams(0, -2, 1));
        root.addView(bar, new LinearLayout.LayoutParams(-1, -2));

        wheel = new NumberPicker(context);
        // Blocking descendant focus keeps the wheel's inner text field from taking focus and
        // opening the keyboard.
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // Without wrapping, scrolling stops at the first and last option.
        wheel.setWrapSelectorWheel(false);
        root.addView(wheel, new LinearLayout.LayoutParams(-1, -2));

        // -1 is MATCH_PARENT width, and the last argument makes the popup focusable so back closes
        // it; the background drawable and outside touch let a tap outside dismiss it too.
        window = new PopupWindow(root, -1, -2, true);
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        window.setOutsideTouchable(true);
        window.setOnDismissListener(this);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Must be set before dismiss(), because dismiss runs onDismiss, which would
                // otherwise report a cancel.
                picked = true;
                window.dismiss();
                if (pickListener != null) {
                    pickListener.onItemPicked(wheel.getValue());
                }
            }
        });
    }

    private Button button(String text, int color) {
        Button button = new Button(context);
        button.setText(text);
        button.setTextColor(color);
        button.setBackgroundColor(Color.TRANSPARENT);
        return button;
    }

    public void setOptions(List<String> options) {
        // The old values are cleared first, so a larger new range never indexes past the old,
        // shorter array.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        // An empty list still leaves one position, 0, with no displayed text; three options give
        // the range 0..2.
        wheel.setMaxValue(Math.max(0, options.size() - 1));
        if (!options.isEmpty()) {
            wheel.setDisplayedValues(options.toArray(new String[0]));
        }
        wheel.setValue(0);
    }

    public void setOnPickListener(OnItemPickListener listener) {
        pickListener = listener;
    }

    public void setOnPickCancelListener(OnPickCancelListener listener) {
        cancelListener = listener;
    }

    public void showAt(View anchor) {
        // Reset on each show, so a confirm from an earlier showing does not hide a later cancel.
        picked = false;
        window.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onDismiss() {
        if (!picked && cancelListener != null) {
            cancelListener.onPickCancel();
        }
    }
}
