/*
 * Reads the status bar height from the platform dimen resource and hides the status bar through a
 * window flag.
 */
@file:JvmName("StatusBarUtil2")

package com.ixterio.util.android

import android.content.Context
import android.view.Window
import android.view.WindowManager

val Context.statusBarHeight: Int
    get() {
        val resId = this.resources.getIdentifier("status_bar_height",
                "dimen", "android")
        // getIdentifier returns 0 when the resource is absent, which gives a height of 0.
        return if (resId > 0) {
            this.resources.getDimensionPixelSize(resId)
        } else {
            0
        }
    }

/**
 * Full-screen pages hide the status bar.
 */
fun hideStatusBar(window: Window) {
    window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
}
