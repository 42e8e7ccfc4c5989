/*
 * Loads one column's news a page at a time: each call sends columnId and the current page number,
 * keeps the non-null articles of an ok answer and hands them to the view. The page advances only
 * after an ok answer, so a failed page is asked for again on the next call. A refresh also reports
 * how many items arrived, and any error shows an empty list.
 */
package com.meizu.flyme.wallet.common.presenter;

import android.content.Context;

import com.meizu.flyme.wallet.api.Api;
import com.meizu.flyme.wallet.card.bean.news.NewsListAdBean;
import com.meizu.flyme.wallet.card.bean.news.NewsListBean;
import com.meizu.flyme.wallet.common.base.BasePresenter;
import com.meizu.flyme.wallet.common.constant.Constant;
import com.meizu.flyme.wallet.common.contract.NewsArticleContract;
import com.meizu.flyme.wallet.logger.Log;
import com.meizu.flyme.wallet.util.RetrofitFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the news articles of one column page by page. sDetailUrl is the article page; its
 * "news_id=%s" is replaced by an article's id.
 */
public class NewsArticlePresenter extends BasePresenter<NewsArticleContract.View> implements NewsArticleContract.Presenter {
    private static final String TAG = "NewsArticlePresenter";
    /**
     * A format pattern: String.format(sDetailUrl, id) puts the article id in place of %s.
     */
    public static String sDetailUrl = Constant.HOST + "mz-wallet/news/detail.html?news_id=%s";

    /**
     * The next page to ask for; it starts at 1 and is reset by a first load or a refresh.
     */
    private int mPage = 1;

    public NewsArticlePresenter(Context context, NewsArticleContract.View view) {
        super(context, view);
    }

    @Override
    public void doLoadData(boolean isFirst, boolean isRefresh, String id) {
        // For example, after pages 1 and 2 have loaded, mPage is 3; a refresh sends page 1 and
        // leaves mPage at 2.
        if (isFirst || isRefresh) {
            mPage = 1;
        }
        StringBuilder builder = getDefaultBuild(mContext).append("&columnId=").append(id).append("&page=").append(mPage);
        RetrofitFactory.getRetrofit().create(Api.class).newsList(getKey(builder))
                .timeout(10, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(mView.bindAutoDispose())
                .subscribe((NewsListAdBean bean) -> {
                    // The answer can arrive after the view has gone or become inactive; it is then
                    // dropped and mPage stays unchanged.
                    if (mView == null || !mView.isActive()) {
                        return;
                    }
                    List<Object> list = new ArrayList<>();
                    if (bean != null && "1000".equals(bean.getResp_status()) && bean.getResp_data() != null
                            && bean.getResp_data().getNewsList() != null) {
                        for (NewsListBean.RespDataBean item : bean.getResp_data().getNewsList()) {
                            if (item != null) {
                                list.add(item);
                            }
                        }
                        // Advances on any ok answer, even one with an empty news list.
                        mPage++;
                    }
                    if (isRefresh) {
                        // The count is the number of kept items, so it is 0 when the status is not
                        // ok.
                        mView.setRefreshNum(list.size());
                    }
                    mView.showData(list);
                }, throwable -> {
                    Log.e(TAG, "doLoadData throwable = " + throwable);
                    if (mView != null && mView.isActive()) {
                        // An empty list still lets the view end its loading state; mPage stays
                        // unchanged.
                        mView.showData(new ArrayList<>());
                    }
                });
    }
}
