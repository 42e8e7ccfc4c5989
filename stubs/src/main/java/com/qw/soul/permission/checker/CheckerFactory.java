// Stand-in for SoulPermission (open-source permission helper, not served here): checks whether one permission is granted to the app.
package com.qw.soul.permission.checker;

import android.content.Context;
import android.content.pm.PackageManager;

public class CheckerFactory {
    public interface PermissionChecker {
        boolean check();
    }

    public static PermissionChecker create(final Context context, final String permission) {
        return new PermissionChecker() {
            @Override
            public boolean check() {
                return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid())
                        == PackageManager.PERMISSION_GRANTED;
            }
        };
    }
}
