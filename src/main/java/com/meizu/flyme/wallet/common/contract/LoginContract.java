/*
 * Declares the login flow between view and presenter: phone and account checks, verification
 * codes, password login, registration, password reset and one-tap login using the UMVerify token.
 * Every presenter request except checkUmVerify returns void, so results come back through the
 * matching View result callbacks. Each of those callbacks carries an isSuccess flag and a message.
 */
package com.meizu.flyme.wallet.common.contract;

import com.meizu.flyme.wallet.common.base.BaseView;
import com.meizu.flyme.wallet.module.UserInfo;
import com.umeng.umverify.model.UMTokenRet;

/**
 * @describe 登录接口定义
 */
public interface LoginContract {

    /**
     * The callbacks that return a token and userInfo, loginResult and registerResult, also carry a
     * message for the failure case. questResult passes its payload as a plain Object, so callers
     * must cast it.
     */
    interface View extends BaseView {

        /** 获取um认证状态结果 **/
        void getUmVerifyStatus(boolean isSuccess, UMTokenRet umTokenRet, String product, String errorMsg);

        /** 是否是手机号结果 **/
        void getPhoneUsedResult(boolean isSuccess, boolean isPhone, String msg);

        /** 是否是魅族邮箱结果 **/
        void getMzAccountUsedResult(boolean isSuccess, boolean isUsed, String msg);

        /** 查询用户信息结果 注册或登录**/
        void queryUserInfoResult(boolean isSuccess, UserInfo userInfo, String msg);

        /** 发送验证码结果 发送验证码接收或找回密码 **/
        void sendCodeResult(boolean isSuccess, String msg);

        /** 登录结果 **/
        void loginResult(boolean isSuccess, String token, UserInfo userInfo, String errorMsg);

        /** 注册接口结果 **/
        void registerResult(boolean isSuccess, String token, UserInfo userInfo, String msg);

        /** 两步验证按钮请求结果 **/
        void questResult(boolean isSuccess, String token, Object data, String msg);

    }


    interface Model {


    }

    interface Presenter {
        /** 给手机发送验证码
         *
         * @param type 接收验证码或找回密码等 */
        void sendVerificationCode(String phone, int type);

        /** 一键登录接口 **/
        void convenientLogin();

        /** 登录接口 **/
        void login(int loginWay, String head, String account, String pwd, String useOTP);

        /** 查询手机号是否已被使用 **/
        void isPhoneUsed(String phone);

        /** 查询魅族邮箱是否被使用 **/
        void isMzUsed(String head,String mzAccount);

        /** 忘记密码接口 **/
        void resetPwd(int resetPwd, String phone, String pwd, String code);

        /** 注册接口 **/
        void register(String phone, String code, String pwd, int type);

        /** 一键登陆接口 **/
        void quickLogin(String token);


        /**是否能接触UM认证 **/
        boolean checkUmVerify();

        /** 查询服务端是否是否需要um认证结果**/
        void takeNumber();

    }
}
