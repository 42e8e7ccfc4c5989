package com.meizu.flyme.wallet.card.util;

import android.content.Context;
import android.text.TextUtils;

import com.meizu.flyme.wallet.api.Api;
import com.meizu.flyme.wallet.card.bean.AdConfigBean;
import com.meizu.flyme.wallet.card.bean.ConfigBean;
import com.meizu.flyme.wallet.card.bean.ConfigResp;
import com.meizu.flyme.wallet.common.CommonInitManager;
import com.meizu.flyme.wallet.common.base.BasePresenter;
import com.meizu.flyme.wallet.logger.Log;
import com.meizu.flyme.wallet.util.Aes;
import com.meizu.flyme.wallet.util.RetrofitFactory;
import com.meizu.flyme.wallet.util.SPUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.schedulers.Schedulers;

/**
 * Holds the server config (ad placements, system, game and notification settings). The last good
 * answer is kept in preferences, so the app starts with it before the next fetch.
 */
public class ConfigUtils {
    private static final String TAG = "ConfigUtils";
    /** Shortest wait between two config fetches, in ms. */
    public static final long MIN_REQUEST_INTERVAL = 5 * 60 * 1000L;
    /** Wait between two config fetches when the server gives none, in ms. */
    private static final long DEFAULT_REQUEST_INTERVAL = 60 * 60 * 1000L;
    private static final String KEY_CONFIG = "cache_config_info";

    private volatile ConfigBean mConfigBean;

    private static class Holder {
        private static final ConfigUtils INSTANCE = new ConfigUtils();
    }

    public static ConfigUtils getInstance() {
        return Holder.INSTANCE;
    }

    public ConfigBean getConfigBean() {
        if (mConfigBean == null) {
            Context context = CommonInitManager.getAppContext();
            if (context != null) {
                String json = (String) SPUtils.get(context, KEY_CONFIG, "", SPUtils.FILE_NAME_COMMON);
                if (!TextUtils.isEmpty(json)) {
                    ConfigResp resp = Json2BeanUtils.getConfigBean(json);
                    if (resp != null) {
                        mConfigBean = resp.getConfigBean();
                    }
                }
            }
        }
        return mConfigBean;
    }

    /** Takes a config answer: keeps it and its JSON when its status is "1000". */
    public boolean setConfig(Context context, ConfigResp resp) {
        if (resp == null || !"1000".equals(resp.getResp_status()) || resp.getConfigBean() == null) {
            return false;
        }
        mConfigBean = resp.getConfigBean();
        SPUtils.put(context, KEY_CONFIG, GsonUtils.toJson(resp), SPUtils.FILE_NAME_COMMON);
        return true;
    }

    /**
     * The placement of adType for the given scene (a placement with no scene serves every
     * scene), or null when the config has none.
     */
    public AdConfigBean getAdConfigBean(int adType, String scene) {
        ConfigBean configBean = getConfigBean();
        if (configBean == null) {
            return null;
        }
        List<AdConfigBean> list = configBean.getAdConfig();
        if (list == null) {
            return null;
        }
        AdConfigBean any = null;
        for (AdConfigBean bean : list) {
            if (bean == null || bean.getAdType() != adType) {
                continue;
            }
            if (TextUtils.equals(scene, bean.getDisplayScene())) {
                return bean;
            }
            if (TextUtils.isEmpty(bean.getDisplayScene()) && any == null) {
                any = bean;
            }
        }
        return any;
    }

    /**
     * A placement shows while now lies in [startTime, endTime] (a time of 0 leaves that side open),
     * while it has been shown fewer than displayTimes times (0: no cap) and, with a
     * requestTimeInterval (seconds), once that long has passed since its last request. The show
     * count and the request time are the ones the ad helpers keep per placement id
     * ("ShowAdTimes_<id>", "LastRequestAdTime_<id>" in the common preferences).
     */
    public boolean isNeedShowAd(AdConfigBean bean) {
        if (bean == null) {
            return false;
        }
        long now = System.currentTimeMillis();
        if (bean.getStartTime() > 0 && now < bean.getStartTime()) {
            return false;
        }
        if (bean.getEndTime() > 0 && now > bean.getEndTime()) {
            return false;
        }
        Context context = CommonInitManager.getAppContext();
        if (context == null) {
            return true;
        }
        if (bean.getDisplayTimes() > 0) {
            Object shown = SPUtils.get(context, "ShowAdTimes_" + bean.getId(), 0, SPUtils.FILE_NAME_COMMON);
            if (shown instanceof Number && ((Number) shown).intValue() >= bean.getDisplayTimes()) {
                return false;
            }
        }
        if (bean.getRequestTimeInterval() > 0) {
            Object last = SPUtils.get(context, "LastRequestAdTime_" + bean.getId(), 0L, SPUtils.FILE_NAME_COMMON);
            if (last instanceof Number && now - ((Number) last).longValue() < bean.getRequestTimeInterval() * 1000) {
                return false;
            }
        }
        return true;
    }

    public long getConfigRequestInterval(Context context) {
        return DEFAULT_REQUEST_INTERVAL;
    }

    /** Fetches the config and keeps a good answer. */
    public void getConfigRemoteIfNeed(Context context) {
        StringBuilder builder = BasePresenter.getDefaultBuild(context);
        String sign = Aes.encode(builder.toString(), "YOUR_AES_KEY");
        RetrofitFactory.getRetrofit().create(Api.class).configInfo(sign)
                .subscribeOn(Schedulers.io())
                .timeout(10, TimeUnit.SECONDS)
                .subscribe(resp -> {
                    boolean ok = setConfig(context, resp);
                    Log.d(TAG, "getConfigRemote ok = " + ok);
                }, throwable -> Log.e(TAG, "getConfigRemote throwable = " + throwable));
    }
}
