/*
 * Turns JSON text into the wallet's tab and card beans. Tab JSON can be read from a file on
 * external storage by getTabsFromSdcard and parsed by getTabsByString. Card JSON arrives either as
 * a whole tab-info response string or as its already extracted card array. The string form unwraps
 * the response and hands the array to the JSONArray overload, the one place that maps each numeric
 * cardType to its bean class and collects the results into one mixed list inside a CardListBean.
 * Parse failures are caught and logged, so callers get a partial bean or null rather than an
 * exception.
 */
package com.meizu.flyme.wallet.card.util;

import android.os.Environment;

import com.google.gson.Gson;
import com.meizu.flyme.wallet.card.bean.AdConfigResp;
import com.meizu.flyme.wallet.card.bean.CardBannerListBean;
import com.meizu.flyme.wallet.card.bean.CardCreditCardListBean;
import com.meizu.flyme.wallet.card.bean.CardFeedListBean;
import com.meizu.flyme.wallet.card.bean.CardFinancialListBean;
import com.meizu.flyme.wallet.card.bean.CardGameListBean;
import com.meizu.flyme.wallet.card.bean.CardHeaderBean;
import com.meizu.flyme.wallet.card.bean.CardHeaderListBean;
import com.meizu.flyme.wallet.card.bean.CardLeftIconRightTextListBean;
import com.meizu.flyme.wallet.card.bean.CardLeftTextRightIconListBean;
import com.meizu.flyme.wallet.card.bean.CardListBean;
import com.meizu.flyme.wallet.card.bean.CardMultiStatusBannerListBean;
import com.meizu.flyme.wallet.card.bean.CardPhoneCardListBean;
import com.meizu.flyme.wallet.card.bean.CardSettingItemListBean;
import com.meizu.flyme.wallet.card.bean.CardSmallIconListBean;
import com.meizu.flyme.wallet.card.bean.CardTopBannerBeanList;
import com.meizu.flyme.wallet.card.bean.ConfigResp;
import com.meizu.flyme.wallet.card.bean.TabBean;
import com.meizu.flyme.wallet.card.bean.TabInfoBean;
import com.meizu.flyme.wallet.card.bean.TabInfoResp;
import com.meizu.flyme.wallet.card.bean.TabListBean;
import com.meizu.flyme.wallet.logger.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Json2BeanUtils {
    private static String TAG = Json2BeanUtils.class.getSimpleName();

    /**
     * Reads wallet_tabs.json from the root of external storage line by line, appending '\n' after
     * each line, so non-empty content always ends with a newline. If the file is missing or a read
     * fails, the IOException is swallowed and whatever was read so far is returned, which is an
     * empty string when the file could not be opened at all.
     */
    public static String getTabsFromSdcard(){
        File AudioDir = Environment.getExternalStorageDirectory();
        File file = new File(AudioDir, "wallet_tabs.json");
        //初始化数据
        StringBuilder content = new StringBuilder();
        BufferedReader reader = null;
        try {
            //创建文件流
            reader = new BufferedReader(new FileReader(file));
            String temp;
            //循环按行读取文件内容
            while ((temp = reader.readLine()) != null) {
                content.append(temp);
                content.append('\n');
            }
            //一定要关闭流
            reader.close();
        } catch (IOException e) {
        } finally {
            // Runs on the failure path as well; a close error here is ignored because the content
            // has already been collected.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
        return content.toString();
    }

    /**
     * Builds a TabListBean from tab JSON that is either wrapped in a resp_data object or is that
     * object itself. refreshType and requestInterval default to 0 when absent, and each tabList
     * element is mapped to a TabBean with Gson, skipping nulls. Any exception, including a missing
     * tabList array, is logged and the bean is returned with whatever was set before the failure,
     * so the result is never null.
     */
    public static TabListBean getTabsByString(String jsonParam) {
        TabListBean tabListBean = new TabListBean();
        try {
            JSONObject jsonObject = new JSONObject(jsonParam);
            // Unwraps the server envelope only when it is present, so both a full response and a
            // bare payload are accepted.
            if (jsonObject.has("resp_data")) {
                jsonObject = jsonObject.getJSONObject("resp_data");
            }
            if (jsonObject != null) {
                tabListBean.setRefreshType(jsonObject.optInt("refreshType", 0));
                tabListBean.setRequestInterval(jsonObject.optInt("requestInterval", 0));
                JSONArray cardArray = jsonObject.optJSONArray("tabList");
                List<TabBean> beanList = new ArrayList();
                for (int i = 0; i < cardArray.length(); i++) {
                    JSONObject jsonObjectCard = cardArray.getJSONObject(i);
                    if (jsonObjectCard != null) {
                        TabBean bean = new Gson().fromJson(jsonObjectCard.toString(), TabBean.class);
                        if (bean != null) {
                            beanList.add(bean);
                        }
                    }
                }
                // Set only after every element parsed; an exception mid-loop leaves the tab list
                // unset on the returned bean.
                tabListBean.setTabList(beanList);
            }
        } catch (Exception e) {
            Log.e(TAG, "getTabsByString Exception "+e);
        }
        return tabListBean;
    }

    /**
     * Parses a full tab-info response with GsonUtils, takes its card list and delegates to the
     * JSONArray overload. Returns null when the response or its tab info is missing, or when any
     * step throws.
     */
    public static CardListBean getCardListBean(String jsonParam) {
        Log.e(TAG, "getCardListBean1 json "+jsonParam);
        try {
            final TabInfoResp resp = GsonUtils.fromJson(jsonParam, TabInfoResp.class);
            if (resp != null) {
                TabInfoBean infoBean = resp.getTabInfoBean();
                if(infoBean != null) {
                    return getCardListBean(new JSONArray(infoBean.getCardList()));
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "getCardListBean Exception "+e);
        }
        return null;
    }

    /**
     * Converts a card array into a CardListBean, choosing the bean class for each element from its
     * cardType. Elements with an unlisted type, or with no cardType at all (optInt then yields 0),
     * are dropped silently, so the output can be shorter than the input but keeps its order. A
     * null array or any exception yields null; an empty array yields a bean with an empty list.
     */
    public static CardListBean getCardListBean(JSONArray cardListJson){
        Log.d(TAG, "getCardListBean2 cardListJson "+cardListJson);
        CardListBean cardListBean = new CardListBean();
        try {
            if (cardListJson != null) {
                // Raw list because it holds different bean types side by side, e.g. a
                // CardHeaderBean next to list beans.
                ArrayList beanList = new ArrayList();
                for (int i = 0; i < cardListJson.length(); i++) {
                    JSONObject jsonObject = cardListJson.getJSONObject(i);
                    if (jsonObject != null) {
                        switch (jsonObject.optInt("cardType")) {
                            case 12://header card
                                CardHeaderListBean beanHeaderListBean = new Gson().fromJson(jsonObject.toString(), CardHeaderListBean.class);
                                // Header cards are unwrapped: only the first header item is kept,
                                // not the wrapper. If that item has no position of its own (0), it
                                // inherits the wrapper's, e.g. wrapper position 2 and item
                                // position 0 give an item with position 2; a nonzero item position
                                // is left as is.
                                if (beanHeaderListBean != null && beanHeaderListBean.getBeanList() != null && beanHeaderListBean.getBeanList().size() > 0 && beanHeaderListBean.getBeanList().get(0) != null) {
                                    CardHeaderBean bean = beanHeaderListBean.getBeanList().get(0);
                                    if(bean.getPosition() == 0){
                                        bean.setPosition(beanHeaderListBean.getPosition());
                                    }
                                    beanList.add(bean);
                                }
                                break;
                            case 1://small icon card
                                CardSmallIconListBean beanCommonIcon = new Gson().fromJson(jsonObject.toString(), CardSmallIconListBean.class);
                                if (beanCommonIcon != null) {
                                    beanList.add(beanCommonIcon);
                                }
                                break;
                            // Types 2 and 3 fall through to the same banner bean class.
                            case 2:
                            case 3://banner card
                                CardBannerListBean beanBanner = new Gson().fromJson(jsonObject.toString(), CardBannerListBean.class);
                                if (beanBanner != null) {
                                    beanList.add(beanBanner);
                                }
                                break;
                            case 4://left icon right text card
                                CardLeftIconRightTextListBean beanLeft = new Gson().fromJson(jsonObject.toString(), CardLeftIconRightTextListBean.class);
                                if (beanLeft != null) {
                                    beanList.add(beanLeft);
                                }
                                break;
                            case 5://left text right icon card
                                CardLeftTextRightIconListBean beanRight = new Gson().fromJson(jsonObject.toString(), CardLeftTextRightIconListBean.class);
                                if (beanRight != null) {
                                    beanList.add(beanRight);
                                }

                                break;
                            case 6://credit card card
                                CardCreditCardListBean beanCredit = new Gson().fromJson(jsonObject.toString(), CardCreditCardListBean.class);
                                if (beanCredit != null) {
                                    beanList.add(beanCredit);
                                }
                                break;
                            case 7://top banner card
                                CardTopBannerBeanList beanBroadcast = new Gson().fromJson(jsonObject.toString(), CardTopBannerBeanList.class);
                                // Top banner cards with an empty or missing item list are dropped,
                                // unlike types such as 1 or 4, which are kept whenever Gson
                                // returns a bean.
                                if (beanBroadcast != null && beanBroadcast.getBeanList() != null && beanBroadcast.getBeanList().size() > 0) {
                                    beanList.add(beanBroadcast);
                                }
                                break;
                            case 8://feed card
                                CardFeedListBean beanFeedCard = new Gson().fromJson(jsonObject.toString(), CardFeedListBean.class);
                                if (beanFeedCard != null) {
                                    beanList.add(beanFeedCard);
                                }
                                break;
                            case 9://financial card
                                CardFinancialListBean beanFountList = new Gson().fromJson(jsonObject.toString(), CardFinancialListBean.class);
                                if (beanFountList != null) {
                                    beanList.add(beanFountList);
                                }
                                break;
                            case 10://setting card
                                CardSettingItemListBean beanSettingList = new Gson().fromJson(jsonObject.toString(), CardSettingItemListBean.class);
                                if (beanSettingList != null) {
                                    beanList.add(beanSettingList);
                                }
                                break;
                            case 11://phone card
                                CardPhoneCardListBean beanPhoneCard = new Gson().fromJson(jsonObject.toString(), CardPhoneCardListBean.class);
                                if (beanPhoneCard != null) {
                                    beanList.add(beanPhoneCard);
                                }
                                break;
                            case 13://multi-status banner card
                                CardMultiStatusBannerListBean beanMultiStatusCard = new Gson().fromJson(jsonObject.toString(), CardMultiStatusBannerListBean.class);
                                // Same non-empty rule as the top banner card.
                                if (beanMultiStatusCard != null && beanMultiStatusCard.getBeanList() != null && beanMultiStatusCard.getBeanList().size() > 0) {
                                    beanList.add(beanMultiStatusCard);
                                }
                                break;
                            case 15://game card
                                CardGameListBean beanGameList = new Gson().fromJson(jsonObject.toString(), CardGameListBean.class);
                                if (beanGameList != null) {
                                    beanList.add(beanGameList);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
                // Returned even when every element was skipped, so callers need to check the list
                // size, as getLocalTabInfo in MineTabInfoUtils does.
                cardListBean.setCardList(beanList);
                return cardListBean;
            }
        } catch (Exception e) {
            Log.e(TAG, "getCardListBean Exception2 "+e);
            return null;
        }
        return null;
    }

    /**
     * Parses an ad-config response with GsonUtils; returns null after logging when parsing throws.
     */
    public static AdConfigResp getAdConfigBean(String json){
        Log.d(TAG, "getAdConfigBean json "+json);
        try {
            return GsonUtils.fromJson(json, AdConfigResp.class);
        } catch (Exception e){
            Log.e(TAG, "getAdConfigBean Exception "+e);
        }
        return null;
    }


    /**
     * Works like getAdConfigBean but for the general ConfigResp; its log lines reuse the
     * getAdConfigBean text.
     */
    public static ConfigResp getConfigBean(String json){
        Log.d(TAG, "getAdConfigBean json "+json);
        try {
            return GsonUtils.fromJson(json, ConfigResp.class);
        } catch (Exception e){
            Log.e(TAG, "getAdConfigBean Exception "+e);
        }
        return null;
    }
}
