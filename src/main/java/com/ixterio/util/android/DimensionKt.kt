/*
 * Converts a dimension in a TypedValue unit to whole pixels using the context's display metrics.
 */
@file:JvmName("DimensionUtil")

package com.ixterio.util.android

import android.content.Context
import android.util.TypedValue
import android.view.ViewGroup

fun Context.dipToPx(dip: Float): Int {
    return this.dimensionToPx(TypedValue.COMPLEX_UNIT_DIP, dip)
}


fun Context.dimensionToPx(unit: Int, value: Float): Int {
    // Zero, WRAP_CONTENT and MATCH_PARENT pass through unscaled.
    if (value == 0f || value == ViewGroup.LayoutParams.WRAP_CONTENT.toFloat() || value == ViewGroup.LayoutParams.MATCH_PARENT.toFloat()) {
        return value.toInt()
    } else {
        val result = (0.5f + TypedValue.applyDimension(unit, value, this.displayMetrics)).toInt()
        if (result != 0) return result
        if (value == 0f) return 0
        // Tiny nonzero sizes become 1 or -1; for example, 0.2dip at density 1 gives 0.7, which
        // truncates to 0, so 1 is returned.
        return if (value > 0) 1 else -1
    }
}
