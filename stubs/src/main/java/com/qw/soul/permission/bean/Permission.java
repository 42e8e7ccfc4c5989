// Stand-in for SoulPermission (open-source permission helper, not served here): one permission and whether it is granted.
package com.qw.soul.permission.bean;

public class Permission {
    public final String permissionName;
    public final boolean granted;

    public Permission(String permissionName, boolean granted) {
        this.permissionName = permissionName;
        this.granted = granted;
    }

    public boolean isGranted() {
        return granted;
    }

    /** The permission's short name, e.g. "CAMERA" for android.permission.CAMERA. */
    public String getPermissionNameDesc() {
        int dot = permissionName.lastIndexOf('.');
        return dot >= 0 ? permissionName.substring(dot + 1) : permissionName;
    }
}
