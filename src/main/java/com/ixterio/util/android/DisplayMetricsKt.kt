/*
 * Exposes the context's resource display metrics as a property.
 */
package com.ixterio.util.android

import android.content.Context
import android.util.DisplayMetrics

val Context.displayMetrics: DisplayMetrics
    get()=resources.displayMetrics
