// Stand-in for SoulPermission (open-source permission helper, not served here): a group of permission names.
package com.qw.soul.permission.bean;

public class Permissions {
    private final String[] mNames;

    private Permissions(String[] names) {
        mNames = names;
    }

    public static Permissions build(String... names) {
        return new Permissions(names == null ? new String[0] : names);
    }

    public String[] getPermissionsString() {
        return mNames;
    }
}
