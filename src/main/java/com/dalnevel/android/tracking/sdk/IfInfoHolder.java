package com.dalnevel.android.tracking.sdk;

import android.content.Context;

/** Takes the values an InfoCollector gathers. */
interface IfInfoHolder {
    void collectorCallBack(String key, InfoElement info);

    Context getContext();
}
