/*
 * Fetches a news list for a column, interleaves ads into it, and turns the mixed list into sorted
 * card beans for the view. getOriginalInfoFlow logs a start event, sends the encrypted query and
 * hands the returned news items to the view. addAdIntoInfoFlow takes news items and ads and
 * delivers a mixed list, a plain list or a no-data signal. getCardBeans converts such a mixed list
 * into card beans. The mCategory field is shared state: getOriginalInfoFlow sets it and
 * reportRequestDataEnd reads it, so end events carry the column of the latest request.
 */
package com.meizu.flyme.wallet.card.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.meizu.flyme.wallet.api.Api;
import com.meizu.flyme.wallet.card.bean.AdConfigBean;
import com.meizu.flyme.wallet.card.bean.CardAdBean;
import com.meizu.flyme.wallet.card.bean.CardBaseBean;
import com.meizu.flyme.wallet.card.bean.CardFeedBean;
import com.meizu.flyme.wallet.card.bean.CardImageBean;
import com.meizu.flyme.wallet.card.bean.CardThreeImageFeedBean;
import com.meizu.flyme.wallet.card.bean.news.NewsListAdBean;
import com.meizu.flyme.wallet.card.bean.news.NewsListBean;
import com.meizu.flyme.wallet.card.contract.NativeInfoContract;
import com.meizu.flyme.wallet.card.util.ConfigUtils;
import com.meizu.flyme.wallet.card.util.NativeAdCacheManager;
import com.meizu.flyme.wallet.card.util.ReportCardUtils;
import com.meizu.flyme.wallet.common.base.BasePresenter;
import com.meizu.flyme.wallet.common.presenter.NewsArticlePresenter;
import com.meizu.flyme.wallet.logger.Log;
import com.meizu.flyme.wallet.ui.base.InitApp;
import com.meizu.flyme.wallet.util.Aes;
import com.meizu.flyme.wallet.util.CustomTransformer;
import com.meizu.flyme.wallet.util.DZUtils;
import com.meizu.flyme.wallet.util.RetrofitFactory;
import com.meizu.flyme.wallet.util.StringUtil;
import com.vallaria.ad.main.YoYoAd;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeInfoPresenter extends BasePresenter<NativeInfoContract.View> implements NativeInfoContract.Presenter {

    private static final String TAG = "NativeInfoPresenter";
    /**
     * Column id of the most recent getOriginalInfoFlow call. It stays null until the first
     * request, so an end report sent before that carries a null category.
     */
    private String mCategory;


    public NativeInfoPresenter(Context context, NativeInfoContract.View view) {
        super(context, view);
    }

    @Override
    public void getOriginalInfoFlow(String columnId, boolean firstLoading) {
        // Stored before the request so that a later reportRequestDataEnd can tag its event with
        // this column.
        mCategory = columnId;
        reportRequestDataStart(firstLoading, columnId);
        StringBuilder paramBuilder = getDefaultBuild(InitApp.getAppContext());
        // Appends the column and the flag to the default parameters, for example
        // "...&subColumnId=12&firstLoading=true"; StringBuilder writes the boolean as "true" or
        // "false".
        paramBuilder.append("&subColumnId=").append(columnId).append("&firstLoading=").append(firstLoading);
        // The whole query string is encoded with Aes.encode and sent to newsList2 as a single
        // argument.
        String params = Aes.encode(paramBuilder.toString(), "AES_KEY_PLACEHOLDER");
        // The request runs on the io scheduler and results arrive on the main thread; if no result
        // arrives within 10 seconds, the timeout sends control to the error callback.
        RetrofitFactory.getRetrofit().create(Api.class).newsList2(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .timeout(10, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(new CustomTransformer<>(new NewsListAdBean.RespDataBean()))
                .as(mView.bindAutoDispose())
                .subscribe(respDataBean -> {
                    Log.d(TAG, "getOriginalInfoFlow success ");
                    // Drops the result when the view is gone or the response is null, so the view
                    // is never called with nothing.
                    if (mView == null || respDataBean == null) {
                        return;
                    }
                    // Only the news list of the response is passed on; ads are mixed in later
                    // through addAdIntoInfoFlow.
                    mView.getOriginalInfoFlowSuccess(respDataBean.getNewsList());
                }, throwable -> {
                    // Any failure, including the 10-second timeout, is reported to the view as a
                    // failed load.
                    mView.getInfoFlowFail();
                    Log.e(TAG, "getOriginalInfoFlow throwable = " + throwable);
                });
    }


    /**
     * 开始请求自然流信息
     *
     * @param firstLoading
     * @param channelId
     */
    public void reportRequestDataStart(boolean firstLoading, String channelId) {
        // Values are sent as strings, so the flag becomes "true" or "false" and the category is
        // the channel id as given.
        Map<String, String> reportParams = new HashMap<>();
        reportParams.put("is_first_load", String.valueOf(firstLoading));
        reportParams.put("category", channelId);
        ReportCardUtils.report("mz_report_information_page_data_request_start", reportParams);
    }

    /**
     * 请求自然流信息结束
     *
     * @param state
     * @param msg
     */
    public void reportRequestDataEnd(String state, String msg, int errorCode, int adCount) {
        // Optional fields: msg only when non-empty, and error_code only when it is not -1, so -1
        // means no code. ad_count is sent when nonzero or when state is exactly "success". For
        // example, state "fail" with 0 ads omits it, while "success" with 0 ads sends "0".
        Map<String, String> reportParams = new HashMap<>();
        reportParams.put("state", state);
        reportParams.put("category", mCategory);
        if (!TextUtils.isEmpty(msg)) {
            reportParams.put("msg", msg);
        }
        if (errorCode != -1) {
            reportParams.put("error_code", String.valueOf(errorCode));
        }
        if (adCount != 0 || TextUtils.equals(state, "success")) {
            reportParams.put("ad_count", String.valueOf(adCount));
        }
        ReportCardUtils.report("mz_report_information_page_data_request_end", reportParams);
    }


    @Override
    public void addAdIntoInfoFlow(List<YoYoAd> mAdList, List<NewsListBean.RespDataBean> mOriginalInfoList,
                                  boolean firstLoading, boolean infoFlowSmart, int insertCount, int firstAdPosition) {
        // Mixed result that is handed to the view: news beans and YoYoAd objects in display order.
        List<Object> infoList = new ArrayList<>();
        // A null or empty news list yields getInfoFlowNoData even when ads are available.
        if (mOriginalInfoList != null && mOriginalInfoList.size() > 0) {
            // With ads, every news item is kept as given; the id check happens only in the no-ad
            // branch below.
            if (mAdList != null && mAdList.size() > 0) {
                //通过穿插游标位置来穿插广告
                for (int i = 0; i < mOriginalInfoList.size(); i++) {
                    // A top ad is considered only on first loading, before the first news item,
                    // and only when infoFlowSmart is set and the ad config for (11, "4") exists.
                    if (i == 0 && firstLoading) {
                        //头部广告
                        if (infoFlowSmart) {
                            AdConfigBean appAdConfigBean = ConfigUtils.getInstance().getAdConfigBean(11, "4");
                            if (appAdConfigBean != null) {
                                // Cached ads for that config are placed ahead of the first news
                                // item.
                                List<YoYoAd> adList = NativeAdCacheManager.getInstance().removeAdCache(appAdConfigBean);
                                if (adList != null && adList.size() > 0) {
                                    Log.d(TAG, "添加顶部广告");
                                    infoList.addAll(adList);
                                } else {
                                    //  如果没有广告缓存的话
                                    addDisposable(Flowable.intervalRange(0, 3, 0, 1, TimeUnit.SECONDS)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(Schedulers.io())
                                            .doOnComplete(() -> NativeAdCacheManager.getInstance().requestSecurityTopAdIfNeed())
                                            .subscribe());

                                }
                            }
                        }
                    }
                    infoList.add(mOriginalInfoList.get(i));
                    // An ad goes right after news item i. With firstAdPosition 2 and insertCount
                    // 5, ads follow items 2, 7, 12 and so on, while ads remain.
                    if (isInsertAd(i, firstAdPosition, insertCount)) {
                        if (mAdList.size() > 0) {
                            // Ads are removed from the caller's list, so ads that are not used
                            // stay in that list for the caller.
                            Object adObject = mAdList.remove(0);
                            if (adObject != null) {
                                infoList.add(adObject);
                            }
                            Log.d(TAG, "add ad");
                        }
                    }
                }
            } else {
                // Without ads, null items and items whose id StringUtil.isNull flags are dropped.
                for (int i = 0; i < mOriginalInfoList.size(); i++) {
                    NewsListBean.RespDataBean respDataBean = mOriginalInfoList.get(i);
                    if (respDataBean != null && !StringUtil.isNull(respDataBean.getId()))
                        infoList.add(respDataBean);
                }
            }
            mView.getInfoFlowSuccess(infoList);
        } else {
            mView.getInfoFlowNoData();
        }
    }

    @Override
    public Vector<CardBaseBean> getCardBeans(List<Object> infoList, int localPosition, int iid) {
        // Each card takes the next localPosition, starting from the given value. News items that
        // get no card use no position, so the positions stay consecutive.
        Vector<CardBaseBean> cardBeans = new Vector<>();
        for (Object object : infoList) {
            if (object instanceof NewsListBean.RespDataBean) {
                NewsListBean.RespDataBean originalInfo = (NewsListBean.RespDataBean) object;
                String smallImgs = originalInfo.getSmallImgs();
                String img1 = null;
                String img2 = null;
                String img3 = null;
                // smallImgs is read as a JSON object with keys img1 to img3. optString gives ""
                // for a missing key, and on a parse error all three stay null, so either case
                // leads to fewer images or no card.
                if (!TextUtils.isEmpty(smallImgs)) {
                    try {
                        JSONObject jsonObject = new JSONObject(smallImgs);
                        img1 = jsonObject.optString("img1");
                        img2 = jsonObject.optString("img2");
                        img3 = jsonObject.optString("img3");
                    } catch (JSONException e) {
                        Log.e(TAG, "images Exception : " + e);
                    }
                }
                // All three images give a three-image card, img1 alone gives a single-image card,
                // and otherwise the item is skipped.
                if (!TextUtils.isEmpty(img1)
                        && !TextUtils.isEmpty(img2)
                        && !TextUtils.isEmpty(img3)) {
                    CardThreeImageFeedBean cardThreeImageFeedBean = new CardThreeImageFeedBean();
                    // The click URL comes from sDetailUrl with its "news_id=%s" placeholder
                    // replaced by this item's id.
                    cardThreeImageFeedBean.setClickUrl(NewsArticlePresenter.sDetailUrl.replace("news_id=%s", "news_id=" + originalInfo.getId()));
                    cardThreeImageFeedBean.setImage(new CardImageBean(img1));
                    cardThreeImageFeedBean.setImage2(new CardImageBean(img2));
                    cardThreeImageFeedBean.setImage3(new CardImageBean(img3));
                    cardThreeImageFeedBean.setTitle(originalInfo.getTitle());
                    // The subtitle is the source, two spaces, then the read count as formatted by
                    // DZUtils.getReadCount.
                    cardThreeImageFeedBean.setText(originalInfo.getSource() + "  " + DZUtils.getReadCount(originalInfo.getReadCnt()));
                    cardThreeImageFeedBean.setLocalPosition(localPosition++);
                    cardThreeImageFeedBean.setShowLine(true);
                    // The hot tip shows at 50000 reads or more.
                    cardThreeImageFeedBean.setShowHotTips(originalInfo.getReadCnt() >= 50000);
                    cardBeans.add(cardThreeImageFeedBean);
                } else if (!TextUtils.isEmpty(img1)) {
                    CardFeedBean cardThreeImageFeedBean = new CardFeedBean();
                    cardThreeImageFeedBean.setClickUrl(NewsArticlePresenter.sDetailUrl.replace("news_id=%s", "news_id=" + originalInfo.getId()));
                    cardThreeImageFeedBean.setImage(new CardImageBean(img1));
                    cardThreeImageFeedBean.setTitle(originalInfo.getTitle());
                    cardThreeImageFeedBean.setText(originalInfo.getSource() + "  " + DZUtils.getReadCount(originalInfo.getReadCnt()));
                    cardThreeImageFeedBean.setLocalPosition(localPosition++);
                    cardThreeImageFeedBean.setShowLine(true);
                    cardThreeImageFeedBean.setShowHotTips(originalInfo.getReadCnt() >= 50000);
                    cardBeans.add(cardThreeImageFeedBean);
                }
            } else if (object instanceof YoYoAd) {
                CardAdBean adBean = new CardAdBean();
                adBean.setYoYoAd((YoYoAd) object);
                adBean.setLocalPosition(localPosition++);
                // Every ad card gets the same iid as its ad id.
                adBean.setAdId(iid);
                adBean.setShowLine(true);
                cardBeans.add(adBean);
            }
        }
        // Positions were given in ascending order, so sorting by localPosition keeps the order of
        // the input list.
        Collections.sort(cardBeans, new Comparator<CardBaseBean>() {
            @Override
            public int compare(CardBaseBean baseBean, CardBaseBean t1) {
                return baseBean.getLocalPosition() - t1.getLocalPosition();
            }
        });
        return cardBeans;
    }

    /**
     * 判断当前位置是否穿插广告
     *
     * @param currPosition  当前位置
     * @param startPosition 第一个广告开始位置
     * @param distance      信息流穿插广告间距
     * @return 当前位置是否穿插广告
     */
    private boolean isInsertAd(int currPosition, int startPosition, int distance) {
        // The start position always gets an ad, even when distance is 0 or less. With start 2 and
        // distance 3, positions 2, 5 and 8 return true, and 0, 1, 3 and 4 return false.
        if (currPosition == startPosition) {
            return true;
        }
        if (distance <= 0) {
            return false;
        }
        int local = currPosition - startPosition;
        if (local <= 0) {
            return false;
        } else if (local % distance == 0) {
            return true;
        } else {
            return false;
        }
    }
}
