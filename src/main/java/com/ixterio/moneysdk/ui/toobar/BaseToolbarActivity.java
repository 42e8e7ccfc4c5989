/*
 * Places every subclass layout inside a shared toolbar layout, wires a SuiToolbar for back and
 * menu clicks, and styles the status bar. setContentView(int) swaps the subclass layout into the
 * base layout, and initToolbar then finds the toolbar. After that, setRightTitle, setRightIcon and
 * both invalidate calls go through refreshMenu, which rebuilds the item list with buildMenu and
 * hands it to the toolbar. onCreate registers the event receiver on EventBus2 and installs a
 * layout listener that reports keyboard visibility; onDestroy unregisters the receiver. Subclasses
 * must call super.onCreate before setContentView, because the inflater used there is set in
 * onCreate.
 */
package com.ixterio.moneysdk.ui.toobar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.ixterio.moneysdk.R;
import com.ixterio.moneysdk.event.EventBus2;
import com.ixterio.moneysdk.event.EventListener;
import com.ixterio.moneysdk.event.WeakEventListener;
import com.ixterio.moneysdk.ui.BaseActivity2;
import com.ixterio.moneysdk.util.EmuiHelper;
import com.ixterio.moneysdk.util.ScreenUtil2;
import com.ixterio.util.android.StatusBarUtil2;

import java.util.ArrayList;

public abstract class BaseToolbarActivity extends BaseActivity2 implements View.OnClickListener, EventListener, SuiToolbar.MenuItemSelectListener {

    /**
     * Registered with EventBus2 in onCreate and unregistered in onDestroy; it wraps this activity,
     * which supplies getEventNames, getSenderFilter and onEvent.
     */
    private WeakEventListener eventReceiver = new WeakEventListener(this);

    /**
     * Reused for every rebuild: refreshMenu clears it, buildMenu fills it and the toolbar copies
     * it.
     */
    private ArrayList<ToolbarMenuItem> menuItems = new ArrayList<>();

    private boolean menuItemEnabled = true;
    private CharSequence titleText = "";
    private Drawable rightIcon;

    protected SuiToolbar toolbar;

    protected LayoutInflater layoutInflater;

    /**
     * 更多的Menu菜单操作,一般是显示的按钮
     */
    protected boolean buildMenu(ArrayList<ToolbarMenuItem> menuItems) {
        // Adds the right-hand item only when a title or an icon is set; its item id 100 is what
        // onMenuItemSelected routes to onRightMenuClick. Subclasses can override this method to
        // add items, and returning false keeps the toolbar's current items.
        if (!TextUtils.isEmpty(titleText) || rightIcon != null) {
            ToolbarMenuItem menuItem = new ToolbarMenuItem(getApplicationContext(), 0, 100, 0, titleText);
            menuItem.setIcon(rightIcon);
            menuItem.setEnabled(menuItemEnabled);
            menuItems.add(menuItem);
        }
        return true;
    }

    protected View decorView;

    private ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener;

    /**
     * -1 means the keyboard counts as hidden; any other value is the time it was first seen open.
     */
    private long keyboardShowTime = -1;

