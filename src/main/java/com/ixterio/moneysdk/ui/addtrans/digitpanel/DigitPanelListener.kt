/*
 * Lets a digit-entry panel and its host toggle and query the panel's visibility and exchange two
 * of its TextViews.
 */
package com.ixterio.moneysdk.ui.addtrans.digitpanel

import android.widget.TextView

interface DigitPanelListener {
    fun setDigitPanelShow(show: Boolean,showAnimation: Boolean = false)
    fun isDigitPanelShow(): Boolean
    fun onPanelViews(privateView: TextView, enterView: TextView)
    fun onPanelShow(show: Boolean)
}
