package com.meizu.flyme.wallet.util;

import android.content.Context;

import com.meizu.flyme.wallet.common.presenter.MessagePresenter;
import com.meizu.flyme.wallet.module.MessageBean;
import com.meizu.flyme.wallet.ui.activity.dialog.PushNotificationActivity;
import com.umeng.message.PushAgent;

/**
 * The util code base's push set-up: registers with the push agent, keeps the presenter that stores
 * arriving messages, and shows a message as the in-app pop-up.
 */
public class PushUtils {

    private static final PushUtils sInstance = new PushUtils();
    private MessagePresenter mMessagePresenter;

    public static PushUtils getInstance() {
        return sInstance;
    }

    public synchronized void init(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        String deviceToken = PushAgent.getInstance(app).getRegistrationId();
        SPUtils.setDeviceToken(app, deviceToken);
        mMessagePresenter = new MessagePresenter(app);
    }

    public synchronized MessagePresenter getMessagePresenter() {
        return mMessagePresenter;
    }

    public void showPop(Context context, MessageBean message) {
        if (message != null) {
            PushNotificationActivity.start(context, message);
        }
    }
}
