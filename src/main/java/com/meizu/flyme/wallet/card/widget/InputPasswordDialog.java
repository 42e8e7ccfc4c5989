package com.meizu.flyme.wallet.card.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.meizu.flyme.wallet.card.activity.SettingsActivity;
import com.meizu.flyme.wallet.card.widget.password.PasswordEditText;
import com.meizu.flyme.wallet.ui.base.InitApp;
import com.mini.keeper.R;

public class InputPasswordDialog {
    private AlertDialog dialog;
    private View customView;
    private Button btnCacncel;
    private Button btnOk;

    private TextView tvTitle;
    private TextView tvForgetPwd;
    private PasswordEditText mPasswordEditText;

    public InputPasswordDialog (Activity activity) {
        if (null != activity) {
            dialog = new AlertDialog.Builder(activity).create();
            dialog.setCanceledOnTouchOutside(false);
            inintView(activity);
        }
    }

    private void inintView(Activity activity) {
        customView = activity.getLayoutInflater().inflate(R.layout.dialog_ipnput_transaction_pwd, null);
        tvTitle = customView.findViewById(com.bratetra.credit.R.id.tv_title);

        tvForgetPwd = customView.findViewById(R.id.tv_forget_pwd);
        if (null != tvForgetPwd) {
            tvForgetPwd.setOnClickListener(v ->{
                try {
                    InitApp.getAppContext().startActivity(new Intent(InitApp.AppContext, SettingsActivity.class).putExtra("fragment_id", R.id.settingsResetTransactionFragment).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    if (null != customView) {
                        hideSoftInput(InitApp.AppContext, customView);
                    }
                } catch (Exception e) {
                }
            });
        }

        btnCacncel = customView.findViewById(com.bratetra.credit.R.id.btn_cancel);
        btnOk = customView.findViewById(com.bratetra.credit.R.id.btn_ok);
        mPasswordEditText = customView.findViewById(R.id.pet_input);

        dialog.setView(customView);
    }

    public void show() {
        if (null != dialog) {
            dialog.show();
            customView.post(new Runnable() {
                @Override public void run() {
                    showSoftInput(customView.getContext());
                }
            });
        }
    }

    public InputPasswordDialog setTitle(int resId) {
        if (null != tvTitle) {
            tvTitle.setText(resId);
        }
        return this;
    }

    public InputPasswordDialog setTitle(String content) {
        if (null != tvTitle) {
            tvTitle.setText(content);
        }
        return this;
    }

    public InputPasswordDialog setTitleGone () {
        if (null != tvTitle) {
            tvTitle.setVisibility(View.GONE);
        }
        return this;
    }

    public InputPasswordDialog setRightBtnText(int resId) {
        if (null != btnOk) {
            btnOk.setText(resId);
        }
        return this;
    }

    public InputPasswordDialog setRightBtnText(String content) {
        if (null != btnOk) {
            btnOk.setText(content);
        }
        return this;
    }

    public InputPasswordDialog setRightBtnTextColor(int color) {
        if (null != btnOk) {
            btnOk.setTextColor(color);
        }
        return this;
    }

    public InputPasswordDialog setRightBtnClickListener(View.OnClickListener l) {
        if (null != btnOk) {
            btnOk.setOnClickListener(l);
        }
        return this;
    }

    public InputPasswordDialog setLeftBtnText(int resId) {
        if (null != btnCacncel) {
            btnCacncel.setText(resId);
        }
        return this;
    }

    public InputPasswordDialog setLeftBtnText(String content) {
        if (null != btnCacncel) {
            btnCacncel.setText(content);
        }
        return this;
    }

    public InputPasswordDialog setLeftBtnTextColor(int color) {
        if (null != btnCacncel) {
            btnCacncel.setTextColor(color);
        }
        return this;
    }

    public InputPasswordDialog setLeftBtnClickListener(View.OnClickListener l) {
        if (null != btnCacncel) {
            btnCacncel.setOnClickListener(l);
        }
        return this;
    }

    public void dismiss() {
        if (null != customView) {
            hideSoftInput(InitApp.AppContext, customView);
        }
        if (null != dialog) {
            dialog.dismiss();
        }
    }

    private void hideSoftInput(Context context, View view) {
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != inputManager) {
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void showSoftInput(Context context) {
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != inputManager) {
            inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public String getPassword() {
        if (null != mPasswordEditText && mPasswordEditText.getText() != null) {
            return mPasswordEditText.getText().toString();
        }
        return "";
    }

    public void clearPassword() {
        if (null != mPasswordEditText && mPasswordEditText.getText() != null) {
            mPasswordEditText.getText().clear();
        }
    }
}
