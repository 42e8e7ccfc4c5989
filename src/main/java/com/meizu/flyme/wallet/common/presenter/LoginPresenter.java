/*
 * Handles the sign-in calls of the login screens: each public call appends its own fields to
 * getDefaultBuild, passes the string through getKey, and sends it through a Retrofit Api proxy via
 * request(). request() runs the call on the io scheduler with a 10 second timeout, delivers on the
 * main thread, and binds the subscription to the view's lifecycle. Login-type answers go through
 * loginCall, which stores the user before the view is told. mMzToken is filled only by
 * getMzToken's callback and is later read by convenientLogin, login way 2 and register type 3, so
 * a token request should finish before those calls or they send an empty token or none.
 */
package com.meizu.flyme.wallet.common.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.meizu.flyme.wallet.api.Api;
import com.meizu.flyme.wallet.assist.AccountAssist;
import com.meizu.flyme.wallet.common.base.BasePresenter;
import com.meizu.flyme.wallet.common.contract.LoginContract;
import com.meizu.flyme.wallet.entry.AccountEntry;
import com.meizu.flyme.wallet.logger.Log;
import com.meizu.flyme.wallet.module.BaseBean_;
import com.meizu.flyme.wallet.module.UserInfo;
import com.meizu.flyme.wallet.module.UserInfoBean;
import com.meizu.flyme.wallet.util.RetrofitFactory;
import com.meizu.flyme.wallet.util.SPUtils;
import com.zaldevex.greendao.gen.UserInfoDao;

import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The server side of signing in: Flyme account token, account checks, login, register, verification
 * codes and password reset. A successful login or register keeps the user (preferences and the
 * user table) and answers with the type "unionLogin"; a failure answers with the call's own type.
 * The one-tap phone sign-in service is not part of this build, so checkUmVerify answers false.
 */
public class LoginPresenter extends BasePresenter<LoginContract.View> implements LoginContract.Presenter {
    private static final String TAG = "LoginPresenter";
    public static final String TYPE_SUCCESS = "unionLogin";

    /**
     * Built on the first getMzToken and reused by later ones; destroy cancels it and clears it.
     */
    public AccountAssist mAccountAssist;
    private final boolean mIsUnionLogin;
    private int mTabId = -1;
    /**
     * Null until onGetTokenSuccess; convenientLogin and login send "" in that case, and register
     * leaves the field out.
     */
    private String mMzToken;

    public LoginPresenter(Context context, LoginContract.View view, boolean isUnionLogin) {
        super(context, view);
        mIsUnionLogin = isUnionLogin;
    }

    public void setTabId(int tabId) {
        mTabId = tabId;
    }

    /** Asks the Flyme account for a token; the account is sent to questResult("get_mz"). */
    public void getMzToken(boolean invalidate, boolean isUserCheck) {
        // Made once, so repeated token requests share one listener, and each answer lands in the
        // same questResult("get_mz") path.
        if (mAccountAssist == null) {
            mAccountAssist = new AccountAssist(mContext, new AccountAssist.IAccountListener() {
                @Override
                public void onAccountUpdate(AccountEntry account) {
                }

                @Override
                public void onAccountLogin() {
                }

                @Override
                public void onAccountLogout() {
                }

                @Override
                public void onGetTokenSuccess(String accessToken) {
                    // Stored before the view is told, so a view that calls convenientLogin from
                    // questResult already sends this token. It is kept even when no view is
                    // attached.
                    mMzToken = accessToken;
                    if (mView != null) {
                        mView.questResult(true, "get_mz", AccountAssist.getFlymeAccountInfo(), "");
                    }
                }

                @Override
                public void onGetTokenError(int errCode) {
                    if (mView != null) {
                        mView.questResult(false, "get_mz", null, String.valueOf(errCode));
                    }
                }

                @Override
                public boolean onLoginRequst(Intent intent) {
                    return false;
                }
            });
        }
        mAccountAssist.getTokenAsync(invalidate);
    }

    @Override
    public void sendVerificationCode(String phone, int type) {
        // Values are appended as given, e.g. phone "123" and type 1 add "&phone=123&type=1". A
        // non-ok answer passes the server's resp_info on to the view, and an ok answer passes "".
        StringBuilder builder = getDefaultBuild(mContext).append("&phone=").append(phone).append("&type=").append(type);
        request(api().sendVerificationCode(getKey(builder)), bean -> {
            if (mView != null) {
                mView.sendCodeResult(isOk(bean), isOk(bean) ? "" : bean.getResp_info());
            }
        }, msg -> {
            if (mView != null) {
                mView.sendCodeResult(false, msg);
            }
        });
    }

