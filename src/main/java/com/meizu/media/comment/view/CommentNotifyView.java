/*
 * Shows a row with a title, a subtitle and a switch that turns push notifications on or off for
 * the logged-in account. When the user changes the switch, the new value is posted over OkHttp,
 * and it is saved under PUSH_SWITCH in SharedPrefUtil only when the server accepts it; any failure
 * shows an alert and flips the switch back. Login state decides whether the switch is enabled and
 * which subtitle is shown. Code-driven changes go through setSwitchState, which raises mIsManual
 * so the checked-change listener skips them instead of sending a request. mLoadingDialog is the
 * shared in-flight marker between the listener, the network callbacks and a delayed show.
 */
package com.meizu.media.comment.view;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.meizu.common.app.LoadingDialog;
import com.meizu.common.widget.Switch;
import com.meizu.media.comment.CommentManager;
import com.meizu.media.comment.R;
import com.meizu.media.comment.entity.StringEntity;
import com.meizu.media.comment.util.DeviceInfo;
import com.meizu.media.comment.util.NetworkStatusUtils;
import com.meizu.media.comment.util.SharedPrefUtil;

import flyme.support.v7.app.AlertDialog;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class CommentNotifyView extends RelativeLayout {

    /**
     * Preference key for the last state the server accepted; reads default to true.
     */
    public static final String PUSH_SWITCH = "push_switch";
    //回复时使用
    public static final int PUSH_SWITCH_REPLY_ON = 1;
    /**
     * Paired on/off codes sent as the pushSwitch form field; sendSwitch sends only the combined
     * pair 3 and 11.
     */
    public static final int PUSH_SWITCH_REPLY_OFF = 9;
    //点赞时使用
    public static final int PUSH_SWITCH_PRAISE_ON = 2;
    public static final int PUSH_SWITCH_PRAISE_OFF = 10;
    //直接设置push开关时使用
    public static final int PUSH_SWITCH_REPLY_PRAISE_ON = 3;
    public static final int PUSH_SWITCH_REPLY_PRAISE_OFF = 11;
    private static final String URL_PUSH_SWITCH = "https://mp.vendor.example/api/auth/push/switch";
    /**
     * Seconds, used for the connect, read and write timeouts of the lazily built client.
     */
    private static final int DEFAULT_TIMEOUT = 3;

    /**
     * Inflated by inflateView; the layout must contain the title, sub_title and notify_switch ids,
     * or the casts and setText calls fail.
     */
    protected int mLayoutId = R.layout.layout_comment_notify_view;
    protected TextView mTitleView;
    protected TextView mSubTitleView;
    protected Switch mSwitchView;
    /**
     * String resources for the row texts and for the titles of the alert dialogs shown by
     * showExceptionDialog.
     */
    protected int mNotifyTitleResId = R.string.comment_notify_title;
    protected int mNotifyDescResId = R.string.comment_notify_desc;
    protected int mNotifyLoginDescResId = R.string.comment_notify_login_desc;
    protected int mNetworkDialogTitleResId = R.string.comment_network_dialog_title;
    protected int mLoginDialogTitleResId = R.string.comment_login_dialog_title;
    protected int mNetworkExceptionResId = R.string.comment_network_exception;
    /**
     * True only while setSwitchState calls setChecked, so the listener ignores that one change and
     * clears the flag.
     */
    private boolean mIsManual = false;
    /**
     * Non-null from the moment a request is enqueued until its callback clears it on the UI
     * thread; while set, further switch changes are not sent.
     */
    private LoadingDialog mLoadingDialog;
    /**
     * Sent as the source form field; the default is "1" and setSource replaces it.
     */
    private String mSource = "1";
    /**
     * Built on the first sendSwitch and reused for every later request.
     */
    private OkHttpClient mOkHttpClient;
    /**
     * Picks white-based text colours in setSwitchEnable when true, black-based ones otherwise.
     */
    private boolean mIsNightMode = false;

    public CommentNotifyView(Context context) {
        super(context);
        init(null, 0);
    }

    public CommentNotifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public CommentNotifyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    protected View inflateView() {
        // Inflated with no parent, so the root's layout params are dropped and addView in init
        // gives it default ones.
        View root = LayoutInflater.from(getContext()).inflate(mLayoutId, null);
        mTitleView = (TextView) root.findViewById(R.id.title);
        mTitleView.setText(mNotifyTitleResId);
        mSubTitleView = (TextView) root.findViewById(R.id.sub_title);
        mSwitchView = (Switch) root.findViewById(R.id.notify_switch);
        return root;
    }

    protected void initResId() {
        mTitleView.setText(mNotifyTitleResId);
    }

    /**
     * Logged in means an account listener is registered and its uid is positive; a uid of 0 or
     * below counts as logged out.
     */
    protected boolean isLogin() {
        if (CommentManager.getInstance().getAccountInfoListener() == null) {
            return false;
        } else {
            return CommentManager.getInstance().getAccountInfoListener().getUid() > 0;
        }
    }

    /**
     * Order matters: the initial switch state is set before the checked-change listener is
     * attached, so building the view never sends a request.
     */
    protected void init(AttributeSet attrs, int defStyle) {
        addView(inflateView());
        initResId();
        // A tap anywhere on the row acts only while the switch is enabled; a disabled switch makes
        // the tap a no-op.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSwitchView.isEnabled()) {
                    if (!isLogin()) {
                        // The OK button has an empty handler, so the dialog only informs and
                        // closes.
                        new AlertDialog.Builder(v.getContext())
                            .setTitle(mLoginDialogTitleResId)
                            .setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).show();
                    } else {
                        // With no network the switch is never toggled, so null is passed and
                        // nothing is reverted.
                        if (NetworkStatusUtils.getNetworkType(CommentNotifyView.this.getContext()).equals("off")) {
                            showExceptionDialog(mNetworkDialogTitleResId, null);
                        } else {
                            // toggle fires the checked-change listener below, which does the
                            // actual request.
                            mSwitchView.toggle();
                        }
                    }
                }
            }
        });
        if (isLogin()) {
            mSubTitleView.setText(mNotifyDescResId);
            // Logged in: the stored choice, or on when nothing is stored yet.
            setSwitchState(SharedPrefUtil.getInstance().getBoolean(PUSH_SWITCH, true));
            setSwitchEnable(true);
        } else {
            mSubTitleView.setText(mNotifyLoginDescResId);
            setSwitchState(false);
            setSwitchEnable(false);
        }
        mSwitchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                // A change made by setSwitchState: consume the flag and skip the request.
                if (mIsManual) {
                    mIsManual = false;
                    return;
                }
                if (mLoadingDialog != null) {
                    return;
                }
                if (NetworkStatusUtils.getNetworkType(buttonView.getContext()).equals("off")) {
                    // Passing isChecked makes the dialog revert the switch, because the change was
                    // never sent.
                    showExceptionDialog(mNetworkDialogTitleResId, isChecked);
                    return;
                }
                if (!isLogin()) {
                    showExceptionDialog(mLoginDialogTitleResId, isChecked);
                    return;
                }
                // OkHttp runs these callbacks on a background thread, so every view change is
                // posted to the UI thread.
                sendSwitch(mSwitchView.getContext(), isChecked, mSource, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Transport failure: close the loading dialog, clear the in-flight marker,
                        // then alert and revert.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                                    mLoadingDialog.dismiss();
                                }
                                mLoadingDialog = null;
                                showExceptionDialog(mNetworkExceptionResId, isChecked);
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // Only the dismissal is posted; the status checks below run on the network
                        // thread, and showExceptionDialog posts its own UI work.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                                    mLoadingDialog.dismiss();
                                }
                                mLoadingDialog = null;
                            }
                        });
                        // HTTP 401 is treated as a lost login and shows the login dialog; any
                        // other non-200 status shows the network error.
                        if (response.code() == 401) {
                            response.close();
                            showExceptionDialog(mLoginDialogTitleResId, isChecked);
                        } else if (response.code() != 200) {
                            response.close();
                            showExceptionDialog(mNetworkExceptionResId, isChecked);
                        } else {
                            try {
                                String ret = response.body().string();
                                if (TextUtils.isEmpty(ret)) {
                                    showExceptionDialog(mNetworkExceptionResId, isChecked);
                                    Log.e("CommentNotifyView", " response  error ");
                                } else {
                                    StringEntity obj = JSONObject.parseObject(ret, StringEntity.class);
                                    // Success needs both HTTP 200 and a code of 200 in the JSON
                                    // body; only then is the new state stored, and the switch
                                    // keeps its new position.
                                    if (response.code() == 200 && obj.code == 200) {
                                        SharedPrefUtil.getInstance().putBoolean(PUSH_SWITCH, isChecked);
                                    } else {
                                        showExceptionDialog(mNetworkExceptionResId, isChecked);
                                    }
                                }
                            } catch (JSONException | IOException e) {
                                // Unreadable or unparsable bodies are handled like server errors,
                                // and the switch is reverted.
                                e.printStackTrace();
                                showExceptionDialog(mNetworkExceptionResId, isChecked);
                            }
                        }
                    }
                });
                // Created after enqueue, on the UI thread. The callbacks clear it through post, so
                // that runs afterwards, and the non-null field blocks re-entry at once.
                mLoadingDialog = new LoadingDialog(mSwitchView.getContext());
                mLoadingDialog.setMessage(R.string.mc_loading_view_text);
                mLoadingDialog.setCancelable(false);
                // Shown only if the request is still pending after 500 ms, so fast responses never
                // flash a dialog.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mLoadingDialog != null) {
                            mLoadingDialog.show();
                        }
                    }
                }, 500);
            }
        });
    }

    /**
     * Posts to the UI thread, so network callbacks may call it. A null isChecked means leave the
     * switch alone; otherwise it is set to !isChecked through setSwitchState, so the revert sends
     * no request.
     */
    protected void showExceptionDialog(final int resId, final Boolean isChecked) {
        post(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(mSwitchView.getContext())
                    .setTitle(resId)
                    .setPositiveButton(R.string.alert_dialog_ok, null).show();
                if (isChecked != null) {
                    setSwitchState(!isChecked);
                }
            }
        });
    }

    public void setSwitchState(boolean switchState) {
        // Returning early when nothing changes matters: setChecked would not fire the listener,
        // and mIsManual would stay raised and swallow the user's next real change.
        if (mSwitchView.isChecked() == switchState) {
            return;
        }
        // Raise the flag so the listener skips this change, then lower it, because setChecked may
        // not call back.
        mIsManual = true;
        mSwitchView.setChecked(switchState);
        mIsManual = false;
    }


    /**
     * On: restores the stored choice and enables the row, but only when logged in. Off: unchecks
     * and disables the row whatever the login state.
     */
    public void relationMasterSwitch(boolean isOn) {
        if (isOn) {
            if (!isLogin()) {
                return;
            }
            setSwitchState(SharedPrefUtil.getInstance().getBoolean(PUSH_SWITCH, true));
            setSwitchEnable(true);
        } else {
            setSwitchState(isOn);
            setSwitchEnable(false);
        }
    }

    /**
     * ARGB colours: when enabled, the title is fully opaque and the subtitle uses alpha 0x66; when
     * disabled, both use alpha 0x33.
     */
    protected void setSwitchEnable(boolean enable) {
        if (enable) {
            if (mIsNightMode) {
                mTitleView.setTextColor(0xFFFFFFFF);
                mSubTitleView.setTextColor(0x66FFFFFF);
            } else {
                mTitleView.setTextColor(0xFF000000);
                mSubTitleView.setTextColor(0x66000000);
            }
        } else {
            if (mIsNightMode) {
                mTitleView.setTextColor(0x33FFFFFF);
                mSubTitleView.setTextColor(0x33FFFFFF);
            } else {
                mTitleView.setTextColor(0x33000000);
                mSubTitleView.setTextColor(0x33000000);
            }
        }
        mSwitchView.setEnabled(enable);
    }

    public void setSource(String source) {
        mSource = source;
    }

    /**
     * Returns without a request, and without calling the callback, when not logged in; the switch
     * listener checks login before it calls this.
     */
    public void sendSwitch(Context context, boolean isOn, String source, Callback callback) {
        if (!isLogin()) {
            return;
        }
        if (mOkHttpClient == null) {
            mOkHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                    .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                    .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                    .build();
        }
        FormBody formBody;
        // true sends 3 (reply and praise on), false sends 11 (both off).
        if (isOn) {
            formBody = new FormBody.Builder()
                    .add("pushSwitch", String.valueOf(PUSH_SWITCH_REPLY_PRAISE_ON))
                    .add("source", source)
                    .build();
        } else {
            formBody = new FormBody.Builder()
                    .add("pushSwitch", String.valueOf(PUSH_SWITCH_REPLY_PRAISE_OFF))
                    .add("source", source)
                    .build();
        }

        // The account listener is non-null here because isLogin passed; a null token goes out as
        // an empty header.
        String token = CommentManager.getInstance().getAccountInfoListener().getToken();

        Request request = new Request.Builder()
                .url(URL_PUSH_SWITCH)
                .post(formBody)
                .addHeader("imei", DeviceInfo.getIMEI(context))
                .addHeader("access_token", token == null ? "" : token)
                .build();

        // Asynchronous: returns at once, and the callback runs later on OkHttp's thread.
        mOkHttpClient.newCall(request).enqueue(callback);
    }

}
