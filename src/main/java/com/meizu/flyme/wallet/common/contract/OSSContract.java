/*
 * Declares an upload to Alibaba Cloud OSS and its view outcomes: success with a URL, or failure
 * without detail.
 */
package com.meizu.flyme.wallet.common.contract;

import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.meizu.flyme.wallet.common.base.BaseView;
import com.meizu.flyme.wallet.widget.LoadingImgView;

/**
 * @describe OSS接口契约定义
 */
public interface OSSContract {
    interface View extends BaseView {
        void ossSuccess(String url);

        void ossFail();
    }

    interface Presenter {
        /**
         * Takes an OSSAsyncTask and returns one, so the caller can keep the task handle that comes
         * back.
         */
        OSSAsyncTask uploadToOss(OSSAsyncTask ossAsyncTasks, LoadingImgView loadingImgView, String path, String linkURL, String tag);
    }

    interface Model {
    }
}
