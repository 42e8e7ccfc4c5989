/*
 * Declares loading all messages and showing chosen ones by id, each answered by a view callback.
 */
package com.meizu.flyme.wallet.common.contract;

import com.meizu.flyme.wallet.common.base.BaseView;
import com.meizu.flyme.wallet.module.MessageBean;

import java.util.List;

/**
 * @describe 消息契约定义
 */
public interface MessageContract {
    interface View extends BaseView {
        /** 加载消息结果 **/
        void onLoadAllMsgResult(boolean isSuccess, List<MessageBean> list, String errorMsg);

        /** 结果 **/
        void onLoadMsgResult(boolean isSuccess, MessageBean messageBean, String errorMsg);
    }

    interface Presenter {
        void loadMessage();

        /**
         * This is a varargs method: callers may pass zero, one or several message ids, and they
         * arrive as an int array.
         */
        void showMessage(int... msgIds);

    }

    interface Model {

    }
}
