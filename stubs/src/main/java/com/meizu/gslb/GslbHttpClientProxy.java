// Stand-in for the vendor's GSLB HTTP library (com.meizu.gslb): runs a request over
// HttpURLConnection and hands back the answered connection.
package com.meizu.gslb;

import com.meizu.gslb.network.CustomException;

import java.io.IOException;

public class GslbHttpClientProxy<R, Q extends GslbSimpleRequest> {

    @SuppressWarnings("unchecked")
    public R execute(Q request) throws IOException, CustomException {
        return (R) new GslbUrlConnResponse(request.send());
    }
}
