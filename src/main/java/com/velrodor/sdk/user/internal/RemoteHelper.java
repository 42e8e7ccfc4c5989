package com.velrodor.sdk.user.internal;

import android.content.Context;

/** Holds the application context for the user client's calls into the user provider. */
final class RemoteHelper {

    final Context context;

    RemoteHelper(Context context) {
        this.context = context.getApplicationContext();
    }
}
