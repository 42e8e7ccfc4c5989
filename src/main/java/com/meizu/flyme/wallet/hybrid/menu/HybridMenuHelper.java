/*
 * Keeps page-defined menu entries keyed by string and mirrors them into the activity's options
 * menu. Adding or updating an entry either starts an icon load through Glide or invalidates the
 * options menu at once; the Glide target invalidates again when the icon arrives or fails. The
 * activity's menu preparation calls handlePrepareOptionsMenu to create or refresh items. Selection
 * calls getJsCmdByOptionsItemSelected to get the entry's command carrying its key.
 */
package com.meizu.flyme.wallet.hybrid.menu;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.ArrayMap;
import android.view.Menu;
import android.view.MenuItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.meizu.flyme.wallet.entry.MenuEntry;
import com.meizu.flyme.wallet.utils.LogUtils;
import com.meizu.hybrid.JsCmd;

import java.lang.ref.WeakReference;

public class HybridMenuHelper {
    /**
     * Created lazily on the first add, so every reader checks it for null.
     */
    private ArrayMap<String,MenuEntry> mMenus;
    private WeakReference<Activity> mActivityRef;

    public HybridMenuHelper(Activity activity) {
        mActivityRef = new WeakReference<>(activity);
    }

    public void addMenuItem(String key, String title, String titleColor, String iconMark, boolean enable, JsCmd callback) {
        if (mMenus==null) {
            mMenus = new ArrayMap<>();
        }
        // A key already present is ignored here; updateMenuItem changes it.
        if (!mMenus.containsKey(key)){
            MenuEntry menu = new MenuEntry();
            // The item id comes from the key's hashCode, so the same key maps to the same menu
            // item on every prepare.
            menu.id = key.hashCode();
            menu.key = key;
            menu.title = title;
            menu.setTitleColor(titleColor);
            menu.iconMark = iconMark;
            menu.enable = enable;
            menu.callback=callback;
            mMenus.put(key, menu);
            // When an icon load started, invalidation waits for the Glide callback; otherwise the
            // menu is refreshed now.
            if (!loadIconIfNeed(menu)){
                invalidateOpMenu();
            }
        }
    }

    public void updateMenuItem(String key,String title,String titleColor,String iconMark,boolean enable){
        if (mMenus!=null&&mMenus.containsKey(key)){
            MenuEntry menu = mMenus.get(key);
            if (menu!=null){
                menu.title=title;
                menu.setTitleColor(titleColor);
                menu.iconMark=iconMark;
                menu.enable=enable;
                if (!loadIconIfNeed(menu)){
                    invalidateOpMenu();
                }
            }
        }
    }

    public void removeAllMenuItem(){
        if (mMenus!=null&&mMenus.size()>0){
            mMenus.clear();
            invalidateOpMenu();
        }
    }

    public void handlePrepareOptionsMenu(Menu menu) {
        if (mMenus==null){
            return;
        }
        int showAsActionFlags;
        // With two or more entries each item gets SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW; a single
        // entry gets SHOW_AS_ACTION_ALWAYS.
        if (mMenus.size()>1) {
            showAsActionFlags = MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW;
        }else{
         showAsActionFlags=MenuItem.SHOW_AS_ACTION_ALWAYS;
        }
        for (int i = 0; i < mMenus.size(); i++) {
           MenuEntry entry = mMenus.valueAt(i);
           if (entry!=null){
               // Existing items are found by id and retitled; missing ones are added with the map
               // index as their order.
               MenuItem item=menu.findItem(entry.id);
               CharSequence title=entry.title;
               if (entry.hasColor()){
                   // The color spans the whole title text.
                   SpannableStringBuilder ssb=new SpannableStringBuilder(entry.title);
                   ssb.setSpan(new ForegroundColorSpan(entry.getColor()),0,ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                   title=ssb;
               }
               if (item==null){
                   item = menu.add(Menu.NONE, entry.id, i, title);
               } else{
                   item.setTitle(title);
               }
               // The icon is set only once Glide has delivered it; until then the item's icon is
               // left unchanged.
               Drawable drawable=entry.getIconDrawable();
               if (drawable!=null){
                   item.setIcon(drawable);
               }
               item.setEnabled(entry.enable);
               item.setShowAsAction(showAsActionFlags);
           }
        }
        LogUtils.d("on prepare option menu.");
    }

    /**
     * Scans entries for the selected item's id and returns that entry's command with its key as
     * the string argument; returns null when no entry matches or nothing was added.
     */
    public JsCmd getJsCmdByOptionsItemSelected(MenuItem item){
        if (mMenus!=null){
            for (int i = 0; i < mMenus.size(); i++) {
                MenuEntry entry = mMenus.valueAt(i);
                if (entry!=null&&entry.id==item.getItemId()){
                    return entry.callback.setStringArg(entry.key);
                }
            }
        }
        return null;

    }

    private void invalidateOpMenu(){
        Activity activity = mActivityRef.get();
        // Skipped when the activity has been collected or destroyed.
        if (activity!=null&&!activity.isDestroyed()){
            activity.invalidateOptionsMenu();
        }
    }

    /**
     * Returns true only when a load was started, telling the caller that the Glide target will
     * invalidate the menu instead.
     */
    private boolean loadIconIfNeed(MenuEntry menu) {
        Activity activity = mActivityRef.get();
        if (menu.needLoadIcon() && activity != null) {
            Glide.with(activity)
                    .load(menu.iconMark)
                    .into(new GlideSimpleTarget(menu));
            return true;
        }
        return false;
    }

    /**
     * Receives the drawable for one entry. Both success and failure invalidate the menu, so a
     * pending add or update becomes visible either way.
     */
    private class GlideSimpleTarget extends SimpleTarget<Drawable>{
        private MenuEntry mEntry;

        private GlideSimpleTarget(MenuEntry menu) {
            this.mEntry = menu;
        }

        @Override
        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
            LogUtils.d("load menu icon success");
            mEntry.setIconDrawable(resource);
            invalidateOpMenu();
        }

        @Override
        public void onLoadFailed(Drawable errorDrawable) {
            LogUtils.e("load menu icon error.");
            invalidateOpMenu();

        }
    }

}
