/*
 * Answers version-check requests by reporting whether an update exists, together with the
 * installed version code. checkVersion reports "no update" at once without a request. The two
 * private handlers map an update response or a failure onto the same checkVersionStatus callback.
 */
package com.meizu.flyme.wallet.common.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.meizu.flyme.wallet.common.base.BasePresenter;
import com.meizu.flyme.wallet.common.contract.AppVersionContract;
import com.meizu.flyme.wallet.module.UpdapteBean;
import com.meizu.flyme.wallet.util.APKVersionCodeUtils;
import com.meizu.flyme.wallet.util.ErrorAction;
import com.meizu.flyme.wallet.util.ObjectUtils;

public class AppVersionPresenter extends BasePresenter<AppVersionContract.View>
        implements AppVersionContract.Presenter {

    /**
     * Own view field beside the base class's; the constructor sets it to the same view object.
     */
    AppVersionContract.View mView;

    public AppVersionPresenter(Context context, AppVersionContract.View view) {
        super(context, view);
        this.mView = view;
    }

    @Override
    public void checkVersion(Context context) {

        // Guards against a null view; the callback says no update and passes the installed version
        // code and an empty message.
        if (mView != null) {

            mView.checkVersionStatus(false, null, APKVersionCodeUtils.getVersionCode(context), "");
        }

    }

    private void onVersionChecked(Context context, UpdapteBean updapteBean) throws Exception {
        // A missing response or a status other than "1000" reports no update, passing on the
        // server's info text when a response exists.
        if (updapteBean == null || !updapteBean.getResp_status().equals("1000")) {
            mView.checkVersionStatus(false, null, APKVersionCodeUtils.getVersionCode(context),
                    updapteBean == null ? "" : updapteBean.getResp_info());
            return;
        }
        // An update is offered only when the server's version code, parsed with 0 as fallback,
        // exceeds the installed one and a download URL is present. For example, server "25"
        // against installed 24 with a URL gives true, while an unparsable code becomes 0 and loses
        // to any positive installed code.
        if (updapteBean.getResp_data() != null
                && ObjectUtils.convertToInt(updapteBean.getResp_data().getVersionCode(), 0) > APKVersionCodeUtils.getVersionCode(context)
                && !TextUtils.isEmpty(updapteBean.getResp_data().getDownload_url())) {

            mView.checkVersionStatus(true, updapteBean, APKVersionCodeUtils.getVersionCode(context), "");
        } else {

            mView.checkVersionStatus(false, null, APKVersionCodeUtils.getVersionCode(context), "");
        }
    }

    private void onVersionCheckFailed(Context context, Throwable throwable) throws Exception {
        // A failure reports no update with a fixed message, then prints the throwable.
        mView.checkVersionStatus(false, null, APKVersionCodeUtils.getVersionCode(context), "无网络，请稍后再试");
        ErrorAction.print(throwable);
    }

}
