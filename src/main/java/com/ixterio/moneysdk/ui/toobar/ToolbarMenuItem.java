/*
 * Holds one toolbar action. SuiToolbar copies its group, id, order, title, icon, enabled flag and
 * show-as-action mode into a real MenuItem, and matches clicks back to it by item id.
 */
package com.ixterio.moneysdk.ui.toobar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.MenuItem;

public class ToolbarMenuItem {
    private Context context;
    private int groupId;
    private int itemId;
    private int order;
    private CharSequence title;
    /**
     * Defaults: always shown as an action, visible and enabled.
     */
    private int showAsAction = MenuItem.SHOW_AS_ACTION_ALWAYS;
    private boolean visible = true;
    private boolean enabled = true;

    private Drawable icon;

    public ToolbarMenuItem(Context context, int groupId, int itemId, int order, CharSequence title) {
        // Keeps the application context, which is used only to load icons in setIconRes.
        this.context = context.getApplicationContext();
        this.groupId = groupId;
        this.itemId = itemId;
        this.order = order;
        this.title = title;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setShowAsAction(int action) {
        this.showAsAction = action;
    }

    public void setIcon(Drawable drawable) {
        this.icon = drawable;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public CharSequence getTitle() {
        return title;
    }

    public void setIconRes(int resId) {
        setIcon(ContextCompat.getDrawable(context, resId));
    }

    public int getItemId() {
        return itemId;
    }

    public int getOrder() {
        return order;
    }

    public int getShowAsAction() {
        return showAsAction;
    }

    public Drawable getIcon() {
        return icon;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
