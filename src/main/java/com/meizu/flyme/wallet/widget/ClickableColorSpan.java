/*
 * Base for clickable text spans that color their text from a color resource, drop the underline
 * and leave clicks to subclasses.
 */
package com.meizu.flyme.wallet.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

import com.meizu.flyme.wallet.WalletApplication;

public abstract class ClickableColorSpan extends ClickableSpan {
    protected int colorResId;

    public ClickableColorSpan(int colorResId) {
        this.colorResId = colorResId;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(WalletApplication.getInstance().getResources().getColor(colorResId));
        // 0xffffff has a zero alpha byte, so the span's background is fully transparent.
        ds.bgColor = 0xffffff;
        ds.setUnderlineText(false);
    }
}
