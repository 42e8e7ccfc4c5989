/*
 * Stand-in for the Weex SDK (a JS page renderer), which runs its JS engine in native code that
 * does not load here. Instances, modules and components keep their Java side; a page render has no
 * engine to run it and ends in the listener's onException.
 * Timings of one page load (milliseconds); nothing is loaded here, so they stay 0.
 */
package com.taobao.weex.common;

public class WXPerformance {
    public long networkTime;
    public long screenRenderTime;
    public long totalTime;
}
