/*
 * Receives a tapped push notification through Umeng's UmengNotifyClickActivity. onMessage parses
 * the "body" extra as JSON into a UMessage, and goActivity routes it. When the message carries a
 * non-empty extra map, the extras are turned into a MessageBean with fastjson and stamped with the
 * message id, current time and stored user id. The bean is then given a description by push type
 * and handed to DZUtils.pushClick. Without extras, the message's activity or url field is opened
 * directly. printOrParsingData also logs the payload and posts its own bean through a SafeHandler.
 * handleMessage passes that bean to the shared PushUtils presenter and popup, and onDestroy drops
 * any messages still pending.
 */
package com.meizu.flyme.wallet.ui.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.meizu.flyme.wallet.logger.Log;
import com.meizu.flyme.wallet.module.MessageBean;
import com.meizu.flyme.wallet.ui.base.InitApp;
import com.meizu.flyme.wallet.util.DZUtils;
import com.meizu.flyme.wallet.util.OpenUtils;
import com.meizu.flyme.wallet.util.PushUtils;
import com.meizu.flyme.wallet.util.SPUtils;
import com.meizu.flyme.wallet.util.SafeHandler;
import com.mini.keeper.R;
import com.umeng.message.UTrack;
import com.umeng.message.UmengNotifyClickActivity;
import com.umeng.message.entity.UMessage;

import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class MipushTestActivity extends UmengNotifyClickActivity implements Handler.Callback {

    private static String TAG = MipushTestActivity.class.getName();

    /**
     * Built with this activity, which implements Handler.Callback, so queued bean messages reach
     * handleMessage.
     */
    private SafeHandler mSafeHandler = new SafeHandler(this);
    /**
     * The what code used to mark a message that carries a MessageBean.
     */
    public final int TYPE_DEALPUSH = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mipush);

    }


    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        java.lang.String body = intent.getStringExtra("body");
        try {
            // Body text that is not valid JSON is only logged, and nothing is opened.
            goActivity(new UMessage(new JSONObject(body)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private void goActivity(UMessage msg) {
        if (msg == null) {
            return;
        }
        // Logging and the handler post happen before the click is tracked and routed.
        printOrParsingData(msg);
        //埋点
        UTrack.getInstance(InitApp.getAppContext()).trackMsgClick(msg);
        //解析data
        Map extra;
        extra = msg.extra;
        if (extra != null && extra.size() > 0) {
            try {
                // The extra map is turned into a JSON string and parsed back, so fastjson maps its
                // keys onto MessageBean fields.
                MessageBean bean = JSON.parseObject(JSON.toJSONString(extra), MessageBean.class);

                if (!TextUtils.isEmpty(msg.msg_id) && bean!=null) {
                    bean.setMsgId(msg.msg_id);
                }
                // Push time is the moment of the tap, in milliseconds.
                bean.setPushTime(System.currentTimeMillis());
                if (!TextUtils.isEmpty(SPUtils.getUserId(InitApp.getAppContext()))) {
                    bean.setUserId(SPUtils.getUserId(InitApp.getAppContext()));
                }
                int pushType = bean.getPushType();

                // Types 1 and 2 get their own fixed descriptions; any other value, including 0,
                // gets the default one.
                switch (pushType) {
                    case 1:
                        bean.setPushDesc("\u901a\u77e5\u63d0\u9192");
                        break;
                    case 2:
                        bean.setPushDesc("\u501f\u8d37\u63a8\u8350");
                        break;
                    default:
                        bean.setPushDesc("\u6d3b\u52a8\u63a8\u8350");
                        break;
                }
                DZUtils.pushClick(InitApp.getAppContext(),bean);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            java.lang.String activityName = "";
            if (!TextUtils.isEmpty(msg.url)) {
                // When both are set, activity overrides url; for example, url "x" with activity
                // "com.a.B" opens "com.a.B".
                activityName = msg.url;
            }
            if (!TextUtils.isEmpty(msg.activity)) {
                activityName = msg.activity;
            }
            if (!TextUtils.isEmpty(activityName)) {
                // A value starting with "com." is treated as an activity class name for
                // DZUtils.openActivity; any other string goes to OpenUtils.open.
                if (activityName.startsWith("com.")) {
                    DZUtils.openActivity(activityName, 0);
                } else {
                    OpenUtils.open(InitApp.getAppContext(), activityName);
                }
            }
        }
    }

    /***测试消息体解析代码**/
    public void printOrParsingData(UMessage msg) {
        Log.e("MipushTestActivity\uff1agoActivity title: " + msg.title);
        Log.e("MipushTestActivity\uff1agoActivity text: " + msg.text);
        Map extra;
        extra = msg.extra;
        if (extra != null) {
            Set entrySet = extra.keySet();
            for (Object object : entrySet) {
                Log.e("key= " + object + " and value= " + (String) extra.get(object));
            }
        }
        // Unlike goActivity, this bean also takes its title and content from the message, and it
        // is posted to the handler instead of being opened.
        if (extra != null && extra.size() > 0) {
            try {
                MessageBean bean = JSON.parseObject(JSON.toJSONString(extra), MessageBean.class);
                if (bean != null) {
                    bean.setTitle(msg.title);
                    bean.setContent(msg.text);
                    bean.setMsgId(msg.msg_id);
                    bean.setPushTime(System.currentTimeMillis());
                    //标记为当前用户的消息
                    if (!TextUtils.isEmpty(SPUtils.getUserId(InitApp.getAppContext()))) {
                        bean.setUserId(SPUtils.getUserId(InitApp.getAppContext()));
                    }
                    int pushType = bean.getPushType();

                    switch (pushType) {
                        case 1:
                            bean.setPushDesc("\u901a\u77e5\u63d0\u9192");
                            break;
                        case 2:
                            bean.setPushDesc("\u501f\u8d37\u63a8\u8350");
                            break;
                        default:
                            bean.setPushDesc("\u6d3b\u52a8\u63a8\u8350");
                            break;
                    }

                    // The check matters because onDestroy sets the handler to null.
                    if (mSafeHandler != null) {
                        Message url = new Message();
                        url.what = TYPE_DEALPUSH;
                        url.obj = bean;
                        mSafeHandler.sendMessage(url);
                    }

                    Log.e("MipushTestActivity\uff1agoActivity  user" + bean.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returns false in every case; only a TYPE_DEALPUSH message whose obj is a MessageBean has
        // any effect.
        if (msg == null) {
            return false;
        }
        switch (msg.what) {
            case TYPE_DEALPUSH:
                if (msg.obj instanceof MessageBean) {
                    // Stores the bean through the shared presenter, then shows the popup for it.
                    PushUtils.getInstance().getMessagePresenter().loadMessage((MessageBean) msg.obj);
                    PushUtils.getInstance().showPop(InitApp.getAppContext(),(MessageBean) msg.obj);
                }

                break;
            default:
                break;

        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSafeHandler != null) {
            // Passing null asks the handler to drop every pending message and callback, so no
            // queued bean is handled after destruction.
            mSafeHandler.removeCallbacksAndMessages(null);
            mSafeHandler = null;
        }

    }
}
