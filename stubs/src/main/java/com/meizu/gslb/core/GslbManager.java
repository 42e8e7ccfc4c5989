// Stand-in for the vendor's GSLB HTTP library (com.meizu.gslb): keeps the context it is started
// with; there is no GSLB host service to configure.
package com.meizu.gslb.core;

import android.content.Context;

public class GslbManager {
    private static Context sContext;

    public static void initInstance(Context context, Object config) {
        sContext = context;
    }
}
