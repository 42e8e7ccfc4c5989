/*
 * Reports failed logins: when login fails with a non-empty message, shows a short toast on the
 * grid's host activity, if the fragment still has one. A success or an empty message produces
 * nothing here.
 */
package com.velrodor.third.view;

import android.text.TextUtils;
import android.widget.Toast;

import com.velrodor.third.manager.export.UPStockUserCallback;

class WebGridUserCallbackImpl implements UPStockUserCallback {
    final ThirdWebGridView gridView;

    WebGridUserCallbackImpl(ThirdWebGridView gridView) {
        this.gridView = gridView;
    }

    @Override
    public void onLoginResponse(boolean success, String msg) {
        if(!success && !TextUtils.isEmpty(msg)) {
            if (gridView.fragment != null && gridView.fragment.getActivity() != null) {
                Toast.makeText(gridView.fragment.getActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
