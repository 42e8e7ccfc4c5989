/*
 * FileProvider subclass whose helper turns a File into a content Uri under one fixed authority
 * string.
 */
package com.ixterio.moneysdk.helper;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

public class MoneySDKFileProvider extends FileProvider {
    public static Uri getContentUri(Context context, File file) {
        return getUriForFile(context, "com.ixterio.minimoneysdk.provider", file);
    }
}
