/*
 * Declares a version check request, which takes an Android Context, and its single view callback.
 */
package com.meizu.flyme.wallet.common.contract;

import android.content.Context;

import com.meizu.flyme.wallet.common.base.BaseView;
import com.meizu.flyme.wallet.module.UpdapteBean;

public interface AppVersionContract {
    interface View extends BaseView {
        /**
         * One callback serves both success and failure, told apart by isSuccess, with an error
         * code and message alongside.
         */
        void checkVersionStatus(boolean isSuccess, UpdapteBean data, int errorcode, String msg);
    }

    interface Presenter {
        void checkVersion(Context mContext);
    }

    interface Model {

    }
}
