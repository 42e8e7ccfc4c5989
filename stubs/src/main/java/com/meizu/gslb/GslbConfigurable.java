// Stand-in for the vendor's GSLB HTTP library (com.meizu.gslb): a request that carries its own
// GSLB settings.
package com.meizu.gslb;

public interface GslbConfigurable {
    GslbConfiguration getConfiguration();
}
