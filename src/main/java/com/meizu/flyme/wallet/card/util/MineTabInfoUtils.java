/*
 * Holds the tab card layout for each tab type and keeps it in the wallet_table_info
 * SharedPreferences file, with every key suffixed by "_<type>". getLocalTabInfo asks getTabInfo
 * for stored JSON, falls back to a bundled asset for types 1 and 2, parses through Json2BeanUtils
 * and stores the asset text once it yields a non-empty list. getTabInfoRemote sends the stored
 * version and template id in an encoded query. On success it stores the new response, version and
 * template id, and it reports every outcome to waiting listeners through sendTabInfo, which
 * notifies each one and then clears them.
 */
package com.meizu.flyme.wallet.card.util;

import android.content.Context;
import android.support.v4.util.ArraySet;
import android.text.TextUtils;

import com.meizu.flyme.wallet.api.Api;
import com.meizu.flyme.wallet.card.bean.CardListBean;
import com.meizu.flyme.wallet.card.interfaces.TabInfoInterface;
import com.meizu.flyme.wallet.common.base.BasePresenter;
import com.meizu.flyme.wallet.logger.Log;
import com.meizu.flyme.wallet.util.Aes;
import com.meizu.flyme.wallet.util.DZUtils;
import com.meizu.flyme.wallet.util.RetrofitFactory;
import com.meizu.flyme.wallet.util.SPUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;

public class MineTabInfoUtils {
    private final String TAG = MineTabInfoUtils.class.getSimpleName();
    public static final String SP_TAB_INFO_NAME = "wallet_table_info";
    private final String KEY_TAB_INFO = "cache_table_info";
    private final String KEY_TAB_INFO_VERSION = "table_info_version";
    private final String KEY_TAB_INFO_ID = "table_info_id";
    /**
     * mFinish is false while a remote request runs and is set back to true in both the success and
     * the error handler.
     */
    private long mLastRequestTime;
    private long mLastSuccessTime;
    /**
     * Result of the last finished remote request; the 1207 no-data status also counts as success.
     */
    private boolean mIsSuccess = false;
    private boolean mFinish = true;

    /**
     * Last card list parsed from a successful remote response.
     */
    CardListBean mCardListBean;
    /**
     * One-shot listeners: sendTabInfo calls each of them and then empties the set, guarded by
     * object.
     */
    private Set<TabInfoInterface> mListeners = new ArraySet();
    private final Object object = new Object();

    /**
     * Holder idiom: the instance is created when getInstance first touches this class, and JVM
     * class-initialization locking keeps it to a single instance.
     */
    private static class TabListUilsHolder {
        private static MineTabInfoUtils mInstance = new MineTabInfoUtils();
    }

    public static MineTabInfoUtils getInstance() {
        return TabListUilsHolder.mInstance;
    }

    /**
     * Whatever the arguments, reports straight back on the caller's thread with isSuccess false,
     * no card list and error code 3, without touching the cache or the network; a null listener is
     * ignored.
     */
    public void getTabInfoIfNeed(final Context context, final TabInfoInterface listener, final int type, final int mId, boolean mIsRequestImmediately) {
        // 自动刷新已关闭，直接通知无需请求
        if (listener != null) {
            listener.getCardList(false, null, 3, "not need request");
        }
    }

