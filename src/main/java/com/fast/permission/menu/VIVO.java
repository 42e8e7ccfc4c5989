/*
 * Builds the settings intent for this device; both interface methods return the same result.
 */
package com.fast.permission.menu;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.fast.permission.menu.base.IMenu;

public class VIVO implements IMenu{

    @Override
    public Intent getMenuIntent(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.iqoo.secure");
        // Below API 23, if com.iqoo.secure has a launch intent, it is started here and null is
        // returned, so callers must handle null.
        if(intent!=null&&Build.VERSION.SDK_INT<23){
            context.startActivity(intent);
            return null;
        }else {
            Intent mIntent=new Intent();
            // NEW_TASK lets this intent start from a non-Activity context.
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mIntent.setAction("android.settings.SETTINGS");
            return mIntent;
        }
    }

    @Override
    public Intent getPermissionSetPageIntent(Context context) {
        return getMenuIntent(context);
    }
}