    @Override
    public void convenientLogin() {
        StringBuilder builder = getDefaultBuild(mContext).append("&mzToken=").append(mMzToken == null ? "" : mMzToken);
        AccountEntry entry = SPUtils.getMzAccount();
        // mzUserId is added only when a Flyme account is stored in the preferences.
        if (entry != null) {
            builder.append("&mzUserId=").append(entry.userId);
        }
        loginCall(api().loginFromMeizu(getKey(builder)), "convenientLogin", false);
    }

    /** loginWay 2 signs in with the Flyme account (account is its user id), others with a password. */
    @Override
    public void login(int loginWay, String head, String account, String pwd, String useOTP) {
        StringBuilder builder = getDefaultBuild(mContext).append("&loginWay=").append(loginWay)
                .append("&account=").append(account);
        // Empty head, pwd and useOTP are left out of the request rather than sent blank.
        if (!TextUtils.isEmpty(head)) {
            builder.append("&head=").append(head);
        }
        if (!TextUtils.isEmpty(pwd)) {
            builder.append("&pwd=").append(pwd);
        }
        if (!TextUtils.isEmpty(useOTP)) {
            builder.append("&useOTP=").append(useOTP);
        }
        // Way 2 goes to the Flyme-account endpoint and adds the token, and every other way uses
        // password login. Both answer with the type "login" when they fail.
        if (loginWay == 2) {
            builder.append("&mzToken=").append(mMzToken == null ? "" : mMzToken);
            loginCall(api().loginFromMeizu(getKey(builder)), "login", false);
        } else {
            loginCall(api().login(getKey(builder)), "login", false);
        }
    }

    @Override
    public void isPhoneUsed(String phone) {
        StringBuilder builder = getDefaultBuild(mContext).append("&phone=").append(phone);
        request(api().isPhoneUsed(getKey(builder)), bean -> {
            if (mView != null) {
                // The second flag is true only for an ok answer whose resp_data reads "true" (any
                // case) or "1". For example, "TRUE" gives true, and "0" or null give false.
                mView.getPhoneUsedResult(isOk(bean), isOk(bean) && isTrue(bean.getResp_data()), bean.getResp_info());
            }
        }, msg -> {
            if (mView != null) {
                mView.getPhoneUsedResult(false, false, msg);
            }
        });
    }

    @Override
    public void isMzUsed(String head, String mzAccount) {
        // head is sent as mzUserId and mzAccount as phone; a null account becomes "".
        StringBuilder builder = getDefaultBuild(mContext).append("&mzUserId=").append(head)
                .append("&phone=").append(mzAccount == null ? "" : mzAccount);
        request(api().isMeizuExist(getKey(builder)), bean -> {
            if (mView != null) {
                mView.getMzAccountUsedResult(isOk(bean), isOk(bean) && isTrue(bean.getResp_data()), bean.getResp_info());
            }
        }, msg -> {
            if (mView != null) {
                mView.getMzAccountUsedResult(false, false, msg);
            }
        });
    }

    @Override
    public void resetPwd(int resetPwd, String phone, String pwd, String code) {
        StringBuilder builder = getDefaultBuild(mContext).append("&resetPwd=").append(resetPwd)
                .append("&phone=").append(phone).append("&pwd=").append(pwd).append("&code=").append(code);
        request(api().resetPwd(getKey(builder)), bean -> {
            if (mView != null) {
                // resp_data is passed on as the server sent it, with no check of its type.
                mView.questResult(isOk(bean), "resetPwd", bean.getResp_data(), bean.getResp_info());
            }
        }, msg -> {
            if (mView != null) {
                mView.questResult(false, "resetPwd", null, msg);
            }
        });
    }

    @Override
    public void register(String phone, String code, String pwd, int type) {
        StringBuilder builder = getDefaultBuild(mContext).append("&phone=").append(phone)
                .append("&code=").append(code).append("&pwd=").append(pwd).append("&type=").append(type);
        // Type 3 adds the Flyme token only when one has been fetched; otherwise the field is
        // omitted.
        if (type == 3 && mMzToken != null) {
            builder.append("&mzToken=").append(mMzToken);
        }
        // register=true makes answer report through registerResult instead of loginResult.
        loginCall(api().register(getKey(builder)), "register", true);
    }

