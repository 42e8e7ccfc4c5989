package com.ixterio.util.android

import android.content.Context

val Context.statusBarHeight: Int
    get() {
        val resId = this.resources.getIdentifier("status_bar_height",
                "dimen", "android")
        // getIdentifier returns 0 when the dimen is not found, and the height is then reported as
        // 0.
        return if (resId > 0) {
            this.resources.getDimensionPixelSize(resId)
        } else {
            0
        }
    }
