/*
 * A dimmed overlay that shows one delivered notice. show builds the title, text and close row,
 * adds the overlay to the parent given in the constructor and returns it. A tap on the text hands
 * the redirect url to ResourceDeliveryOnClick, and dismiss removes the overlay from whatever
 * parent holds it.
 */
package com.obtarel.credit.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtarel.credit.util.ResourceDeliveryOnClick;

import obtarel.net.SMYResourceDeliveryServiceProto;

/** A server-delivered notice laid over a screen: its title and text; a tap opens its link, "关闭" removes it. */
public class ResourceImageDialog extends FrameLayout {
    private final ViewGroup parent;

    public ResourceImageDialog(Context context, ViewGroup parent, int type) {
        super(context);
        this.parent = parent;
        setBackgroundColor(0x99000000);
        setClickable(true);
    }

    /**
     * Each call adds another box to the overlay. With a null parent the overlay is built but not
     * attached, so the caller must add it.
     */
    public ResourceImageDialog show(final SMYResourceDeliveryServiceProto.RlsDeliveryInfo info) {
        LinearLayout box = new LinearLayout(getContext());
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(Color.WHITE);
        TextView title = new TextView(getContext());
        title.setText(info.getResourceTitle());
        title.setTextSize(18);
        TextView content = new TextView(getContext());
        content.setText(info.getResourceContent());
        content.setOnClickListener(v -> ResourceDeliveryOnClick.deliveryOnClick(getContext(), info.getResourceRedirectUrl()));
        TextView close = new TextView(getContext());
        close.setText("关闭");
        close.setGravity(Gravity.CENTER);
        close.setOnClickListener(v -> dismiss());
        box.addView(title);
        box.addView(content);
        box.addView(close);
        addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        if (parent != null) {
            parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return this;
    }

    public void dismiss() {
        // Does nothing when the overlay is not attached, so calling it twice is harmless.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
