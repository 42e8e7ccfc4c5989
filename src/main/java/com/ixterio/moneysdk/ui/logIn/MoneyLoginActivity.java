/*
 * Shows a user name and password form, unless an account is already stored; in that case it opens
 * the main screen at once. A login tap runs AccountManager2 on an io thread and turns the outcome
 * into a string resource id, with 0 for success. On the main thread that id either opens the main
 * screen or is shown as a toast. The subscription is kept so onDestroy can drop a pending result.
 */
package com.ixterio.moneysdk.ui.logIn;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ixterio.moneysdk.MoneySDK;
import com.ixterio.moneysdk.R;
import com.ixterio.moneysdk.data.UserDataStore;
import com.ixterio.moneysdk.startup.AccountManager2;
import com.ixterio.moneysdk.ui.addtrans.util.ErrorLogger;
import com.ixterio.moneysdk.ui.main.MoneyMainActivity;
import com.ixterio.moneysdk.ui.toobar.BaseToolbarActivity;
import com.ixterio.moneysdk.util.ToastUtil;

import java.io.IOException;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The way into the bookkeeping screens (action com.ixterio.moneysdk.login). A user who is logged in
 * goes straight on to MoneyMainActivity; otherwise the user name and password log in through
 * AccountManager2 first.
 */
public class MoneyLoginActivity extends BaseToolbarActivity implements View.OnClickListener {

    private EditText userNameView;
    private EditText passwordView;
    private Button loginButton;
    private Disposable loginDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The SDK's screens need MoneySDK.init; the wallet runs it at its start, an outside caller may not have.
        if (MoneySDK.sApplication == null) {
            MoneySDK.init(getApplicationContext());
        }
        super.onCreate(savedInstanceState);
        // A stored account skips the form, and finish in openMain ends this screen.
        if (!TextUtils.isEmpty(UserDataStore.INSTANCE.getAccount2())) {
            openMain();
            return;
        }
        setContentView(R.layout.activity_money_login);
        setTitleRes(R.string.money_login_title);
        userNameView = (EditText) findViewById(R.id.et_login_username);
        passwordView = (EditText) findViewById(R.id.et_login_password);
        loginButton = (Button) findViewById(R.id.btn_login);
        loginButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.btn_login) {
            return;
        }
        // Only the name is trimmed; the password is sent exactly as typed.
        final String userName = userNameView.getText().toString().trim();
        final String password = passwordView.getText().toString();
        // Empty input shows the generic failure and sends no request.
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            ToastUtil.showShortToast(this, getString(R.string.money_login_failed));
            return;
        }
        // Stays disabled until the result arrives, so a second tap cannot start a parallel login.
        loginButton.setEnabled(false);
        // the text to show when the login fails: a refused name or password, or a server that was not reached
        loginDisposable = Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) {
                int failure = R.string.money_login_failed;
                try {
                    LoginResult2 result = AccountManager2.getInstance().loginWithCredentials(userName, password);
                    // Success needs both status 0 and an account stored by the login; status 0
                    // without a stored account still counts as a failure.
                    if (result.getStatus() == 0 && !TextUtils.isEmpty(UserDataStore.INSTANCE.getAccount2())) {
                        failure = 0;
                    }
                } catch (IOException e) {
                    failure = R.string.money_login_network_error;
                    ErrorLogger.log("MoneyLoginActivity", e);
                } catch (Exception e) {
                    ErrorLogger.log("MoneyLoginActivity", e);
                }
                emitter.onNext(failure);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer failure) {
                        // Enabled again on every outcome, so the user can retry.
                        loginButton.setEnabled(true);
                        if (failure == 0) {
                            openMain();
                        } else {
                            ToastUtil.showShortToast(MoneyLoginActivity.this, getString(failure));
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Disposing keeps the result callback from touching the views of a destroyed activity.
        if (loginDisposable != null) {
            loginDisposable.dispose();
        }
        super.onDestroy();
    }

    private void openMain() {
        // finish removes this screen, so Back from the main screen does not return to the form.
        startActivity(new Intent(this, MoneyMainActivity.class));
        finish();
    }
}