    private void getFilter() {
        decorView = getWindow().getDecorView();
        keyboardLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                decorView.getWindowVisibleDisplayFrame(r);
                // Example: a decor view 2000 pixels high with a visible frame of 1100 gives 0.55,
                // so the keyboard counts as open; a frame of 1900 gives 0.95, so it counts as
                // closed.
                int screenHeight = r.bottom - r.top;
                // the keyboard is treated as shown once the visible area drops below 80% of the window
                boolean visible = ((double) screenHeight / decorView.getHeight()) < 0.8;
                if (visible) {
                    if (keyboardShowTime == -1) {
                        keyboardShowTime = System.currentTimeMillis();
                    }

                    // Fires on every layout pass while the keyboard is open, but the closed
                    // callback below fires only once per opening because it resets
                    // keyboardShowTime.
                    onKeyboardVisibilityChanged(true);
                } else {
                    if (keyboardShowTime != -1) {
                        keyboardShowTime = -1;
                        onKeyboardVisibilityChanged(false);
                    }
                }
            }
        };
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);
    }

    /**
     * Empty hook for subclasses, called from the layout listener installed in onCreate.
     */
    public void onKeyboardVisibilityChanged(boolean opened) {

    }

    protected void setRightIcon(Drawable drawable) {
        this.rightIcon = drawable;
        refreshMenu();
    }

    protected void applyStatusBarPadding(View toolbarView) {
        if (toolbarView == null) {
            return;
        }

        // On API 23 and later, the toolbar grows by the status bar height and pads its top by the
        // same amount, so its 48dp of content sits below the status bar that setupStatusBar makes
        // transparent; on lower levels the view is left unchanged.
        final int toolbarHeight = ScreenUtil2.dpToPx(48.0F);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Context context = toolbarView.getContext();
            int statusBarHeight = StatusBarUtil2.getStatusBarHeight(context);
            toolbarView.setPadding(toolbarView.getPaddingLeft(), statusBarHeight, toolbarView.getPaddingRight(), toolbarView.getPaddingBottom());
            toolbarView.getLayoutParams().height = toolbarHeight + statusBarHeight;
        }
    }

    protected void setTitleRes(int titleResId) {
        setToolbarTitle(getString(titleResId));
    }

    /**
     * Does nothing until initToolbar has found a SuiToolbar, so it must be called after
     * setContentView.
     */
    protected void setToolbarTitle(CharSequence title) {
        if (toolbar != null) {
            toolbar.setBackTitle(title);
        }
    }

    @Override
    public void onEvent(String action, Bundle args) {

    }

    @Override
    public boolean onMenuItemSelected(ToolbarMenuItem item) {
        // 100 is the id that buildMenu gives the right-hand item; other items are left unhandled
        // by returning false.
        if (item.getItemId() == 100) {
            onRightMenuClick(item);
            return true;
        }

        return false;
    }

    /**
     * 点击了右上角的菜单
     */
    protected void onRightMenuClick(ToolbarMenuItem item) {

    }

    protected void setRightTitle(CharSequence title) {
        titleText = title;
        refreshMenu();
    }

    protected void setRightTitleRes(int resId) {
        setRightTitle(getString(resId));
    }

    protected void setRightIconRes(int resId) {
        setRightIcon(getResources().getDrawable(resId));
    }

    @Override
    public String[] getEventNames() {
        return new String[0];
    }

    @Override
    public String getSenderFilter() {
        return null;
    }

    @Override
    public void invalidateOptionsMenu() {
        // Both invalidate calls also rebuild the toolbar's own menu, because the standard
        // options-menu callbacks below are final.
        super.invalidateOptionsMenu();
        refreshMenu();
    }

    protected void initToolbar() {
        // Looks for a view with the id toolbar in the content just set; without one, no action bar
        // is set and the toolbar field stays null.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayShowHomeEnabled(false);
                actionBar.setDisplayShowTitleEnabled(false);
            }

            applyStatusBarPadding(toolbar);

            // Back and menu handling are wired only for a SuiToolbar; a plain Toolbar still
            // becomes the support action bar with home and title hidden.
            if (toolbar instanceof SuiToolbar) {
                this.toolbar = (SuiToolbar) toolbar;
                this.toolbar.setActivity(this);
                this.toolbar.setOnBackClickListener(new SuiToolbar.BackClickListener() {
                    @Override
                    public void onBackClick(View view) {
                        // Any exception thrown by onBackPressed, such as one raised after the
                        // state is saved, is logged instead of ending the click handling.
                        try {
                            BaseToolbarActivity.this.onBackPressed();
                        } catch (Exception e) {
                            Log.e("BaseToolBarActivity", "come form " + this + " Exception:Can not perform this action after onSaveInstanceState");
                        }
                    }
                });

                this.toolbar.setOnMenuItemSelectListener(this);
            }
        }
    }

    /**
     * 重新创建菜单Menu
     */
    public void refreshMenu() {
        menuItems.clear();
        // A false return from buildMenu leaves the toolbar showing its previous items even though
        // this list is already empty.
        if (buildMenu(menuItems)) {
            if (toolbar != null) {
                toolbar.setMenuItemList(menuItems);
            }
        }
    }

    protected void setupStatusBar() {
        Window window = getWindow();
        if (window == null) {
            return;
        }

        if (Build.VERSION.SDK_INT >= 23) {
            // The translucent flag is kept only on EMUI devices; on all others it is cleared again
            // at once. The flags that follow draw content under a transparent status bar with dark
            // icons, which applyStatusBarPadding makes room for.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            if (!EmuiHelper.isEmui()) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status bar setup and the inflater come before any subclass setContentView call, which
        // relies on layoutInflater.
        setupStatusBar();
        EventBus2.register(eventReceiver);
        layoutInflater = getLayoutInflater();

        getFilter();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Final, so subclasses describe their items through buildMenu rather than the standard
        // menu; this call only rebuilds the toolbar items when the system creates the options
        // menu.
        refreshMenu();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus2.unregister(eventReceiver);

    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    final public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Clears any earlier content, so calling this again replaces the screen instead of
        // stacking layouts.
        FrameLayout content = (FrameLayout) findViewById(android.R.id.content);
        if (content != null) {
            content.removeAllViews();
        }
        ViewGroup root = (ViewGroup) layoutInflater.inflate(R.layout.activity_base_toolbar, null);

        // Inflated against root only to obtain matching layout params, without attaching; the view
        // then takes the placeholder's params and is added at index 1 of root.
        View view = layoutInflater.inflate(layoutResID, root, false);
        if (view != null) {
            View replaceView = root.findViewById(R.id.activity_content);
            ViewGroup.LayoutParams lp = replaceView.getLayoutParams();

            root.removeView(replaceView);
            root.addView(view, 1);

            view.setLayoutParams(lp);

            // Goes through setContentView(View), which also runs initToolbar; the fallback branch
            // below skips that step.
            setContentView(root);
        } else {
            super.setContentView(layoutResID);
        }
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // Runs after every content change, so the toolbar field always refers to the toolbar of
        // the current layout.
        initToolbar();
    }

    @Override
    public void supportInvalidateOptionsMenu() {
        super.supportInvalidateOptionsMenu();
        refreshMenu();
    }


}
