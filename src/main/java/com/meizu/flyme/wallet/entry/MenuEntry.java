/*
 * Menu item whose icon is either the built-in add drawable, chosen when iconMark is "add", or a
 * drawable loaded elsewhere and handed in through setIconDrawable. needLoadIcon tells callers when
 * that outside load is needed. The title color is parsed from text into an optional Integer that
 * hasColor guards.
 */
package com.meizu.flyme.wallet.entry;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.meizu.flyme.wallet.WalletApplication;
import com.meizu.flyme.wallet.mz.R;
import com.meizu.hybrid.JsCmd;

public class MenuEntry {
    public String key;
    public String title;
    public JsCmd callback;
    public int id;
    public boolean enable;
    private static final String ICON_MARK_ADD = "add";
    public String iconMark;
    private Drawable iconDrawable;
    private Integer titleColor;

    /**
     * True for any non-empty iconMark other than "add"; "add" needs no load because
     * getIconDrawable supplies that resource itself.
     */
    public boolean needLoadIcon() {
        return hasIcon() && !isAddIcon();
    }

    public boolean hasIcon() {
        return !TextUtils.isEmpty(iconMark);
    }

    private boolean isAddIcon() {
        return ICON_MARK_ADD.equals(iconMark);
    }

    public void setIconDrawable(Drawable iconDrawable) {
        this.iconDrawable = iconDrawable;
    }

    /**
     * Returns null whenever iconMark is empty, even if a drawable was set earlier.
     */
    public Drawable getIconDrawable() {
        if(hasIcon()) {
            if(isAddIcon()) {
                return WalletApplication.getInstance().getApplicationContext()
                    .getResources().getDrawable(R.drawable.mz_tab_ic_add_dark);
            } else {
                return iconDrawable;
            }
        } else {
            return null;
        }
    }

    public void setTitleColor(String color) {
        try {
            if(!TextUtils.isEmpty(color)) {
                // The text must be a decimal integer such as "-1"; a form like "#FF0000" throws,
                // is logged, and leaves any earlier color unchanged.
                titleColor = Integer.parseInt(color);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean hasColor() {
        return titleColor != null;
    }

    /**
     * Call only after hasColor returns true, since unboxing a null titleColor throws
     * NullPointerException.
     */
    public int getColor() {
        return titleColor.intValue();
    }
}
