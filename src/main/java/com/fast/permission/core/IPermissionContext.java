/*
 * Supplies the Android Context that permission handling code should use.
 */
package com.fast.permission.core;

import android.content.Context;

public interface IPermissionContext {
    Context getPermissionContext();
}
