/*
 * Handles taps on a notice title's stock link: reads the StockInfo that NewsNoticeAdapter stored
 * as the view's tag and opens that stock by set code and code, ignoring any other or null tag.
 */
package com.velrodor.news.adapter;

import android.view.View;

import com.velrodor.common.scheme.SchemeNavigator;
import com.velrodor.sdk.news.model.StockInfo;

class NoticeTagClickListener implements View.OnClickListener {
    final NewsNoticeAdapter adapter;
    NoticeTagClickListener(NewsNoticeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Object tagObj = v.getTag();
        if (tagObj instanceof StockInfo) {
            StockInfo stockInfo = (StockInfo) tagObj;
            SchemeNavigator.openStock(adapter.mContext, stockInfo.setCode, stockInfo.code);
        }
    }
};
