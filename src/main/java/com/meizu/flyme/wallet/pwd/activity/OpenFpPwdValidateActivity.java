/*
 * Collects a payment password on a popup keypad and, once the entry is complete and the network is
 * up, submits it through MzSoterHelper.prepareAuthKey. On success it returns the password to the
 * caller under EXTRA_PWD and finishes; on failure it shows the error text, clears the entry and
 * reopens the keypad. onCreate sets up soter and removes the local ASK before the keypad first
 * appears on resume. The loading dialog from PwdBaseActivity stays up from submission until the
 * callback hides it.
 */
package com.meizu.flyme.wallet.pwd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.meizu.flyme.wallet.dialog.DialogUtils;
import com.meizu.flyme.wallet.mz.R;
import com.meizu.flyme.wallet.pwd.PwdUtil;
import com.meizu.flyme.wallet.pwd.soter.ErrorAnalyseUtil;
import com.meizu.flyme.wallet.pwd.soter.IMzSoterOpCallback;
import com.meizu.flyme.wallet.pwd.soter.MzSoterHelper;
import com.meizu.flyme.wallet.pwd.soter.net.MzSoterServerResult;
import com.meizu.flyme.wallet.pwd.view.PwdInputView;
import com.meizu.flyme.wallet.pwd.view.PwdKeyboardPopWindow;
import com.meizu.flyme.wallet.pwd.view.PwdKeyboardView;
import com.meizu.flyme.wallet.utils.NetUtils;
import com.tencent.soter.wrapper.wrap_callback.SoterProcessResultBase;

public class OpenFpPwdValidateActivity extends PwdBaseActivity implements View.OnClickListener{

    /**
     * Key for the validated password in the result Intent; PwdTestActivity reads it back in
     * onActivityResult.
     */
    public static final String EXTRA_PWD = "pwd";

    private PwdInputView mInputView;
    private TextView mTvError;
    private PwdKeyboardPopWindow mKeyboard;

    private MzSoterHelper mSoterHelper;
    /**
     * Created on the first submission and reused after that. It reads mPwd instead of capturing
     * the argument, so a reused callback reports the latest password.
     */
    private IMzSoterOpCallback mPrepareAuthKeyCallback;
    // 最近一次提交验证的密码，回调复用时取这里的值
    private String mPwd;

    /**
     * Makes the keypad pop up by itself only on the first resume, not on later returns to this
     * screen.
     */
    private boolean mIsFirstResume = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pwd_validate);

        // initViews must run first, because initData anchors the keyboard window on mInputView.
        initViews();
        initData();
    }

    private void initViews() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        mInputView = (PwdInputView) findViewById(R.id.pwd_input_view);
        mInputView.setOnClickListener(this);
        findViewById(R.id.tv_forget).setOnClickListener(this);
        mTvError = (TextView) findViewById(R.id.tv_error);
    }

    private void initData() {
        mKeyboard = new PwdKeyboardPopWindow(this, mInputView);
        mKeyboard.setPwdEnterListener(new PwdKeyboardView.PwdEnterListener() {
            @Override
            public void onEnter(int[] keys) {
                // Keeps the displayed dot count equal to the number of digits entered, including
                // after deletions.
                mInputView.setCurrentIndex(keys.length);
                // Only a complete password is submitted; partial entries just update the display.
                if  (PwdUtil.isPwdComplete(keys)) {
                    hideKeyboard();
                    if (NetUtils.checkNetConnected(OpenFpPwdValidateActivity.this)) {
                        openSoter(PwdUtil.convertPwd(keys));
                    } else {
                        // Without a network the entry is cleared, so the user starts again after
                        // the dialog.
                        resetPwd();
                        DialogUtils.showNetErrorDialog(OpenFpPwdValidateActivity.this);
                    }
                }
            }
        });

        mSoterHelper = new MzSoterHelper(this);
        // No callback is passed, so this screen is not told the outcome of initialization.
        mSoterHelper.initSoter(false, null);
        checkAndRemoveAsk();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mIsFirstResume) {
            mIsFirstResume = false;
            // The keypad is posted to the input view's queue with a 100 ms delay instead of being
            // shown directly during onResume.
            mInputView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showKeyboard();
                }
            }, 100);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the loading dialog so it is not left showing on a destroyed activity.
        hideLoading();
    }

    @Override
    public void onBackPressed() {
        // The first back press only closes an open keypad; a second press leaves the screen.
        if (hideKeyboard()) {
            //有键盘，拦截返回事件，先关闭键盘
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.pwd_input_view) {
            showKeyboard();
        } else if (id == R.id.tv_forget) {
            PwdUtil.startForgetPwdActivity(this);
        }
    }

    /**
     * 隐藏键盘
     * @return true:有键盘，并已隐藏 false:无键盘
     */
    private boolean hideKeyboard() {
        if (mKeyboard != null && mKeyboard.isShowing()) {
            mKeyboard.dismiss();
            return true;
        }
        return false;
    }

    private void showKeyboard() {
        if (mKeyboard != null && !mKeyboard.isShowing()) {
            mKeyboard.show();
        }
    }

    private void openSoter(final String pwd) {
        // The dialog is non-cancelable, so input is blocked until the callback calls hideLoading.
        showLoading();
        // Set before the call because the shared callback reads the password from this field.
        mPwd = pwd;
        if (mPrepareAuthKeyCallback == null) {
            mPrepareAuthKeyCallback = new IMzSoterOpCallback() {
                @Override
                public void onResult(SoterProcessResultBase<?> result, MzSoterServerResult appResult) {
                    hideLoading();
                    if (result.isSuccess()) {
                        endSuccess(mPwd);
                    } else {
                        // ErrorAnalyseUtil builds the message from both the soter result and the
                        // server result.
                        onInvokeError(ErrorAnalyseUtil.getErrorMsg(result, appResult));
                    }
                }
            };
        }
        mSoterHelper.prepareAuthKey(pwd, mPrepareAuthKeyCallback);
    }

    private void endSuccess(String pwd) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_PWD, pwd);
        // The caller gets RESULT_OK with the password. Leaving by back or home gives no result
        // Intent.
        setResult(RESULT_OK, intent);
        finish();
    }

    private void resetPwd() {
        mKeyboard.resetPwd();
    }

    private void onInvokeError(CharSequence errorMsg) {
        mTvError.setText(errorMsg);
        resetPwd();
        // The error text stays visible while the user retries. It is replaced only by the next
        // error.
        showKeyboard();
    }

    /**
     * 删除本地的ASK
     */
    private void checkAndRemoveAsk() {
        MzSoterHelper.removeAsk();
    }
}
