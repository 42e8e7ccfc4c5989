/*
 * Declares paged card-list loading: the presenter takes a page, a row count and an animation flag,
 * and the view receives the result together with its page number.
 */
package com.meizu.flyme.wallet.common.contract;

import android.content.Context;

import com.meizu.flyme.wallet.card.bean.CardListBean;
import com.meizu.flyme.wallet.common.base.BaseView;

public interface TabInfoContract {
    interface View extends BaseView {

        void getTabInfoResult(boolean isSuccess, CardListBean data, int page, String msg);

    }

    interface Presenter {
        void getCardList(Context context, int page, int rows, boolean isAnimated);

    }
}
