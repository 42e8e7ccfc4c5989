package com.meizu.flyme.wallet.live;

import java.io.Serializable;

/** The keep-alive part of the server's app config (ConfigBean.keepAliveConfig); nothing reads its fields. */
public class LiveConfigBean implements Serializable {
}
