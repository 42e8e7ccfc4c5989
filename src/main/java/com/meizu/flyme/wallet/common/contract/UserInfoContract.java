/*
 * Declares avatar and nickname changes, plus a separate callback interface for user-info queries.
 */
package com.meizu.flyme.wallet.common.contract;

import com.meizu.flyme.wallet.common.base.BaseView;
import com.meizu.flyme.wallet.module.UserInfo;

public interface UserInfoContract {
    /** 修改头像标识 **/
    public static final int TYPE_AVATAR = 2;
    /** 修改昵称标识 **/
    public static final int TYPE_NIKE_NAME = 1;

    interface View extends BaseView {
        void onSuccess(int result, String msg);

        void onFailed(int result, String msg);
    }

    interface Presenter {

        /**
         * 修改头像
         */
        void changeAvatar(String url);

        /**
         * 修改昵称
         */
        void changeNikeName(String url);

    }

    interface Model {


    }

    /**
     * This interface stands apart from View and does not extend BaseView, so a class can receive
     * query results without implementing the view contract.
     */
    interface UserInfoInterface {
        /** 查询用户信息结果 **/
        void queryUserInfoResult(boolean isSuccess, UserInfo userInfo, String msg);

    }
}
