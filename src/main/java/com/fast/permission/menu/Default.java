/*
 * Builds an intent for the app's details page in system settings. Both the menu and the permission
 * page use it.
 */
package com.fast.permission.menu;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.fast.permission.menu.base.IMenu;

/** Any other ROM: the app's own details page in the system settings. */
public class Default implements IMenu {
    @Override
    public Intent getMenuIntent(Context context) {
        // The URI "package:" plus the app's package name selects this app; NEW_TASK lets a context
        // that is not an activity start it.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    public Intent getPermissionSetPageIntent(Context context) {
        return getMenuIntent(context);
    }
}
