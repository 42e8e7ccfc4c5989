// Stand-in for the vendor's GSLB HTTP library (com.meizu.gslb): its set-up call. There is no GSLB
// host service to configure, so requests go to the host in their url.
package com.meizu.gslb.core;

import android.content.Context;

public class GslbManager {

    public static void initInstance(Context context, Object config) {
    }
}
