package com.velrodor.sdk.market.request.connection;

import android.content.Context;

/** The quote session's state kept between requests; reset forgets it (after a network change). */
public final class SessionManager {

    private final Context context;
    private String token;

    public SessionManager(Context context) {
        this.context = context;
    }

    public boolean isActive() {
        return token != null;
    }

    public void reset() {
        token = null;
    }
}
