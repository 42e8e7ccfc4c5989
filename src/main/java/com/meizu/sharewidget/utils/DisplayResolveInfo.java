package com.meizu.sharewidget.utils;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

/**
 * One share target of the grid: the resolved activity, its label and icon (loaded later, then
 * framed once: isTransform) and the intent to send to it (null: the shared intent itself).
 */
public class DisplayResolveInfo {
    public ResolveInfo ri;
    public CharSequence displayLabel;
    public Drawable displayIcon;
    public Intent origIntent;
    public boolean isTransform;

    public DisplayResolveInfo(ResolveInfo ri, CharSequence label, Intent origIntent) {
        this.ri = ri;
        this.displayLabel = label;
        this.origIntent = origIntent;
    }
}
