package com.service;

import android.content.Context;

/** A background service of the credit app reached through the router (e.g. "/credit/uploadAppListAndContactService"). */
public abstract class CommonServiceImpl {
    public abstract void exeService(Context context, Object data, Object[] args);
}
