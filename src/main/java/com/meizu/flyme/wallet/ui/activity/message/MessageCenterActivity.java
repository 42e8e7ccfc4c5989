/*
 * Hosts the message center: it reads two intent extras, then shows either the category overview
 * fragment or a list fragment for one push type. It cancels the app's notifications whenever it
 * resumes or pauses. Fragments call back through the replace-listener methods to open a list, open
 * a message's detail, go back or finish. Back navigation pops the fragment back stack while more
 * than one entry remains, and otherwise finishes. When the intent marks the launch as coming from
 * a custom message, a presenter loads all unread messages, and each stored push payload is
 * reported as clicked.
 */
package com.meizu.flyme.wallet.ui.activity.message;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meizu.flyme.wallet.card.util.InterstitialAdUtils;
import com.meizu.flyme.wallet.common.contract.MessageContract;
import com.meizu.flyme.wallet.common.presenter.MessagePresenter;
import com.meizu.flyme.wallet.module.MessageBean;
import com.meizu.flyme.wallet.notification.NotificationUtils;
import com.meizu.flyme.wallet.ui.base.UUBaseContainerActivity;
import com.meizu.flyme.wallet.ui.fragment.MessageCenterFragment;
import com.meizu.flyme.wallet.ui.fragment.MessageListFragment;
import com.meizu.flyme.wallet.util.DZUtils;
import com.meizu.flyme.wallet.util.ListUtils;
import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

import java.util.List;

/**
 * class desc:消息中心
 */
public class MessageCenterActivity extends UUBaseContainerActivity implements MessageContract.View,
        MessageListFragment.OnFragmentReplaceListener, MessageCenterFragment.OnFragmentReplaceListener {


    public MessagePresenter mMessagePresenter;
    public NotificationManager mNotificationManager;
    /**
     * Push type taken from the intent; zero or below (including the default -1 when the extra is
     * absent) selects the overview fragment instead of a typed list.
     */
    public int mPushType;
    /**
     * Set from the intent; only when true does initView ask the presenter for all unread messages.
     */
    public boolean fromCustomMessage = false;

    public static void start(Context context) {
        Intent intent = new Intent(context, MessageCenterActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate, so both fields already hold the intent's
        // values during the base class's creation steps.
        initParam(getIntent());
        super.onCreate(savedInstanceState);
    }

    private void initParam(Intent intent) {
        mPushType = intent.getIntExtra("extra_key_date", -1);
        fromCustomMessage = intent.getBooleanExtra("extra_key_date1", false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new intent; initParam and initView then
        // rebuild the shown fragment from its extras rather than keeping the old one.
        setIntent(intent);
        initParam(intent);
        initView();
    }

    @Override
    protected void initView() {
        mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);//通知
        // Example: no "extra_key_date" extra gives -1 and the overview fragment; a value of 2
        // gives a list fragment for type 2 with an empty title.
        if (mPushType <= 0) {
            replaceFragment(MessageCenterFragment.newInstance());
        } else {
            replaceFragment(MessageListFragment.newInstance("", mPushType));
        }
        // Shows an interstitial ad for the "Messages" placement when InterstitialAdUtils decides
        // one is due.
        InterstitialAdUtils.getInstance().showInterstitialAdIfNeed(MessageCenterActivity.this,"Messages");
        getAllNotReadMsgs();
    }

    @Override
    public void onLoadMsgResult(boolean success, MessageBean message, String result) {

    }

    @Override
    public void onLoadAllMsgResult(boolean success, List<MessageBean> listAll, String result) {
        // A null or empty list reports nothing.
        if (ListUtils.isEmpty(listAll)) {
            return;
        }
        for (MessageBean bean : listAll) {
            if (null != bean && !TextUtils.isEmpty(bean.getuMessage())) {
                // Each bean keeps the raw push payload as JSON; it is parsed back into a UMessage
                // so UTrack can record a click for it, and beans without a payload are skipped.
                UMessage msg = new Gson().fromJson(bean.getuMessage(), UMessage.class);
                if (null != msg) {
                    //埋点
                    UTrack.getInstance(MessageCenterActivity.this).trackMsgClick(msg);
                }
            }
        }
    }

    /**
     * The presenter is created on first use and reused afterwards; its result comes back through
     * onLoadAllMsgResult.
     */
    private void getAllNotReadMsgs() {
        if (fromCustomMessage) {
            if (mMessagePresenter == null) {
                mMessagePresenter = new MessagePresenter(this, this);
            }
            mMessagePresenter.getAllNotReadMsgs();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        clearNotifaction();
    }

    /**
     * Cancels every notification this app has posted, fetching the manager itself if initView has
     * not run yet, then lets NotificationUtils repost an ongoing notification if it decides one is
     * needed.
     */
    private void clearNotifaction() {
        if (mNotificationManager != null) {
            mNotificationManager.cancelAll();
        } else {
            mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.cancelAll();
        }
        NotificationUtils.sendOngoingNotificationIfNeed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        clearNotifaction();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the presenter and drops the reference, so a later getAllNotReadMsgs would build
        // a fresh one.
        if (mMessagePresenter != null) {
            mMessagePresenter.detachView();
            mMessagePresenter = null;
        }
    }

    @Override
    public void toSeeDetial(MessageBean msg) {
        DZUtils.pushClick(mContext, msg);
    }

    @Override
    public void toSeeList(String title, int pushType) {
        replaceFragment(MessageListFragment.newInstance(title, pushType));
    }

    @Override
    public void back() {
        // Example: with two back-stack entries the top fragment is popped; with one or none the
        // activity finishes.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            popBackStack();
        } else {
            goFinish();
        }
    }

    @Override
    public void toFinish() {
        goFinish();
    }

    @Override
    public void onBackPressed() {
        // Same rule as back(), so the hardware back key and the fragments' back action behave
        // alike.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            popBackStack();
        } else {
            goFinish();
        }
    }

}