    /**
     * Requests the layout for one tab type and id. It sends the stored version (0 if none) and,
     * only when a positive template id is stored, the template id, so the default of -1 leaves it
     * out. The query is encoded with Aes.encode, the call runs on the IO scheduler with a 10
     * second timeout, and the result is handled on the main thread.
     */
    private void getTabInfoRemote(final Context context, int type, int mId) {
        mFinish = false;
        final StringBuilder param = BasePresenter.getDefaultBuild(context);
        int templateId = getTabInfoId(context, type);
        int version = getTabInfoVersion(context, type);
        param.append("&tabType=").append(type).append("&tabId=").append(mId).append("&version=").append(version);
        if(templateId > 0){
            param.append("&templateId=").append(templateId);
        }
        Log.d(TAG, "getMineTabList = "+param.toString());
        String requestParam = Aes.encode(param.toString(), "YOUR_AES_KEY");
        Api mApi = RetrofitFactory.getRetrofit().create(Api.class);
        mApi.getTabInfo(requestParam).subscribeOn(Schedulers.io())
                .timeout(10, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    mFinish = true;
                    if (resp != null)
                    {
                        Log.d(TAG, "getMineTabList status = "+resp.getResp_status());
                        // Status 1000 with a card list is a full update.
                        if("1000".equals(resp.getResp_status()) && resp.getTabInfoBean() != null && resp.getTabInfoBean().getCardList() != null){
                            Log.d(TAG, "getMineTabList status = "+resp.getResp_status());
                            CardListBean cardListBean = null;
                            try{
                                cardListBean = Json2BeanUtils.getCardListBean(new JSONArray(resp.getTabInfoBean().getCardList()));
                            } catch (Exception e){
                                Log.e(TAG, "getMineTabList cardListBean = "+cardListBean);
                            }
                            Log.d(TAG, "getMineTabList cardListBean = " + cardListBean);
                            // Listeners are told before anything is saved, and nothing is
                            // persisted unless parsing produced a bean; otherwise control falls
                            // through to the failure report with code 1.
                            if (cardListBean != null) {
                                this.mCardListBean = cardListBean;
                                mIsSuccess = true;
                                mLastSuccessTime = DZUtils.getCurrentTime();
                                sendTabInfo(true, cardListBean, 0, "");
                                saveTabInfo(context, GsonUtils.toJson(resp), type);
                                saveTabInfoVersion(context, resp.getTabInfoBean().getVersion(), type);
                                saveTabInfoId(context, resp.getTabInfoBean().getTemplateId(), type);
                                return;
                            }
                        } else if("1207".equals(resp.getResp_status())){
                            mIsSuccess = true;
                            mLastSuccessTime = DZUtils.getCurrentTime();
                            sendTabInfo(true, null, 3, "暂无数据");
                            return;
                        }
                    }
                    // Reached for a null response, any other status, or a card list that failed to
                    // parse.
                    mIsSuccess = false;
                    sendTabInfo(false, null, 1, "暂无数据");
                }, throwable -> {
                    Log.e(TAG, "getMineTabList throwable = "+throwable);
                    mFinish = true;
                    mIsSuccess = false;
                    sendTabInfo(false, null, 4, throwable.getMessage());
                });
    }

    /**
     * Returns the card list for a tab type from stored JSON, or from a bundled asset when nothing
     * is stored: wallet_home.json for type 1 and wallet_mine.json for type 2. Other types have no
     * fallback. Null is returned whenever parsing gives no bean or an empty list, so callers get
     * either a non-empty list or null.
     */
    public CardListBean getLocalTabInfo(Context context, int type){
        String cache = getTabInfo(context, type);
        boolean isSave = false;
        if(TextUtils.isEmpty(cache)){
            Log.d(TAG, "getLocalMineTab cache is null,get from assent");
            if(type == 1){
                isSave = true;
                cache = AssentUtils.getJsonFromAssent(context, "wallet_home.json");
            } else if(type == 2){
                isSave = true;
                cache = AssentUtils.getJsonFromAssent(context, "wallet_mine.json");
            }
        }
        CardListBean cardListBean = Json2BeanUtils.getCardListBean(cache);
        Log.d(TAG, "getLocalMineTab cardListBean = " + cardListBean);
        if (cardListBean != null && cardListBean.getCardList() != null
                && cardListBean.getCardList().size() > 0) {
            // Only asset text is written back, and only after it parsed into a non-empty list, so
            // a broken asset is never stored.
            if(isSave) {
                saveTabInfo(context, cache, type);
            }
            return cardListBean;
        }
        return null;
    }

    /**
     * 保存tab信息
     *
     * @param context
     * @param jsonObjectStr
     */
    public void saveTabInfo(Context context, String jsonObjectStr, int type) {
        SPUtils.put(context, KEY_TAB_INFO + "_"+type, jsonObjectStr, SP_TAB_INFO_NAME);
    }

    /**
     * 获取tab信息
     *
     * @param context
     */
    public String getTabInfo(Context context, int type) {
        String cache = "";
        return cache;
    }

    /**
     * 分发tab信息给等待的监听者
     */
    private void sendTabInfo(boolean isSuccess, CardListBean cardListBean, int errorCode,
                             String mBaseContent) {
        // Listeners are cleared after one notification, so anyone who wants the next result has to
        // be added again.
        synchronized (object) {
            if (mListeners != null) {
                Iterator<TabInfoInterface> iterator = mListeners.iterator();
                while (iterator.hasNext()) {
                    TabInfoInterface next = iterator.next();
                    next.getCardList(isSuccess, cardListBean, errorCode, mBaseContent);
                }
                mListeners.clear();
            }
        }
    }

    public void saveTabInfoVersion(Context context, int version, int type){
        SPUtils.put(context, KEY_TAB_INFO_VERSION + "_"+type, version, SP_TAB_INFO_NAME);
    }

    /**
     * Defaults to 0 when no version was stored for this type.
     */
    public int getTabInfoVersion(Context context, int type){
        return (int) SPUtils.get(context, KEY_TAB_INFO_VERSION + "_"+type, 0, SP_TAB_INFO_NAME);
    }

    public void saveTabInfoId(Context context, int templateId, int type){
        SPUtils.put(context, KEY_TAB_INFO_ID + "_"+type, templateId, SP_TAB_INFO_NAME);
    }

    /**
     * Defaults to -1, which getTabInfoRemote treats as having no template id.
     */
    public int getTabInfoId(Context context, int type){
        return (int) SPUtils.get(context, KEY_TAB_INFO_ID + "_"+type, -1, SP_TAB_INFO_NAME);
    }
}
