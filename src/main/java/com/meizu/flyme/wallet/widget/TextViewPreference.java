/*
 * Shows a text in the preference's widget frame. The setters store the text and call
 * notifyChanged. onBindView creates or reuses a tagged TextView in the frame, fills it, and then
 * calls onBindWidget so that subclasses can add their own views.
 */
package com.meizu.flyme.wallet.widget;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** A preference with a text at its right end (its widget), such as a state. */
public class TextViewPreference extends Preference {
    private CharSequence mWidgetText;

    public TextViewPreference(Context context) {
        super(context);
    }

    public TextViewPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWidgetLayoutText(int resId) {
        setWidgetLayoutText(getContext().getString(resId));
    }

    public void setWidgetLayoutText(CharSequence text) {
        mWidgetText = text;
        // The stored text reaches the screen only on the rebind that notifyChanged brings about.
        notifyChanged();
    }

    public CharSequence getWidgetLayoutText() {
        return mWidgetText;
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        ViewGroup frame = view.findViewById(android.R.id.widget_frame);
        if (frame == null) {
            // A layout without a widget frame shows no text and does not call onBindWidget.
            return;
        }
        frame.setVisibility(View.VISIBLE);
        // The tag lookup reuses the TextView that an earlier bind added to the same row.
        TextView text = frame.findViewWithTag(TextViewPreference.class);
        if (text == null) {
            text = new TextView(getContext());
            text.setTag(TextViewPreference.class);
            // Index 0 keeps the text ahead of anything that subclasses append in onBindWidget.
            frame.addView(text, 0);
        }
        text.setText(mWidgetText);
        // The hook runs last, after the text has been set.
        onBindWidget(frame);
    }

    /** Subclasses add to the widget frame. */
    protected void onBindWidget(ViewGroup frame) {
    }
}
