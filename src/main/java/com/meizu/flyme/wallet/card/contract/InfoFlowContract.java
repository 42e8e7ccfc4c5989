/*
 * Tab loading: the presenter's getTabs is answered on the view by getTabsSuccess with a raw
 * FeedTabBean list, or by getTabsFail.
 */
package com.meizu.flyme.wallet.card.contract;

import com.meizu.flyme.wallet.card.bean.news.FeedTabBean;
import com.meizu.flyme.wallet.common.base.BaseView;

import java.util.List;

public interface InfoFlowContract {

    interface Presenter {

        void getTabs();

    }

    interface View extends BaseView {

        void getTabsSuccess(List<FeedTabBean> list);

        void getTabsFail();

    }

}
