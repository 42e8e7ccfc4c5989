/*
 * Fetches the tab list with a signed request on an io thread, gives up after 10 seconds and
 * handles the answer on the main thread. An answer with status "1000" and data is saved as JSON
 * under cache_tab_list and passed to the listener. Other answers and errors reach the listener as
 * failures with a message. getLocalTabList reads the saved JSON back.
 */
package com.meizu.flyme.wallet.card.util;

import android.content.Context;
import android.text.TextUtils;

import com.meizu.flyme.wallet.api.Api;
import com.meizu.flyme.wallet.card.bean.TabListBean;
import com.meizu.flyme.wallet.common.base.BasePresenter;
import com.meizu.flyme.wallet.logger.Log;
import com.meizu.flyme.wallet.util.Aes;
import com.meizu.flyme.wallet.util.RetrofitFactory;
import com.meizu.flyme.wallet.util.SPUtils;

import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The bottom tab list of the home screen: fetched from the server and kept as JSON.
 */
public class TabListUtils {
    private static final String TAG = "TabListUtils";
    private static final String KEY_TAB_LIST = "cache_tab_list";

    /**
     * Called on the main thread once per fetch. On failure tabListBean is null and msg says why.
     */
    public interface TabListInterface {
        void getTabList(boolean isSuccess, TabListBean tabListBean, String msg);
    }

    private static class Holder {
        private static final TabListUtils INSTANCE = new TabListUtils();
    }

    public static TabListUtils getInstance() {
        return Holder.INSTANCE;
    }

    /** The last tab list the server sent, or null. */
    public TabListBean getLocalTabList(Context context) {
        // A missing or empty entry gives null without parsing.
        String json = (String) SPUtils.get(context, KEY_TAB_LIST, "", SPUtils.FILE_NAME_COMMON);
        return TextUtils.isEmpty(json) ? null : Json2BeanUtils.getTabsByString(json);
    }

    public void getTabListRemoteIfNeed(Context context, TabListInterface listener) {
        // The default request parameters are AES-encoded into one sign value, which is the only
        // argument sent.
        String sign = Aes.encode(BasePresenter.getDefaultBuild(context).toString(), "YOUR_AES_KEY");
        RetrofitFactory.getRetrofit().create(Api.class).getTabList(sign)
                .subscribeOn(Schedulers.io())
                .timeout(10, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    if (resp != null && "1000".equals(resp.getResp_status()) && resp.getResp_data() != null) {
                        // Only the data part is saved, not the whole answer, so getLocalTabList
                        // parses tab data directly.
                        SPUtils.put(context, KEY_TAB_LIST, GsonUtils.toJson(resp.getResp_data()), SPUtils.FILE_NAME_COMMON);
                        if (listener != null) {
                            listener.getTabList(true, resp.getResp_data(), "");
                        }
                    } else if (listener != null) {
                        // A null answer gets a fixed message; otherwise the server's resp_info is
                        // passed on.
                        listener.getTabList(false, null, resp == null ? "result is null" : resp.getResp_info());
                    }
                }, throwable -> {
                    Log.e(TAG, "getTabList throwable = " + throwable);
                    if (listener != null) {
                        // The 10-second timeout also arrives here as an error, along with network
                        // and parse failures.
                        listener.getTabList(false, null, throwable.getMessage());
                    }
                });
    }
}
