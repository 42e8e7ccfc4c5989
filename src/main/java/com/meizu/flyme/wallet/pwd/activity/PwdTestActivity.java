/*
 * Test screen whose buttons exercise each part of the password and fingerprint flow: a numeric
 * keyboard popup, password and fingerprint info windows, the single soter steps (init, ASK,
 * AuthKey, open-payment fingerprint check), and the full open flow. Every soter button reports to
 * mOpCallback, which only logs. The full flow is chained: OpenFpPwdValidateActivity returns the
 * validated password, and onActivityResult hands it to OpenFpValidateManager.startOpen. The
 * manager also receives this activity's onResume and onPause.
 */
package com.meizu.flyme.wallet.pwd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.meizu.flyme.wallet.mz.R;
import com.meizu.flyme.wallet.pwd.soter.IMzSoterOpCallback;
import com.meizu.flyme.wallet.pwd.soter.MzSoterHelper;
import com.meizu.flyme.wallet.pwd.soter.MzSoterLogger;
import com.meizu.flyme.wallet.pwd.soter.net.GetOpenChallengeWrapper;
import com.meizu.flyme.wallet.pwd.soter.net.MzSoterServerResult;
import com.meizu.flyme.wallet.pwd.validate.OpenFpValidateManager;
import com.meizu.flyme.wallet.pwd.view.FpInfoDisplayWindow;
import com.meizu.flyme.wallet.pwd.view.KeyboardPopWindow;
import com.meizu.flyme.wallet.pwd.view.KeyboardView;
import com.meizu.flyme.wallet.pwd.view.PwdInfoDisplayWindow;
import com.tencent.soter.core.SoterCore;
import com.tencent.soter.wrapper.SoterWrapperApi;
import com.tencent.soter.wrapper.wrap_callback.SoterProcessResultBase;
import com.tencent.soter.wrapper.wrap_fingerprint.SoterFingerprintStateCallback;

public class PwdTestActivity extends PwdBaseActivity implements View.OnClickListener {
    /**
     * Request code for the validate screen, matched in onActivityResult.
     */
    private static final int REQUEST_CODE_OPEN_FP_PAY = 1;

    private View mRootView;

    private Button mKbBtn;
    private KeyboardPopWindow mKeyboardWindow;
    private PwdInfoDisplayWindow mPwdInfoWindow;
    private FpInfoDisplayWindow mFpInfoWindow;
    private MzSoterHelper mSoterHelper;
    private OpenFpValidateManager mFpOpenHelper;

    /**
     * Shared by the init, ASK, AuthKey and fingerprint-check buttons. It only logs the soter
     * result and the server result under the tag "@@@".
     */
    private IMzSoterOpCallback mOpCallback = new IMzSoterOpCallback() {
        @Override
        public void onResult(SoterProcessResultBase<?> result, MzSoterServerResult appResult) {
            Log.e("@@@", "op result:" + result);
            Log.e("@@@", "op result:" + appResult);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pwd_test);

        mRootView = findViewById(R.id.root_view);
        mKbBtn = (Button) findViewById(R.id.kb_btn);

        mSoterHelper = new MzSoterHelper(this);
        mFpOpenHelper = new OpenFpValidateManager(this);
    }

    @Override
    public void onBackPressed() {
        // Back closes the keyboard popup first and leaves the screen only when no popup is open.
        if (mKeyboardWindow != null && mKeyboardWindow.isShowing()) {
            mKeyboardWindow.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mFpOpenHelper != null) {
            // Forwards the lifecycle to the manager, which is created in onCreate before the first
            // resume.
            mFpOpenHelper.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mFpOpenHelper != null) {
            mFpOpenHelper.onPause();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item ids 0 and 1 are the cases handled in onOptionsItemSelected.
        menu.add(Menu.NONE, 0, 0, "清除ASK");
        menu.add(Menu.NONE, 1, 1, "清除AuthKey");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 0:
                clearASK();
                break;
            case 1:
                clearAuthKey();
                break;
        }
        // Returns true for every item, so unknown items are also consumed instead of being passed
        // to super.
        return true;
    }

    /**
     * 清除ASK，供测试用
     */
    private void clearASK() {
        // Calls SoterCore directly and bypasses MzSoterHelper.
        SoterCore.removeAppGlobalSecureKey();
    }

