package com.obtarel.credit.util;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.obtarel.credit.activity.mine.MineWebActivity;

/** Opens the link of a server-delivered resource in the credit web screen. */
public class ResourceDeliveryOnClick {
    public static void deliveryOnClick(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        Util.startActivity(context, MineWebActivity.class, bundle);
    }
}
