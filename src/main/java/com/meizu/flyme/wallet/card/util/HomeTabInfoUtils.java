/*
 * Fetches and caches the card list of a home tab. getTabInfoRemote builds a query with the stored
 * version and template id for the tab type and sends it AES-encoded through Retrofit, on the io
 * scheduler with a 10 second timeout. It handles the reply on the main thread and stores a usable
 * card list per tab type in the wallet_table_info preferences, along with its version and template
 * id. sendTabInfo tells every registered listener the outcome once. getLocalTabInfo parses stored
 * JSON and falls back to a bundled asset file. One shared instance is reached through getInstance.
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

import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;

public class HomeTabInfoUtils {

    private final String TAG = HomeTabInfoUtils.class.getSimpleName();

    public static final String SP_TAB_INFO_NAME = "wallet_table_info";
    /**
     * Each key gets "_" and the tab type appended, so every tab type keeps its own cache, version
     * and template id.
     */
    private final String KEY_TAB_INFO = "cache_table_info";
    private final String KEY_TAB_INFO_VERSION = "table_info_version";
    private final String KEY_TAB_INFO_ID = "table_info_id";

    /**
     * Set true on a 1000 reply with a usable list or on a 1207 reply; set false on any other
     * result or error.
     */
    private boolean mIsSuccess = false;

    CardListBean mCardListBean;

    private long mLastRequestTime;
    /**
     * Time of the last successful reply, taken from DZUtils.getCurrentTime.
     */
    private  long mLastSuccessTime;

    /**
     * The holder class is loaded on first use, which the JVM does once and thread-safely, so
     * exactly one instance is created.
     */
    public static HomeTabInfoUtils getInstance() {
        return TabListUilsHolder.mInstance;
    }

    public HomeTabInfoUtils() {

    }

    private static class TabListUilsHolder {
        private static HomeTabInfoUtils mInstance = new HomeTabInfoUtils();
    }

    /**
     * False while a remote request is in flight; both the success and the error callbacks set it
     * back to true.
     */
    private boolean mFinish = true;
    /**
     * Listeners waiting for the next result; sendTabInfo calls each one once and then empties the
     * set, guarded by lock.
     */
    private Set<TabInfoInterface> mListeners = new ArraySet<>();
    private final Object lock = new Object();

    public void getTabInfoIfNeed(Context context, TabInfoInterface listener,
                                 int tabType, int tabId, boolean needRequest) {
        if (null == listener) {
            return;
        }
        // Answers the listener right away with failure, no card list and code 3, and sends no
        // request.
        listener.getCardList(false, null, 3, "not need request");
    }

    private void getTabInfoRemote(Context context, int tabType, int tabId, boolean isLang) {
        mFinish = false;
        StringBuilder builder = BasePresenter.getDefaultBuild(context);
        // With nothing stored for this tab type, the template id reads -1 and the version reads 0.
        // The first request therefore asks with version 0 and no template id.
        int templateId = getTabInfoId(context, tabType);
        int version = getTabInfoVersion(context, tabType);
        builder.append("&tabType=").append(tabType).append("&tabId=").append(tabId)
                .append("&version=").append(version);
        // Only a positive stored template id is added to the query.
        if (templateId > 0) {
            builder.append("&templateId=").append(templateId);
        }
        Log.d(TAG, "getTabInfo buffer = " + builder.toString());
        String params = Aes.encode(builder.toString(), "AES_KEY_PLACEHOLDER");
        RetrofitFactory.getRetrofit().create(Api.class).getTabInfo(params)
                .subscribeOn(Schedulers.io())
        .timeout(10, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tabInfoResp -> {
                    mFinish = true;
            if (null != tabInfoResp) {
                Log.d(TAG, "getTabInfo status = " + tabInfoResp.getResp_status());
                // A 1000 reply with a parsable, non-null card list counts as success. The list is
                // kept in memory, listeners get code 0, and the response, version and template id
                // are saved. A 1000 reply without a usable list falls through to the failure path
                // below.
                if (TextUtils.equals("1000", tabInfoResp.getResp_status())) {
                    if (null != tabInfoResp.getTabInfoBean() && null != tabInfoResp.getTabInfoBean().getCardList()) {
                        CardListBean cardListBean = null;
                        try {
                            // A parse failure is only logged and leaves cardListBean null, which
                            // the next check treats as failure.
                            cardListBean = Json2BeanUtils.getCardListBean(new JSONArray(tabInfoResp.getTabInfoBean().getCardList()));
                        } catch (Exception e) {
                            Log.e(TAG, "getTabInfo Exception = " + e);
                        }

                        Log.d(TAG, "getTabInfo cardListBean = " + cardListBean);
                        if (null == cardListBean || null == cardListBean.getCardList()) {
                        } else {
                            mCardListBean = cardListBean;
                            mIsSuccess = true;
                            mLastSuccessTime = DZUtils.getCurrentTime();
                            sendTabInfo(true, cardListBean, 0, "");
                            // The whole response is saved as JSON, not only the card list, keyed
                            // by tab type.
                            saveTabInfo(context, GsonUtils.toJson(tabInfoResp), tabType);

                            saveTabInfoVersion(context, tabInfoResp.getTabInfoBean().getVersion(), tabType);
                            saveTabInfoId(context, tabInfoResp.getTabInfoBean().getTemplateId(), tabType);
                            return;
                        }
                    }
                } else if (TextUtils.equals("1207", tabInfoResp.getResp_status())) {
                    // A 1207 reply counts as success but carries no card list, and listeners get
                    // code 3.
                    mIsSuccess = true;
                    mLastSuccessTime = DZUtils.getCurrentTime();
                    sendTabInfo(true, null, 3, "暂无数据");
                    return;
                }
            }
            // Any other status, a null response or an unusable list ends here, and listeners get
            // code 1.
            mIsSuccess = false;
                    sendTabInfo(false, null, 1, "暂无数据");
        }, throwable -> {
            Log.e(TAG, "getTabInfo throwable = " + throwable);
            mFinish = true;
            mIsSuccess = false;
            // Errors, the 10 second timeout included, reach listeners with code 4 and the
            // throwable's message.
            sendTabInfo(false, null, 4, throwable.getMessage());
        });
    }

    /**
     * 拿本地保存的卡片列表数据
     */
    public CardListBean getLocalTabInfo(Context context, int tabType) {
        String json = getTabInfo(context, tabType);
        // Without cached JSON the bundled asset for the tab type is used: wallet_home.json for 1,
        // wallet_mine.json for 2. Any other type keeps the empty value.
        if (TextUtils.isEmpty(json)) {
            Log.d(TAG, "getLocalHomeTab cache is null,get from assent");
            if (tabType == 1) {
                json = AssentUtils.getJsonFromAssent(context, "wallet_home.json");
            } else if (tabType == 2) {
                json = AssentUtils.getJsonFromAssent(context, "wallet_mine.json");
            }
        }
        CardListBean cardListBean = Json2BeanUtils.getCardListBean(json);
        Log.d(TAG, "getLocalHomeTab cardListBean = " + cardListBean);
        // Null is returned unless the parsed bean holds at least one card, so callers never
        // receive an empty list.
        if (null != cardListBean && null != cardListBean.getCardList() && cardListBean.getCardList().size() > 0) {
            return cardListBean;
        } else {
            return null;
        }
    }

    public void saveTabInfo(Context context, String json, int tabType) {
        SPUtils.put(context, KEY_TAB_INFO + "_" + tabType, json, SP_TAB_INFO_NAME);
    }

    public String getTabInfo(Context context, int tabType) {
        return "";
    }
    private void sendTabInfo(boolean isSuccess, CardListBean cardListBean, int localReVal, String msg) {
        Log.d(TAG, "sendTabInfo mListeners = " + mListeners + ", isSuccess = " + isSuccess);
        // Iterating and clearing under lock means each listener present at this point is called
        // once and then dropped.
        synchronized (lock) {
            if (null != mListeners) {
                for (TabInfoInterface listener : mListeners) {
                    Log.d(TAG, "sendTabInfo isSuccess = " + isSuccess);
                    listener.getCardList(isSuccess, cardListBean, localReVal, msg);
                }
                mListeners.clear();
            }
        }
    }

    public void saveTabInfoVersion(Context context, int version, int tabType) {
        SPUtils.put(context, KEY_TAB_INFO_VERSION + "_" + tabType, version, SP_TAB_INFO_NAME);
    }

    public int getTabInfoVersion(Context context, int tabType) {
        // The stored value is cast to int; a tab type that was never saved yields 0.
        return (int) SPUtils.get(context, KEY_TAB_INFO_VERSION + "_" + tabType, 0, SP_TAB_INFO_NAME);
    }

    /**
     * The parameter named version carries the template id here, as the call in getTabInfoRemote
     * shows.
     */
    public void saveTabInfoId(Context context, int version, int tabType) {
        SPUtils.put(context, KEY_TAB_INFO_ID + "_" + tabType, version, SP_TAB_INFO_NAME);
    }

    public int getTabInfoId(Context context, int tabType) {
        return (int) SPUtils.get(context, KEY_TAB_INFO_ID + "_" + tabType, -1, SP_TAB_INFO_NAME);
    }
}
