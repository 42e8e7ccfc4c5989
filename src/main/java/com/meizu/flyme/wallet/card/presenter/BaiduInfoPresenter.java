/*
 * Loads one page of news and ad items for a channel through the native content SDK and turns them
 * into card beans for the view. loadData records the page, channel and first sequence number, then
 * starts the SDK request; the result arrives later in the inner callback, which converts the list,
 * hands it to the view or tells it there is no more data, and reports a request-end event.
 * Conversion classifies each item, builds a bean of the matching kind, stamps it with the next
 * number from mNewsPosition and sorts by that number. After detachView releases the SDK, loadData
 * only tells the view there is no more data.
 */
package com.meizu.flyme.wallet.card.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.mobads.nativecpu.IBasicCPUData;
import com.meizu.flyme.wallet.card.bean.CardBaiduAdBean;
import com.meizu.flyme.wallet.card.bean.CardBaiduFeedBean;
import com.meizu.flyme.wallet.card.bean.CardBaiduThreeImgFeedBean;
import com.meizu.flyme.wallet.card.bean.CardBaiduVideoBean;
import com.meizu.flyme.wallet.card.bean.CardBaseBean;
import com.meizu.flyme.wallet.card.bean.CardImageBean;
import com.meizu.flyme.wallet.card.contract.BaiduInfoContract;
import com.meizu.flyme.wallet.card.util.ReportCardUtils;
import com.meizu.flyme.wallet.common.base.BasePresenter;
import com.meizu.flyme.wallet.logger.Log;
import com.meizu.flyme.wallet.util.DZUtils;
import com.meizu.flyme.wallet.util.TimeUtil;
import com.vallaria.ad.baidu.BaiduCPUAdCallback;
import com.vallaria.ad.baidu.BaiduNativeCPUAd;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class BaiduInfoPresenter extends BasePresenter<BaiduInfoContract.View>
        implements BaiduInfoContract.Presenter {

    private static final String TAG = "BaiduInfoPresenter";

    /**
     * Created in the constructor and set to null in detachView; loadData checks it so calls made
     * after detaching end the list instead of sending a request.
     */
    private BaiduNativeCPUAd mBaiduNativeCPUAd;
    /**
     * The request-end report reads these two fields, so a result is labelled with whatever page
     * and channel the latest loadData call set.
     */
    private int mPageIndex;
    private int mChannelId;
    //cpu自增新闻序列号，保证不同页面数据列表不会出现相同相同序列号
    private int mNewsPosition;

    /**
     * Codes returned by getCardType and switched on in convertData; a code of 0 builds no card.
     */
    private final int CARD_TYPE_THREE_IMAGE = 1;//三图
    private final int CARD_TYPE_SINGLE_IMAGE = 2;//单图
    private final int CARD_TYPE_VIDEO = 3;//视频
    private final int CARD_TYPE_AD = 4;//广告

    /**
     * Feed beans whose item channel id equals this string get the hot tip flag; ad beans do not
     * use it.
     */
    public static final String HOT_CHANNEL_ID = "1021";

    /**
     * Values written as the state parameter of the request-end report.
     */
    public static final String REQUEST_DATA_STATE_SUCCESS = "success";
    public static final String REQUEST_DATA_STATE_FAIL = "fail";
    public static final String REQUEST_DATA_STATE_NO_MORE_DATA = "no more data";

    public BaiduInfoPresenter(Context context, BaiduInfoContract.View view) {
        super(context, view);
        mBaiduNativeCPUAd = new BaiduNativeCPUAd(context);
        MyBaiduCPUAdCallback cpuAdCallback = new MyBaiduCPUAdCallback();
        // The listener set once here serves every later loadData call until detachView clears it.
        mBaiduNativeCPUAd.setCPUAdListener(cpuAdCallback);
    }


    @Override
    public void loadData(int position, int channelId, int newsPosition) {
        // Stored before the request starts because the callback builds beans and reports from
        // these fields; newsPosition is the first sequence number this page hands out.
        this.mPageIndex = position;
        this.mChannelId = channelId;
        this.mNewsPosition = newsPosition;

        if (mBaiduNativeCPUAd != null) {
            mBaiduNativeCPUAd.loadData(position, channelId);
            // The start event is reported only when a request was actually sent, not in the
            // no-more-data branch.
            reportRequestDataStart(position);
        } else {
            if (mView != null) {
                mView.noMoreData();
            }
        }
    }

    private void reportRequestDataStart(int position) {
        Map<String, String> params = new HashMap<>();
        params.put("page_index", String.valueOf(position));
        params.put("channel_id", String.valueOf(mChannelId));
        ReportCardUtils.report("mz_report_information_page_data_request_start", params);
    }

    /**
     * Optional keys are left out when msg is empty, errorCode is -1, or adCount is 0 in a state
     * other than success. Example: a success with no ads still sends ad_count 0, while a failure
     * passes 0 and sends no ad_count key.
     */
    private void reportRequestDataEnd(String state, String msg, int errorCode, int adCount) {
        Map<String, String> params = new HashMap<>();
        params.put("state", state);
        params.put("page_index", String.valueOf(mPageIndex));
        params.put("channel_id", String.valueOf(mChannelId));

        if (!TextUtils.isEmpty(msg)) {
            params.put("msg", msg);
        }
        if (errorCode != -1) {
            params.put("error_code", String.valueOf(errorCode));
        }
        if (adCount != 0 || TextUtils.equals(state, REQUEST_DATA_STATE_SUCCESS)) {
            params.put("ad_count", String.valueOf(adCount));
        }

        ReportCardUtils.report("mz_report_information_page_data_request_end", params);
    }

    /**
     * Counts items whose type is ad, ignoring case, over the raw SDK list, so an ad dropped during
     * conversion is still counted.
     */
    private int computeAdCount(List<IBasicCPUData> dataList) {
        int adCount = 0;
        for (IBasicCPUData basicCPUData : dataList) {
            if ("ad".equalsIgnoreCase(basicCPUData.getType())) {
                adCount++;
            }
        }
        return adCount;
    }

    /**
     * An item whose builder throws is logged and skipped, and an item of code 0 is skipped
     * silently, so the returned vector can be shorter than the input or empty.
     */
    private Vector<CardBaseBean> convertData(List<IBasicCPUData> data) {
        Vector<CardBaseBean> beanArray = new Vector<>();

        for (IBasicCPUData basicCPUData : data) {
            int cardType = getCardType(basicCPUData);

            try {
                switch (cardType) {
                    case CARD_TYPE_THREE_IMAGE:
                        beanArray.add(generateThreeImageBean(basicCPUData));
                        break;

                    case CARD_TYPE_SINGLE_IMAGE:
                        beanArray.add(generateSingleImageBean(basicCPUData));
                        break;

                    case CARD_TYPE_VIDEO:
                        beanArray.add(generateVideoBean(basicCPUData));
                        break;

                    case CARD_TYPE_AD:
                        beanArray.add(generateAdBean(basicCPUData));
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                Log.e(TAG, "convertData: " + e.getMessage());
            }
        }

        // Ascending by local position; each bean takes the next mNewsPosition value in loop order,
        // so this keeps the SDK order.
        Collections.sort(beanArray, new Comparator<CardBaseBean>() {
            @Override
            public int compare(CardBaseBean bean1, CardBaseBean bean2) {
                return bean1.getLocalPosition() - bean2.getLocalPosition();
            }
        });

        return beanArray;
    }

    /**
     * Checks run in order: type ad wins over video, which wins over image counts. Three or more
     * small images give the three-image card; everything else, even an item with no images,
     * becomes a single-image card. Only a null item returns 0.
     */
    private int getCardType(IBasicCPUData basicCPUData) {
        int cardType = 0;

        if (basicCPUData != null) {
            if ("ad".equalsIgnoreCase(basicCPUData.getType())) {//广告
                cardType = CARD_TYPE_AD;
            } else if ("video".equalsIgnoreCase(basicCPUData.getType())) {
                cardType = CARD_TYPE_VIDEO;
            } else if (basicCPUData.getSmallImageUrls() != null
                    && basicCPUData.getSmallImageUrls().size() > 2) {
                cardType = CARD_TYPE_THREE_IMAGE;
            } else if (basicCPUData.getImageUrls() != null
                    && basicCPUData.getImageUrls().size() > 0) {
                cardType = CARD_TYPE_SINGLE_IMAGE;
            } else {
                cardType = CARD_TYPE_SINGLE_IMAGE;
            }
        }

        return cardType;
    }

    private CardBaiduThreeImgFeedBean generateThreeImageBean(IBasicCPUData basicCPUData) {
        CardBaiduThreeImgFeedBean bean = new CardBaiduThreeImgFeedBean();

        bean.setBasicCPUData(basicCPUData);
        bean.setClickUrl(basicCPUData.getContentClickUrl());
        // Indexes 0 to 2 exist because getCardType picked this type only for more than two small
        // images.
        bean.setImage(new CardImageBean(basicCPUData.getSmallImageUrls().get(0)));
        bean.setImage2(new CardImageBean(basicCPUData.getSmallImageUrls().get(1)));
        bean.setImage3(new CardImageBean(basicCPUData.getSmallImageUrls().get(2)));
        bean.setTitle(basicCPUData.getTitle());
        String text = String.format("%s  %s", basicCPUData.getAuthor(),
                TimeUtil.getTransformedDateString(basicCPUData.getUpdateTime()));
        bean.setText(text);
        // Post-increment: this bean takes the current number and the next bean gets one more. It
        // runs after the image and text steps, so an item that throws earlier uses no number.
        bean.setLocalPosition(mNewsPosition++);
        bean.setShowLine(true);
        bean.setShowTop(basicCPUData.isTop());
        bean.setShowHotTips(TextUtils.equals(basicCPUData.getChannelId(), HOT_CHANNEL_ID));
        return bean;
    }

    private CardBaiduFeedBean generateSingleImageBean(IBasicCPUData basicCPUData) {
        CardBaiduFeedBean bean = new CardBaiduFeedBean();
        bean.setBasicCPUData(basicCPUData);
        bean.setClickUrl(basicCPUData.getContentClickUrl());
        // An item without large images still gets a card, just with no image set.
        if (basicCPUData.getImageUrls() != null && basicCPUData.getImageUrls().size() > 0) {
            bean.setImage(new CardImageBean(basicCPUData.getImageUrls().get(0)));
        }
        bean.setTitle(basicCPUData.getTitle());
        String text = String.format("%s    %s", basicCPUData.getAuthor(),
                TimeUtil.getTransformedDateString(basicCPUData.getUpdateTime()));
        bean.setText(text);
        bean.setLocalPosition(mNewsPosition++);
        bean.setShowLine(true);
        bean.setShowTop(basicCPUData.isTop());
        bean.setShowHotTips(TextUtils.equals(basicCPUData.getChannelId(), HOT_CHANNEL_ID));
        return bean;
    }

    private CardBaiduVideoBean generateVideoBean(IBasicCPUData basicCPUData) {
        CardBaiduVideoBean bean = new CardBaiduVideoBean();
        bean.setBasicCPUData(basicCPUData);
        bean.setClickUrl(basicCPUData.getContentClickUrl());
        // Video image fallback order is the thumbnail, then the first large image, then the first
        // small image; with none of these no image is set.
        if (!TextUtils.isEmpty(basicCPUData.getThumbUrl())) {
            bean.setImage(new CardImageBean(basicCPUData.getThumbUrl()));
        } else {
            if (basicCPUData.getImageUrls() != null && basicCPUData.getImageUrls().size() > 0) {
                bean.setImage(new CardImageBean(basicCPUData.getImageUrls().get(0)));
            } else {
                if (basicCPUData.getSmallImageUrls() != null && basicCPUData.getSmallImageUrls().size() > 0) {
                    bean.setImage(new CardImageBean(basicCPUData.getSmallImageUrls().get(0)));
                }
            }
        }
        bean.setTitle(basicCPUData.getTitle());
        String text = String.format("%s  %s  %s", basicCPUData.getAuthor()
                , DZUtils.getVideoPlayCount(basicCPUData.getPlayCounts()),
                TimeUtil.getTransformedDateString(basicCPUData.getUpdateTime()));
        bean.setText(text);
        bean.setLocalPosition(mNewsPosition++);
        bean.setShowLine(true);
        bean.setShowTop(basicCPUData.isTop());
        bean.setShowHotTips(TextUtils.equals(basicCPUData.getChannelId(), HOT_CHANNEL_ID));
        return bean;
    }

    private CardBaiduAdBean generateAdBean(IBasicCPUData basicCPUData) {
        CardBaiduAdBean bean = new CardBaiduAdBean();
        bean.setBasicCPUData(basicCPUData);
        bean.setClickUrl(basicCPUData.getContentClickUrl());
        // Ads try the first small image first, then the thumbnail, then the first large image.
        if (basicCPUData.getSmallImageUrls() != null && basicCPUData.getSmallImageUrls().size() > 0) {
            bean.setImage(new CardImageBean(basicCPUData.getSmallImageUrls().get(0)));
        } else if (!TextUtils.isEmpty(basicCPUData.getThumbUrl())) {
            bean.setImage(new CardImageBean(basicCPUData.getThumbUrl()));
        } else if (basicCPUData.getImageUrls() != null && basicCPUData.getImageUrls().size() > 0) {
            bean.setImage(new CardImageBean(basicCPUData.getImageUrls().get(0)));
        }
        bean.setTitle(basicCPUData.getTitle());
        // An empty brand name is shown as a fixed recommendation label instead.
        String brandName = TextUtils.isEmpty(basicCPUData.getBrandName()) ? "精选推荐" : basicCPUData.getBrandName();
        bean.setText(brandName);
        bean.setLocalPosition(mNewsPosition++);
        bean.setShowLine(true);
        bean.setShowTop(basicCPUData.isTop());
        // Ad beans carry the requesting channel and whether it is a video channel, in place of the
        // hot tip flag the feed beans get.
        bean.setVideoChannel(isVideoChannel());
        bean.setRequestChannelId(mChannelId);
        return bean;
    }

    /**
     * 判断是否是视频频道
     */
    private boolean isVideoChannel() {
        // True only for channel ids 1057 through 1067 inclusive.
        switch (mChannelId) {
            case 1057:
            case 1058:
            case 1059:
            case 1060:
            case 1061:
            case 1062:
            case 1063:
            case 1064:
            case 1065:
            case 1066:
            case 1067:
                return true;
            default:
                return false;
        }
    }

    @Override
    public void detachView() {
        super.detachView();
        if (mBaiduNativeCPUAd != null) {
            // The listener is cleared before the SDK is released; nulling the field afterwards
            // sends later loadData calls into the no-more-data branch.
            mBaiduNativeCPUAd.setCPUAdListener(null);
            mBaiduNativeCPUAd.release();
            mBaiduNativeCPUAd = null;
        }
    }

    private class MyBaiduCPUAdCallback extends BaiduCPUAdCallback {
        @Override
        public void onAdLoaded(List<IBasicCPUData> data) {
            // An empty conversion result, whether from an empty list or from every item being
            // skipped, is treated as no more data rather than success.
            Vector<CardBaseBean> vector = convertData(data);
            if (vector.size() > 0) {
                if (mView != null) {
                    mView.loadDataSuccess(vector);
                }
                // The ad count comes from the raw SDK list, not from the converted beans.
                reportRequestDataEnd(REQUEST_DATA_STATE_SUCCESS, null,
                        -1, computeAdCount(data));

            } else {
                if (mView != null) {
                    mView.noMoreData();
                }

                reportRequestDataEnd(REQUEST_DATA_STATE_NO_MORE_DATA, null,
                        -1, 0);
            }
        }

        @Override
        public void onAdError(String s, int i) {
            super.onAdError(s, i);
            // Error and no-ad both end the list in the view; they differ only in the reported
            // state, and each forwards the SDK message and code to the report.
            if (mView != null) {
                mView.noMoreData();
            }
            reportRequestDataEnd(REQUEST_DATA_STATE_FAIL, s, i, 0);
        }

        @Override
        public void onNoAd(String s, int i) {
            super.onNoAd(s, i);
            if (mView != null) {
                mView.noMoreData();
            }
            reportRequestDataEnd(REQUEST_DATA_STATE_NO_MORE_DATA, s, i, 0);
        }
    }
}
