/*
 * Supplies intents for a device's menu and its permission settings page.
 */
package com.fast.permission.menu.base;

import android.content.Context;
import android.content.Intent;

public interface IMenu {
    Intent getMenuIntent(Context context);
    Intent getPermissionSetPageIntent(Context context);
}
