/*
 * Builds ready-to-start intents: two view an app's detail page by package name, and one opens the
 * dialer with a number.
 */
package com.meizu.flyme.wallet.utils;

import android.content.Intent;
import android.net.Uri;

public class IntentUtil {

    public static Intent getAppCenterDetailIntent(String pkgName) {
        Uri uri = Uri.parse("http://app.example/apps/public/detail?package_name=" + pkgName);

        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Setting the package sends the page to that store app alone; getAppDetailIntent leaves it
        // to any handler.
        intent.setPackage("com.meizu.mstore");

        return intent;
    }

    public static Intent getAppDetailIntent(String pkgName) {
        Uri uri = Uri.parse("http://app.example/apps/public/detail?package_name=" + pkgName);

        return new Intent(Intent.ACTION_VIEW, uri);
    }

    public static Intent getDialNumberIntent(String number) {
        Intent dialIntent = new Intent(Intent.ACTION_VIEW);
        dialIntent.setData(Uri.parse("tel:" + number));
        // NEW_TASK lets a non-activity context start it.
        dialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return dialIntent;
    }
}