    @Override
    public void quickLogin(String token) {
        StringBuilder builder = getDefaultBuild(mContext).append("&verifyToken=").append(token);
        loginCall(api().quickLogin(getKey(builder)), "quickLogin", false);
    }

    @Override
    public boolean checkUmVerify() {
        return false;
    }

    @Override
    public void takeNumber() {
        if (mView != null) {
            mView.getUmVerifyStatus(false, null, "", "one-tap sign-in is not available");
        }
    }

    /**
     * After this, a new getMzToken builds a fresh AccountAssist.
     */
    public void destroy() {
        if (mAccountAssist != null) {
            mAccountAssist.cancel();
            mAccountAssist = null;
        }
        detachView();
    }

    /**
     * Success needs both an ok status and a non-null resp_data. The user is saved before the
     * answer, so a view that reads SPUtils in its callback already sees the new token. On success
     * the type becomes TYPE_SUCCESS and the message is empty; on failure the call's own type and
     * the server's message are kept.
     */
    private void loginCall(Observable<UserInfoBean> call, String type, boolean register) {
        request(call, bean -> {
            UserInfo user = bean.getResp_data();
            boolean ok = isOk(bean) && user != null;
            if (ok) {
                saveUser(user);
            }
            answer(register, ok, ok ? TYPE_SUCCESS : type, user, ok ? "" : bean.getResp_info());
        }, msg -> answer(register, false, type, null, msg));
    }

    /**
     * Drops the answer when no view is attached; the user may already be saved by then.
     */
    private void answer(boolean register, boolean ok, String type, UserInfo user, String msg) {
        if (mView == null) {
            return;
        }
        if (register) {
            mView.registerResult(ok, type, user, msg);
        } else {
            mView.loginResult(ok, type, user, msg);
        }
    }

    /** Keeps the signed-in user: token and profile in preferences, its one row in the user table. */
    private void saveUser(UserInfo user) {
        SPUtils.setToken(mContext, user.getToken());
        SPUtils.setUserId(mContext, user.getUserId());
        SPUtils.setNikeName(mContext, user.getNickName());
        SPUtils.setAvatar(mContext, user.getAvatar());
        SPUtils.setPhone(mContext, user.getPhone());
        // When the dao is null, only the preferences are written.
        UserInfoDao dao = UserInfoPresenter.getDao();
        if (dao != null) {
            // Looks up an existing row with the same userId and reuses its primary key, so
            // insertOrReplace overwrites that row instead of adding a second one. For example, if
            // userId "u1" is stored with id 5, the new user gets id 5 and replaces that row.
            List<UserInfo> stored = dao.queryBuilder().where(UserInfoDao.Properties.UserId.eq(user.getUserId())).list();
            if (!stored.isEmpty()) {
                user.setId(stored.get(0).getId());
            }
            dao.insertOrReplace(user);
        }
    }

    private static boolean isOk(com.meizu.flyme.wallet.module.BaseBean bean) {
        // A null bean, or any status other than "1000", counts as failure.
        return bean != null && "1000".equals(bean.getResp_status());
    }

    private static boolean isTrue(Object value) {
        return value != null && ("true".equalsIgnoreCase(String.valueOf(value)) || "1".equals(String.valueOf(value)));
    }

    private Api api() {
        // Builds a new Api proxy from the shared Retrofit on each call.
        return RetrofitFactory.getRetrofit().create(Api.class);
    }

    private interface OnResult<T> {
        void accept(T t);
    }

    /**
     * Without a view, nothing is sent and neither callback runs. A timeout or network error
     * reaches onFail with the throwable's message. Both callbacks run on the main thread, so they
     * may touch the view. bindAutoDispose stops delivery once the view's lifecycle ends.
     */
    private <T extends com.meizu.flyme.wallet.module.BaseBean> void request(Observable<T> call, OnResult<T> onOk, OnResult<String> onFail) {
        if (mView == null) {
            return;
        }
        call.timeout(10, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(mView.<T>bindAutoDispose())
                .subscribe(bean -> {
                    if (bean == null) {
                        onFail.accept("result is null");
                    } else {
                        onOk.accept(bean);
                    }
                }, throwable -> {
                    Log.e(TAG, "request throwable = " + throwable);
                    onFail.accept(throwable.getMessage());
                });
    }
}
