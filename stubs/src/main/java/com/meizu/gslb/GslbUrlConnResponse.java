// Stand-in for the vendor's GSLB HTTP library (com.meizu.gslb): the answered connection.
package com.meizu.gslb;

import java.net.HttpURLConnection;

public class GslbUrlConnResponse {
    private final HttpURLConnection mConnection;

    public GslbUrlConnResponse(HttpURLConnection connection) {
        mConnection = connection;
    }

    public HttpURLConnection getRealResponse() {
        return mConnection;
    }
}
