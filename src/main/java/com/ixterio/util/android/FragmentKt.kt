/*
 * Finishes the fragment's host activity, and does nothing when no activity is attached.
 */
package com.ixterio.util.android

import android.support.v4.app.Fragment

fun Fragment.finishActivity() = this.activity?.finish()
