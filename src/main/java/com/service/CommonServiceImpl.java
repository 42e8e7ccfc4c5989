package com.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/** A background service of the credit app reached through the router (e.g. "/credit/uploadAppListAndContactService"). */
public abstract class CommonServiceImpl implements IProvider {
    public abstract void exeService(Context context, Object data, Object[] args);
}
