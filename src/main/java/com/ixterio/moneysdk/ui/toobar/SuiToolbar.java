/*
 * Custom toolbar that inflates its own layout holding a back area (icon and title), a subtitle and
 * an ActionMenuView, and forwards clicks on them to listeners set by the owner. Menu entries are
 * kept as ToolbarMenuItem objects: setMenuItemList copies them, refreshMenu rebuilds the
 * ActionMenuView's menu from that copy, and each click is mapped back to its ToolbarMenuItem by
 * item id. One colour, textAndIconColor, tints the back icon, both titles and the menu text, and
 * setTextAndIconColor reapplies it to all of them.
 */
package com.ixterio.moneysdk.ui.toobar;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.view.menu.ActionMenuItemView;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixterio.moneysdk.R;

import java.util.ArrayList;
import java.util.List;

public class SuiToolbar extends Toolbar {

    private Activity activity;
    private Resources resources;
    /**
     * Private copy of the owner's items; clicks are resolved against it, so it must match what
     * refreshMenu put in the menu.
     */
    private ArrayList<ToolbarMenuItem> menuItems = new ArrayList<>();
    private BackClickListener backClickListener;
    private MenuItemSelectListener menuItemSelectListener;
    private SubTitleClickListener subTitleClickListener;

    private ActionMenuView actionMenuView;
    private View backView;
    private ImageView backIconView;
    private TextView backTitleView;
    private TextView subTitleView;

    /**
     * Starts from the actionbar_right_menu_color resource and changes only through
     * setTextAndIconColor.
     */
    private int textAndIconColor;

    public interface MenuItemSelectListener {
        boolean onMenuItemSelected(ToolbarMenuItem item);
    }

    /**
     * 左上角返回按钮点击事件
     */
    public interface BackClickListener {
        void onBackClick(View v);
    }

    public interface SubTitleClickListener {
        void onSubTitleClick(View v);
    }

    public SuiToolbar(Context context) {
        super(context);
        init(context);
    }

    public SuiToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SuiToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor ends here. The layout is inflated into this view first, because findViews
     * and bindListeners need its children.
     */
    private void init(Context context) {
        resources = context.getResources();
        LayoutInflater.from(context).inflate(R.layout.sui_toolbar_layout, this, true);
        findViews();
        bindListeners();
    }

    private void findViews() {
        actionMenuView = (ActionMenuView) findViewById(R.id.sui_toolbar_action_menu_view);
        backView = findViewById(R.id.sui_toolbar_back);
        backIconView = (ImageView) findViewById(R.id.sui_toolbar_back_iv);
        backTitleView = (TextView) findViewById(R.id.sui_toolbar_back_title);
        subTitleView = (TextView) findViewById(R.id.sui_toolbar_subtitle);

        textAndIconColor = getResources().getColor(R.color.actionbar_right_menu_color);
    }

    private void bindListeners() {
        // The listener fields are read at click time, so they can be set after construction; a
        // click with no listener set does nothing.
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (backClickListener != null) {
                    backClickListener.onBackClick(v);
                }
            }
        });

        subTitleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (subTitleClickListener != null) {
                    subTitleClickListener.onSubTitleClick(v);
                }
            }
        });

        actionMenuView.setOnMenuItemClickListener(new ActionMenuView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (menuItemSelectListener != null) {
                    // The first item with the clicked id is passed on; with no listener or no
                    // match, the click is reported as unhandled.
                    for (ToolbarMenuItem item : menuItems) {
                        if (item.getItemId() == menuItem.getItemId()) {
                            return menuItemSelectListener.onMenuItemSelected(item);
                        }
                    }

                }
                return false;
            }
        });
    }

    private void setMenuTextColor(int color) {
        for (int i = 0; i < actionMenuView.getChildCount(); i++) {
            View view = actionMenuView.getChildAt(i);
            // Only ActionMenuItemView children receive the text colour; all other children are
            // skipped.
            if (view instanceof ActionMenuItemView) {
                ActionMenuItemView itemView = (ActionMenuItemView) view;
                itemView.setTextColor(color);
            }
        }
    }

    public void refreshMenu() {
        Menu menu = actionMenuView.getMenu();
        // The menu is rebuilt from scratch on each call, so items removed from the list disappear
        // from it.
        menu.clear();

        for (ToolbarMenuItem menuItem : menuItems) {
            // Invisible items are not added at all, so they can never be clicked.
            if (menuItem.isVisible()) {
                ToolbarMenuItem item = menuItem;
                MenuItem menuItem1 = menu.add(menuItem.getGroupId(), menuItem.getItemId(), menuItem.getOrder(), menuItem.getTitle());
                menuItem1.setEnabled(item.isEnabled());
                menuItem1.setIcon(item.getIcon());
                MenuItemCompat.setShowAsAction(menuItem1, item.getShowAsAction());

            }
        }
        // Applied after the items are added, because the ActionMenuView's child views are read at
        // this point.
        setMenuTextColor(textAndIconColor);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public ActionMenuView getActionMenuView() {
        return actionMenuView;
    }

    public String getBackTitle() {
        return backTitleView.getText().toString();
    }

    public void setBackIcon(int resId) {
        setBackIcon(ContextCompat.getDrawable(getContext(), resId));
    }

    public void setBackIcon(Drawable backDrawable) {
        // Tints with the current colour; a null drawable sets no image, and colour 0 keeps the
        // drawable as given.
        backIconView.setImageDrawable(ToolbarTintUtil.tintDrawable(resources, backDrawable, textAndIconColor));
    }

    public void setBackTitle(int resId) {
        setBackTitle(getContext().getResources().getText(resId));
    }

    public void setBackTitle(CharSequence text) {
        backTitleView.setText(text);
    }

    public void setBackTitleColor(int color) {
        // The pressed and selected states use the same colour at alpha 0x3F.
        backTitleView.setTextColor(ToolbarTintUtil.createTextColorStateList(color));
    }

    public void setBackTitleVisible(boolean visible) {
        backTitleView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 创建菜单Menu
     */
    public void setMenuItemList(List<ToolbarMenuItem> menuItems) {
        // Copies the list, so the caller can clear or reuse its own list later;
        // BaseToolbarActivity does exactly that on each refresh.
        this.menuItems.clear();
        this.menuItems.addAll(menuItems);
        refreshMenu();
    }

    public void setOnBackClickListener(BackClickListener backClickListener) {
        this.backClickListener = backClickListener;
    }

    public void setOnMenuItemSelectListener(MenuItemSelectListener l) {
        this.menuItemSelectListener = l;
    }

    public void setOnSubTitleClickListener(SubTitleClickListener subTitleClickListener) {
        this.subTitleClickListener = subTitleClickListener;
    }

    public void setSubTitle(CharSequence text) {
        subTitleView.setText(text);
    }

    public void setSubTitleColor(int color) {
        subTitleView.setTextColor(ToolbarTintUtil.createTextColorStateList(color));
    }

    public void setSubTitleVisible(boolean visible) {
        subTitleView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTextAndIconColor(int color) {
        // An unchanged colour returns early and skips the re-tinting.
        if (color == this.textAndIconColor) {
            return;
        }
        this.textAndIconColor = color;
        setBackTitleColor(color);
        // Re-tints the drawable already shown; if it is a state drawable made earlier,
        // ToolbarTintUtil uses its default-state child as the source.
        setBackIcon(backIconView.getDrawable());
        setSubTitleColor(color);
        refreshMenu();
    }

    public void setToolbarBackgroundColor(int color) {
        setBackgroundColor(color);
    }
}
