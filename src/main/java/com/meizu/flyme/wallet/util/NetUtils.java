package com.meizu.flyme.wallet.util;

/**
 * The util code base's name for {@link com.meizu.flyme.wallet.utils.NetUtils}.
 */
public class NetUtils extends com.meizu.flyme.wallet.utils.NetUtils {
}
