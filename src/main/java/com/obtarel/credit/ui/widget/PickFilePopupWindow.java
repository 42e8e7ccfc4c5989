/*
 * A full-width popup with three rows. Each row first dismisses the sheet and then calls the
 * matching listener method, if a listener is set. show() anchors it to the decor view at the
 * bottom of the screen.
 */
package com.obtarel.credit.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/** The bottom sheet that offers the camera, the album or cancel. */
public class PickFilePopupWindow extends PopupWindow {
    public interface OnItemClickListener {
        void onCameraClick() throws Exception;

        void onGalleryClick();

        void onCancleClick();
    }

    private OnItemClickListener mListener;
    private final Context mContext;

    public PickFilePopupWindow(Context context) {
        super(context);
        mContext = context;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        layout.addView(item(context, "拍照", v -> {
            dismiss();
            try {
                if (mListener != null) {
                    mListener.onCameraClick();
                }
            } catch (Exception e) {
                // onCameraClick may throw a checked exception, which a click handler cannot pass
                // on, so it is rethrown wrapped in a RuntimeException on the main thread.
                throw new RuntimeException(e);
            }
        }));
        layout.addView(item(context, "从相册选择", v -> {
            dismiss();
            if (mListener != null) {
                mListener.onGalleryClick();
            }
        }));
        layout.addView(item(context, "取消", v -> {
            dismiss();
            if (mListener != null) {
                mListener.onCancleClick();
            }
        }));
        setContentView(layout);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable together with a background drawable, even a transparent one, lets a touch
        // outside or a back press close the sheet without calling the listener.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private static TextView item(Context context, String text, View.OnClickListener listener) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.BLACK);
        view.setTextSize(16);
        view.setGravity(Gravity.CENTER);
        // 14 dp in pixels, for example 42 on a density-3 screen.
        int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setOnClickListener(listener);
        return view;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /** Shows the sheet at the bottom of the screen it was made for. */
    public void show() {
        // The cast throws ClassCastException if the sheet was built with a context that is not an
        // Activity.
        showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}