    /**
     * 清除场景1的AuthKey
     */
    private void clearAuthKey() {
        // Removes only the AuthKey of scene 1. Keys of other scenes stay in place.
        SoterWrapperApi.removeAuthKeyByScene(1);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.kb_btn) {
            showKeyboardWindow();
        } else if (id == R.id.pwd_btn) {
            showPwdWindow();
        } else if (id == R.id.fp_btn) {
            showFpWindow();
        } else if (id == R.id.init_btn) {
            // Unlike the validate screen, which passes false and no callback, this passes true and
            // reports through mOpCallback.
            mSoterHelper.initSoter(true, mOpCallback);
        } else if (id == R.id.ask_btn) {
            mSoterHelper.prepareASK(mOpCallback);
        } else if (id == R.id.auth_key_btn) {
            // Fixed test password "abc", so this path does not use the keypad.
            String pwd = "abc";
            mSoterHelper.prepareAuthKey(pwd, mOpCallback);
        } else if (id == R.id.fp_check_btn) {
            // The challenge and the password are both the fixed "abc". The fingerprint state
            // callbacks below only log through MzSoterLogger; the overall result goes to
            // mOpCallback.
            mSoterHelper.requestOpenPayment("abc", new GetOpenChallengeWrapper("abc"), mOpCallback, new SoterFingerprintStateCallback() {
                @Override
                public void onStartAuthentication() {
                    MzSoterLogger.log("onStartAuthentication");
                }

                @Override
                public void onAuthenticationHelp(int help, CharSequence helpString) {
                    MzSoterLogger.log("onAuthenticationHelp:" + help + "," + helpString);
                }

                @Override
                public void onAuthenticationSucceed() {
                    MzSoterLogger.log("onAuthenticationSucceed");
                }

                @Override
                public void onAuthenticationFailed() {
                    MzSoterLogger.log("onAuthenticationFailed");
                }

                @Override
                public void onAuthenticationCancelled() {
                    MzSoterLogger.log("onAuthenticationCancelled");
                }

                @Override
                public void onAuthenticationError(int error, CharSequence errString) {
                    MzSoterLogger.log("onAuthenticationError:" + error + "," + errString);
                }
            });
        } else if (id == R.id.open_fp_pay) {
            Intent intent = new Intent(this, OpenFpPwdValidateActivity.class);
            // A successful result comes back in onActivityResult and continues the open flow.
            startActivityForResult(intent, REQUEST_CODE_OPEN_FP_PAY);
        }
    }

    private void showKeyboardWindow() {
        // Built once and reused. The compress view is set only here, at creation.
        if (mKeyboardWindow == null) {
            mKeyboardWindow = new KeyboardPopWindow(this, mKbBtn);
            mKeyboardWindow.setNumEnterListener(new KeyboardView.NumEnterListener() {
                @Override
                public void onEnter(int step) {
                    // The toast shows the step value that the keyboard reports.
                    Toast.makeText(PwdTestActivity.this, "" + step, Toast.LENGTH_SHORT).show();
                }
            });
            mKeyboardWindow.setCompressView(mRootView);
        }
        if (!mKeyboardWindow.isShowing()) {
            mKeyboardWindow.show();
        }
    }

    private void showPwdWindow() {
        if (mPwdInfoWindow == null) {
            // The window is created once with a fixed sample title, and every listener method is
            // empty, so entered digits go nowhere.
            mPwdInfoWindow = new PwdInfoDisplayWindow(this, "使用招商银行 (2288) 支付 1000元", new PwdInfoDisplayWindow.IPwdEventListener() {
                @Override
                public void onPwdInput(int[] pwdDigits) {

                }

                @Override
                public void onAboutClick() {

                }

                @Override
                public void onTitleClick() {

                }
            });
        }
        mPwdInfoWindow.show();
    }

    private void showFpWindow() {
        if (mFpInfoWindow == null) {
            mFpInfoWindow = new FpInfoDisplayWindow(this, "请验证指纹", "使用招商银行 (2288) 支付 1000元");
            mFpInfoWindow.setFpEventListener(new FpInfoDisplayWindow.IFpEventListener() {
                @Override
                public void onUsePwd() {
                    // "Use password" closes the fingerprint window before showing the password
                    // window, so the two are not on screen together.
                    mFpInfoWindow.dismiss();
                    showPwdWindow();
                }

                @Override
                public void onAboutClick() {

                }

                @Override
                public void onTitleClick() {

                }
            });
        }
        mFpInfoWindow.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed returns are ignored. On RESULT_OK, endSuccess always attaches an
        // Intent, so data is present.
        if (requestCode == REQUEST_CODE_OPEN_FP_PAY && resultCode == RESULT_OK) {
           String pwd =  data.getStringExtra(OpenFpPwdValidateActivity.EXTRA_PWD);
            mFpOpenHelper.startOpen(pwd);
        }
    }
}
