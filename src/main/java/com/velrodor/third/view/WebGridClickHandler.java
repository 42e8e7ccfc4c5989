/*
 * Handles grid taps by mapping the position to a type code and either acting on it at once or
 * requiring a login first. Codes "0", "204", "205" and "203" go straight to handleReq. Any other
 * code goes there directly only when the stored account has a non-empty token.
 */
package com.velrodor.third.view;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.velrodor.third.adapter.OnItemClickListener;
import com.velrodor.third.manager.UserLoginManager;
import com.velrodor.third.manager.StockManager;
import com.velrodor.third.manager.a.AccountInfo2;

class WebGridClickHandler implements OnItemClickListener {
    final ThirdWebGridView gridView;
    final Fragment fragment;

    WebGridClickHandler(ThirdWebGridView gridView, Fragment fragment) {
        this.gridView = gridView;
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int pos) {
        AccountInfo2 userInfo = StockManager.getInstance(gridView.context).getUserInfo();
        String newsType = gridView.getNewsType(pos);

        if ("0".equals(newsType) || "204".equals(newsType) || "205".equals(newsType) || "203".equals(newsType)) {
            gridView.handleReq(newsType);
        } else {
            if (userInfo == null || TextUtils.isEmpty(userInfo.token)) {
                // Without a token, a request parameter of the form {"funKey":{"funID":code}} is
                // built. The app callback is registered so the code returns after login, the
                // loading indicator is shown, and login starts with request code 9000. Login is
                // skipped if the fragment has no activity, but the callback is registered first.
                String param = "{" +
                        "\"funKey\": { " +
                        "\"funID\": \"" + newsType + "\"" +
                        " }" +
                        "}";

                StockManager.getInstance(gridView.context).setAppCallback(gridView.appCallback);
                if (fragment != null && fragment.getActivity() != null) {
                    gridView.showLoading(true);
                    UserLoginManager.getInstance().login(fragment.getActivity(), 9000, param, gridView.userCallback);
                }
            } else {
                gridView.handleReq(newsType);
            }
        }
    }
}
