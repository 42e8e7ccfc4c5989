/*
 * Shows a popup menu anchored to the given view, built from a menu resource and wired to the given
 * click listener; each call creates a new PopupMenu.
 */
package com.meizu.flyme.wallet.plugin.utils;

import android.support.annotation.MenuRes;
import android.view.Gravity;
import android.view.View;

import flyme.support.v7.widget.PopupMenu;

public class PopupMenuUtils {

    public static void showMenu(View view, @MenuRes int menuRes, PopupMenu.OnMenuItemClickListener listener) {
        // Gravity.END aligns the menu with the trailing edge of the anchor view.
        PopupMenu popup = new PopupMenu(view.getContext(), view, Gravity.END);
        popup.inflate(menuRes);
        popup.setOnMenuItemClickListener(listener);
        popup.show();

    }
}
