/*
 * Reads device brand and model from Build, falling back to a default or empty string.
 */
package com.ixterio.util.android

import android.os.Build

object DeviceModel {
    @JvmStatic
    @JvmOverloads
    fun getBrand(defaultBrand: String = ""): String {
        val brand = Build.BRAND

        return brand ?: defaultBrand
    }

    @JvmStatic
    fun getModel(): String = Build.MODEL ?: ""
}
