/*
 * Shows a pushed MessageBean as a full-screen popup activity. start() puts the message into an
 * intent extra, and initView reads it back and fills the title, the text, an optional image and a
 * coloured confirm button. onNewIntent repeats this for a newer message. Confirm cancels all of
 * the app's notifications, lets NotificationUtils re-post its ongoing notification, passes the
 * message to DZUtils.pushClick and finishes; cancel only finishes.
 * PushNotificationActivity_ViewBinding assigns the view fields and routes both clicks to onClick.
 */
package com.meizu.flyme.wallet.ui.activity.dialog;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.meizu.flyme.wallet.module.MessageBean;
import com.meizu.flyme.wallet.notification.NotificationUtils;
import com.meizu.flyme.wallet.ui.base.BaseActivity;
import com.meizu.flyme.wallet.util.DZUtils;
import com.meizu.flyme.wallet.util.ImageLoader;
import com.meizu.flyme.wallet.widget.MultilineTextView;
import com.vallaria.ad.R;

import java.io.Serializable;

public class PushNotificationActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Assigned by PushNotificationActivity_ViewBinding and nulled on unbind; setPushData
     * dereferences them, so binding must happen before initView.
     */
    MultilineTextView mTitleTv;
    ImageView mTipsIv;
    MultilineTextView mTipsTv;
    TextView mConfirmTv;

    public NotificationManager mNotificationManager;
    /**
     * The message last shown, which confirm hands to DZUtils.pushClick. It stays null if no
     * MessageBean extra ever arrived.
     */
    protected MessageBean mMsg;

    /**
     * The message travels as a Serializable extra under "extra_key_date". The callers pass the
     * application context, so the popup starts in a new task.
     */
    public static void start(Context context , MessageBean data){
        try {
            Intent intent = new Intent(context, PushNotificationActivity.class);
            // The key must match the one initParam reads.
            intent.putExtra("extra_key_date", data);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that initParam's getIntent() sees the new message; without
        // this the old message would be shown again.
        setIntent(intent);
        initView();
    }

    //装配初始数据
    private void initParam() {
        Intent intent = getIntent();
        Serializable object = intent.getSerializableExtra("extra_key_date") ;
        // A missing or non-MessageBean extra leaves the views and mMsg as they were.
        if (object != null && object instanceof MessageBean) {
            setPushData((MessageBean) object);
        }
    }

    @Override
    protected int getLayoutId() {
        return com.mini.keeper.R.layout.pop_push_notification;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void loadData(boolean refresh) {

    }

    @Override
    protected void initView() {
        initParam();

        Window window = getWindow();
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // -1 is MATCH_PARENT, so the window fills the screen and is anchored to the top.
        layoutParams.width = -1;
        layoutParams.height = -1;
        layoutParams.gravity = Gravity.TOP;
        window.setAttributes(layoutParams);
        window.setLayout(-1, -1);
        // Cached for clearNotifaction, which looks the manager up itself if this is still null.
        mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE); //获取到通知栏管理器
    }

    @Override
    protected void initEvent() {

    }

    @Override
    public boolean isSetDefaultFitSystemWindows() {
        return false;
    }

    @Override
    public boolean isSetDefaultBackgroundStatusBar() {
        return false;
    }

    //========= setting data to dialog view =============
    public PushNotificationActivity setPushData(MessageBean msg) {
        mMsg = msg;
        setTipsTv(msg.getContent(),msg.getImg());
        setTitleTv(msg.getTitle());
        setConfirmBtn(msg.getBtnText(),msg.getBtnColor());
        return this;
    }

    public PushNotificationActivity setTipsTv(String content,String imgUrl) {
        mTipsTv.setText(content);
        // The image view is hidden when the URL is empty, but ImageLoader.loadNormal is still
        // called with that URL.
        mTipsIv.setVisibility(TextUtils.isEmpty(imgUrl)?View.GONE:View.VISIBLE);
        ImageLoader.loadNormal(mContext, imgUrl, mTipsIv);
        return this;
    }

    public PushNotificationActivity setTitleTv(String title) {
        mTitleTv.setText(title);
        return this;
    }

    public PushNotificationActivity setConfirmBtn(String text,String color) {
        try {
            if (!TextUtils.isEmpty(text)) {
                mConfirmTv.setText(text);
                mConfirmTv.setVisibility(View.VISIBLE);
                // Fallback colour, used unless the given value has the shape "#RRGGBB" or
                // "#AARRGGBB" by length. For example, "#FF8800" is used, while "FF8800" or "#F80"
                // falls back. A bad hex digit makes Color.parseColor throw, and a background that
                // is not a GradientDrawable fails the cast. The catch logs either case, leaving
                // the text set but the colour unchanged.
                String finalColor = "#2569F2";
                if (!TextUtils.isEmpty(color) && color.startsWith("#") && (color.length() == 7 || color.length() == 9)) {
                    finalColor = color;
                }
                ((GradientDrawable) mConfirmTv.getBackground()).setColor(Color.parseColor(finalColor));
            } else {
                mConfirmTv.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancel_tv) {
            finish();
        } else if (id == com.mini.keeper.R.id.confirm_tv) {
            clearNotifaction();
            DZUtils.pushClick(this , mMsg);
            finish();
        }
    }

    private void clearNotifaction() {
        if (mNotificationManager != null) {
            // cancelAll removes every notification this app has posted, not only the one for this
            // message; the ongoing one is then re-sent if NotificationUtils decides it is needed.
            mNotificationManager.cancelAll();
        } else {
            mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE); //获取到通知栏管理器
            mNotificationManager.cancelAll();
        }
        NotificationUtils.sendOngoingNotificationIfNeed();
    }
}
