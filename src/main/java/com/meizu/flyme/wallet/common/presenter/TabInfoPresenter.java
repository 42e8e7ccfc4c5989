/*
 * Sends a card-list request to the mine-tab loader when tabType is 2, or to the home-tab loader
 * when it is 1. Each loader's callback then does two things in order: it reports a status whose
 * text is the success string or the error message, and it passes the result to the view if one is
 * attached. Any other tabType does nothing, and no callback ever reaches the view.
 */
package com.meizu.flyme.wallet.common.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.meizu.flyme.wallet.card.util.HomeTabInfoUtils;
import com.meizu.flyme.wallet.card.util.MineTabInfoUtils;
import com.meizu.flyme.wallet.card.util.ReportCardUtils;
import com.meizu.flyme.wallet.common.base.BasePresenter;
import com.meizu.flyme.wallet.common.contract.TabInfoContract;
import com.mini.keeper.R;

public class TabInfoPresenter extends BasePresenter<TabInfoContract.View> implements TabInfoContract.Presenter {
    private final String TAG = TabInfoPresenter.class.getSimpleName();

    TabInfoContract.View mView;

    public TabInfoPresenter(Context context, TabInfoContract.View view) {
        super(context, view);

        this.mView = view;
    }


    @Override
    public void getCardList(final Context context, final int tabType, int type, boolean isTabAll) {
        // The mine tab reports under its own event key, which is separate from the home tab's key
        // below.
        if (tabType == 2) {
            MineTabInfoUtils.getInstance().getTabInfoIfNeed(context, (isSuccess, cardListData, code, message) -> {
                // Unlike the home branch, this reassigns message itself. When the loader gives an
                // empty or null message, the view also receives the fallback error text.
                if (TextUtils.isEmpty(message)) {
                    message = mContext.getString(R.string.text_template_request_err);
                }
                ReportCardUtils.report("mz_report_template_status_mine",
                        isSuccess ? mContext.getString(R.string.text_template_request_success) : message);
                if (mView != null) {
                    mView.getTabInfoResult(isSuccess, cardListData, code, message);
                }
            }, tabType, type, isTabAll);

        } else if (tabType == 1) {
            // The same loader signature is used here, but with the home-tab singleton and its
            // report key.
            HomeTabInfoUtils.getInstance().getTabInfoIfNeed(context, (isSuccess, cardListData, code, message) -> {
                // the fallback text is only used for the report; the view gets the original message
                String reportMessage = TextUtils.isEmpty(message)
                        ? mContext.getString(R.string.text_template_request_err) : message;
                ReportCardUtils.report("mz_report_template_status",
                        isSuccess ? mContext.getString(R.string.text_template_request_success) : reportMessage);
                if (mView != null) {
                    mView.getTabInfoResult(isSuccess, cardListData, code, message);
                }
            }, tabType, type, isTabAll);
        }
    }
}
