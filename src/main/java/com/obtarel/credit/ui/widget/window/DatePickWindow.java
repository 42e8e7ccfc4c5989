/*
 * A full-width popup built in code: a white vertical layout holding a title TextView, a DatePicker
 * and an OK button. setDefaultDate initializes the picker and hooks its change listener, which
 * forwards every date change to whichever DateChangeLister is set at that moment. The OK button
 * forwards to OnOkClickListener. The window offers no date getter, so the caller tracks the date
 * through its lister. getTitleTv exposes the title view so the caller can attach its own
 * behaviour.
 */
package com.obtarel.credit.ui.widget.window;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/** A bottom sheet to pick a date: a title line (the caller may make it a choice of its own), the picker, OK. */
public class DatePickWindow extends PopupWindow {
    public interface OnOkClickListener {
        void click(android.view.View v);
    }

    public interface DateChangeLister {
        void dateChangeListener(int selectYear, int selectMonth, int selectDay);
    }

    private final TextView titleTv;
    private final DatePicker picker;
    private final Button ok;
    private DateChangeLister changeLister;

    public DatePickWindow(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        titleTv = new TextView(context);
        titleTv.setTextColor(0xFF1E88E5);
        picker = new DatePicker(context);
        ok = new Button(context);
        ok.setText("确定");
        layout.addView(titleTv);
        layout.addView(picker);
        layout.addView(ok);
        setContentView(layout);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets the popup take key and touch events. Together with the transparent
        // background drawable set next, the popup can close on back or on a touch outside it.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public TextView getTitleTv() {
        return titleTv;
    }

    public void setIitle(String title) {
        titleTv.setText(title);
    }

    public void setMaxDate(long time) {
        picker.setMaxDate(time);
    }

    public void setMinDate(long time) {
        picker.setMinDate(time);
    }

    /**
     * The month is zero-based as DatePicker uses it (0 is January), and the lister receives the
     * same zero-based month. Without this call, date changes are never reported.
     */
    public void setDefaultDate(int year, int month, int day) {
        picker.init(year, month, day, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int y, int m, int d) {
                if (changeLister != null) {
                    changeLister.dateChangeListener(y, m, d);
                }
            }
        });
    }

    public void setOnOkClickListener(final OnOkClickListener listener) {
        ok.setOnClickListener(listener::click);
    }

    public void setDateChangeLister(DateChangeLister lister) {
        changeLister = lister;
    }
}
