package com.meizu.media.comment.util;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

/**
 * A named drawable of a set. A set is an array resource of drawables; an item's name is the
 * drawable's resource entry name.
 */
public class DrawableItem {
    public String name;
    public int resId;

    public Drawable getDrawable(Context context) {
        return resId == 0 ? null : context.getResources().getDrawable(resId);
    }

    public static ArrayList<DrawableItem> loadDrawableSet(Resources resources, int arrayId) {
        ArrayList<DrawableItem> items = new ArrayList<>();
        if (arrayId == 0) {
            return items;
        }
        TypedArray array = resources.obtainTypedArray(arrayId);
        for (int i = 0; i < array.length(); i++) {
            DrawableItem item = new DrawableItem();
            item.resId = array.getResourceId(i, 0);
            item.name = item.resId == 0 ? null : resources.getResourceEntryName(item.resId);
            items.add(item);
        }
        array.recycle();
        return items;
    }
}
