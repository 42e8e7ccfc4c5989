/*
 * Targets a vendor permission-manager activity by explicit component. When no such activity is
 * installed, it falls back to Default's app details page.
 */
package com.fast.permission.menu;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.fast.permission.menu.base.IMenu;

/** Huawei: the ROM's permission manager, else the app's details page. */
public class HUAWEI implements IMenu {
    @Override
    public Intent getMenuIntent(Context context) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity"));
        // resolveActivity returns null when no installed activity matches the component, as on
        // devices without this vendor software.
        if (context.getPackageManager().resolveActivity(intent, 0) == null) {
            return new Default().getMenuIntent(context);
        }
        return intent;
    }

    @Override
    public Intent getPermissionSetPageIntent(Context context) {
        // Both entry points open the same screen.
        return getMenuIntent(context);
    }
}
