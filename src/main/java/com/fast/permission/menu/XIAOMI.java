/*
 * Opens a vendor permission editor for this app, identified by component, action and package
 * extra. When nothing resolves, it uses Default's app details page.
 */
package com.fast.permission.menu;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.fast.permission.menu.base.IMenu;

/** Xiaomi: the ROM's permission manager, else the app's details page. */
public class XIAOMI implements IMenu {
    @Override
    public Intent getMenuIntent(Context context) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity"));
        // The action and the package extra are set before the resolve check, so the lookup tests
        // the full intent that would be started.
        intent.setAction("miui.intent.action.APP_PERM_EDITOR");
        intent.putExtra("extra_pkgname", context.getPackageName());
        // A null result means no activity handles this intent on the device, so the settings
        // details page is used instead.
        if (context.getPackageManager().resolveActivity(intent, 0) == null) {
            return new Default().getMenuIntent(context);
        }
        return intent;
    }

    @Override
    public Intent getPermissionSetPageIntent(Context context) {
        // The permission page and the menu share one intent.
        return getMenuIntent(context);
    }
}
