// Stand-in for the vendor pay SDK's bundled reflection helper (com.meizu.open.pay.sdk.joor): the
// same fluent calls as the recharge SDK's sdk.meizu.traffic.util.joor.Reflect, which it hands on to.
package com.meizu.open.pay.sdk.joor;

public class Reflect extends sdk.meizu.traffic.util.joor.Reflect {
    private Reflect() {
        super(null, Object.class);
    }
}
