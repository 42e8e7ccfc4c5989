/*
 * Receives app callbacks for a grid view. Every callback first hides the loading indicator; type 1
 * with a non-empty value is then passed to handleReq as a type code, and other types do nothing
 * further.
 */
package com.velrodor.third.view;

import android.text.TextUtils;

import com.velrodor.third.manager.export.UPStockAppCallback;

class WebGridAppCallbackImpl implements UPStockAppCallback {
    final ThirdWebGridView gridView;

    WebGridAppCallbackImpl(ThirdWebGridView gridView) {
        this.gridView = gridView;
    }

    @Override
    public void onCallback(int type, String value) {
        gridView.showLoading(false);
        switch (type) {
            case 1:
                if (!TextUtils.isEmpty(value) && !TextUtils.isEmpty(value)) {
                    String newsType = value;
                    gridView.handleReq(newsType);
                }
                break;
        }
    }
}
