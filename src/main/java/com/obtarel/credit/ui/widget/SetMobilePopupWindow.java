/*
 * A full-width bottom popup with two rows. The first row dismisses the sheet and then calls the
 * listener, if one is set; the second row only dismisses. show() anchors it to the activity's
 * decor view at the bottom of the screen.
 */
package com.obtarel.credit.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/** The bottom sheet of the profile screen's phone row: change the phone number, or cancel. */
public class SetMobilePopupWindow extends PopupWindow {
    public interface OnItem1ClickListener {
        void onItemClick();
    }

    private final Context mContext;
    private OnItem1ClickListener mListener;

    public SetMobilePopupWindow(Context context) {
        super(context);
        mContext = context;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        TextView change = item(context, "更换手机号");
        change.setOnClickListener(v -> {
            dismiss();
            if (mListener != null) {
                mListener.onItemClick();
            }
        });
        TextView cancel = item(context, "取消");
        cancel.setOnClickListener(v -> dismiss());
        layout.addView(change);
        layout.addView(cancel);
        setContentView(layout);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable together with the transparent background drawable lets a touch outside or a
        // back press close the sheet without calling the listener.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private static TextView item(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.BLACK);
        view.setTextSize(16);
        view.setGravity(Gravity.CENTER);
        // 14 dp converted to pixels for the current screen.
        int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    /**
     * Replaces any earlier listener. With no listener set, the change row only dismisses the
     * sheet.
     */
    public void setOnOitemClickListener(OnItem1ClickListener listener) {
        mListener = listener;
    }

    public void show() {
        // The cast throws ClassCastException when the context is not an Activity.
        showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}
