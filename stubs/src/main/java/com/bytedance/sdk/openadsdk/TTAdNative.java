/* Stand-in for the Pangle ad SDK's loader (closed, not served). */
package com.bytedance.sdk.openadsdk;

public interface TTAdNative {
}
