/*
 * Updates the signed-in user's nickname or avatar on the server, then copies the change into the
 * local greenDAO UserInfo table. changeNikeName and changeAvatar both go through changeBaseInfo
 * with a type code of 1 or 2. That code is passed through every later callback so the view can
 * tell which edit finished. Only a server status of "1000" leads to updateUserInfo, which reads
 * the current row through queryUserInfo, sets the one field and writes the row back before calling
 * onSuccess. Every other path ends in onFailed. getDao and queryUserInfo are static and can be
 * used without an instance.
 */
package com.meizu.flyme.wallet.common.presenter;

import android.content.Context;

import com.zaldevex.greendao.gen.DaoSession;
import com.zaldevex.greendao.gen.UserInfoDao;
import com.meizu.flyme.wallet.api.Api;
import com.meizu.flyme.wallet.common.base.BasePresenter;
import com.meizu.flyme.wallet.common.contract.UserInfoContract;
import com.meizu.flyme.wallet.logger.Log;
import com.meizu.flyme.wallet.module.UserInfo;
import com.meizu.flyme.wallet.ui.base.InitApp;
import com.meizu.flyme.wallet.util.DZUtils;
import com.meizu.flyme.wallet.util.ErrorAction;
import com.meizu.flyme.wallet.util.GreenDaoManager;
import com.meizu.flyme.wallet.util.ListUtils;
import com.meizu.flyme.wallet.util.NetUtils;
import com.meizu.flyme.wallet.util.RetrofitFactory;
import com.meizu.flyme.wallet.util.SPUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class UserInfoPresenter extends BasePresenter<UserInfoContract.View> implements UserInfoContract.Presenter {
    private final String TAG = UserInfoPresenter.class.getSimpleName();
    UserInfoContract.View mView;

    public UserInfoPresenter(Context context, UserInfoContract.View view) {
        super(context, view);

        this.mView = view;
    }

    @Override
    public void changeNikeName(String value) {
        changeBaseInfo(1, value);
    }

    @Override
    public void changeAvatar(String value) {
        changeBaseInfo(2, value);
    }

    // type 1: nickname, type 2: avatar
    private void changeBaseInfo(final int type, final String value) {
        // Without a connection, the request is never sent and the view gets an immediate failure
        // for this type.
        if (!NetUtils.checkNetConnected(InitApp.getAppContext())) {
            if (mView != null) {
                mView.onFailed(type, "无网络，请稍后再试");
            }
            return;
        }
        // Parameters are appended to the default query string from the base class. For
        // changeNikeName("Bob"), the tail is "&userId=<stored id>&nickName=Bob". For type 2, the
        // value goes under iconInfo instead.
        StringBuilder builder = getDefaultBuild(InitApp.getAppContext());
        builder.append("&userId=");
        builder.append(SPUtils.getUserId(InitApp.getAppContext()));
        if (type == 1) {
            builder.append("&nickName=");
            builder.append(value);
        } else if (type == 2) {
            builder.append("&iconInfo=");
            builder.append(value);
        }
        // The request times out after 5 seconds, runs on the IO scheduler and delivers on the main
        // thread. It is tied to the view through bindAutoDispose, so it is disposed along with
        // that scope.
        RetrofitFactory.getRetrofit().create(Api.class)
                .changeBaseInfo(getKey(builder))
                .timeout(5, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(mView.bindAutoDispose())
                .subscribe(baseBean -> {
                    if (baseBean != null) {
                        // When netCheckToLogin returns true, the response is treated as a login
                        // problem and the raw resp status is sent to the view as the failure text.
                        if (DZUtils.netCheckToLogin(mContext, baseBean)) {
                            mView.onFailed(type, baseBean.getResp_status());
                            return;
                        }
                        Log.d(TAG, "getTabList status = " + baseBean.getResp_status());
                        // Only "1000" counts as success. The local row changes only after the
                        // server accepts the change, so any rejected request leaves the database
                        // as it was.
                        if (baseBean.getResp_status().equals("1000")) {
                            updateUserInfo(type, value);
                        } else {
                            if (mView != null) {
                                mView.onFailed(type, baseBean.getErrorCode());
                            }
                        }
                    } else {
                        if (mView != null) {
                            mView.onFailed(type, "result is null");
                        }
                    }
                }, throwable -> {
                    Log.e(TAG, "changeNikeName throwable = " + throwable);
                    if (mView != null) {
                        // A request that runs past the 5-second timeout also arrives here as a
                        // throwable.
                        mView.onFailed(type, throwable.getMessage());
                    }
                });
    }

    // 数据库操作
    public static UserInfoDao getDao() {
        // Returns null when either the session or its UserInfo DAO is unavailable, so callers must
        // check the result before using it.
        DaoSession session = GreenDaoManager.getInstance().getDaoSession();
        if (session == null) {
            return null;
        }
        UserInfoDao dao = session.getUserInfoDao();
        if (dao == null) {
            return null;
        }
        return dao;
    }

    public static void queryUserInfo(UserInfoContract.UserInfoInterface userInfoInterface) {
        // A logged-out state and a missing DAO both give the same "no such user" result, not an
        // error.
        if (!SPUtils.isLogin(InitApp.getAppContext())) {
            userInfoInterface.queryUserInfoResult(false, null, "无该用户");
            return;
        }
        if (getDao() == null) {
            userInfoInterface.queryUserInfoResult(false, null, "无该用户");
            return;
        }
        // Matches rows on the stored user id. This chain uses the rx.* schedulers, not the
        // io.reactivex ones used in changeBaseInfo, to match the observable that rx() returns.
        getDao().queryBuilder()
                .where(UserInfoDao.Properties.UserId.eq(SPUtils.getUserId(InitApp.getAppContext())))
                .rx()
                .list()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(userInfoBeans -> {
                    // An empty list or a null first element counts as "no such user", and only the
                    // first match is ever returned.
                    if (ListUtils.isEmpty(userInfoBeans) || userInfoBeans.get(0) == null) {
                        userInfoInterface.queryUserInfoResult(false, null, "无该用户");
                    } else {
                        userInfoInterface.queryUserInfoResult(true, userInfoBeans.get(0), "");
                    }
                }, throwable -> {
                    userInfoInterface.queryUserInfoResult(false, null, "查询失败");
                    ErrorAction.print(throwable);
                });
    }


    /**
     * Called only after the server has accepted the change. The query callback is delivered on the
     * main thread, so insertOrReplace below also runs there.
     */
    private void updateUserInfo(int type, String newData) {
        queryUserInfo(new UserInfoContract.UserInfoInterface() {
            @Override
            public void queryUserInfoResult(boolean isSuccess, UserInfo dbUserInfo, String msg) {
                if (isSuccess && dbUserInfo != null) {
                    if (type == 2) {
                        dbUserInfo.setIconInfo(newData);
                    }
                    if (type == 1) {
                        dbUserInfo.setNickName(newData);
                    }
                    if (getDao() == null) {
                        if (mView != null) {
                            mView.onFailed(type, "update user info failed");
                        }
                        return;
                    }
                    // Writes back the whole row that was just read, so only the one updated field
                    // differs from what was stored.
                    getDao().insertOrReplace(dbUserInfo);
                    if (mView != null) {
                        mView.onSuccess(type, newData);
                    }
                } else {
                    if (mView != null) {
                        // A failed or empty query is reported with this generic text, and the
                        // query's own msg is not passed on.
                        mView.onFailed(type, "update user info failed");
                    }
                }
            }
        });
    }
}
