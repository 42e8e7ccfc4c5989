/*
 * Receives the permission names that a request ends with, granted or denied.
 */
package com.ixterio.moneysdk.helper.permission;

public interface PermissionCallback {

    void onGranted(String[] permissions);

    void onDenied(String[] permissions);
}
