/*
 * Keeps lists of fetched native ads in memory, keyed by ad type, config id and ad id, each stamped
 * with its save time so entries past a time limit are purged when looked up. getAdCache reads an
 * entry without removing it, while removeAdCache hands it over and removes it.
 * requestSecurityTopAdIfNeed fills the cache for one fixed ad config: when ads should show and
 * nothing fresh is cached, it starts a request through a lazily created NativeAdPresenter. The
 * presenter's callback tags the ads with the display style and saves them, and a flag blocks a
 * second request until that callback runs.
 */
package com.meizu.flyme.wallet.card.util;

import com.meizu.flyme.wallet.card.bean.AdConfigBean;
import com.meizu.flyme.wallet.common.contract.NativeAdContract;
import com.meizu.flyme.wallet.common.presenter.NativeAdPresenter;
import com.meizu.flyme.wallet.logger.Log;
import com.meizu.flyme.wallet.ui.base.InitApp;
import com.meizu.flyme.wallet.util.DZUtils;
import com.meizu.flyme.wallet.util.SPUtils;
import com.uber.autodispose.AutoDisposeConverter;
import com.vallaria.ad.main.YoYoAd;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NativeAdCacheManager {

    private static String TAG = NativeAdCacheManager.class.getSimpleName();
    private NativeAdPresenter mNativeAdPresenter;
    /**
     * Both maps use the same keys and are changed together under object.
     */
    private Map<String, List<YoYoAd>> mAdCacheMap = new HashMap();
    private Map<String, Long> mAdCacheSaveTimeMap = new HashMap();
    /**
     * Default freshness limit: 15 * 60 * 1000 = 900000 ms.
     */
    private final long CACHE_TIME = 15 * 60 * 1000L; //广告缓存时间
    private Object object = new Object();

    private static class HomeNativeAdManagerHolder {
        private static NativeAdCacheManager mInstance = new NativeAdCacheManager();
    }

    public static NativeAdCacheManager getInstance() {
        return HomeNativeAdManagerHolder.mInstance;
    }

    /**
     * Stores or replaces the list for this config and restarts its age; a null bean or list is
     * ignored.
     */
    public void saveAd(AdConfigBean bean, List<YoYoAd> list) {
        if (bean != null && list != null) {
            String key = bean.getAdType() + "_" + bean.getId() + "_" + bean.getAdId();
            synchronized (object) {
                mAdCacheMap.put(key, list);
                mAdCacheSaveTimeMap.put(key, DZUtils.getCurrentTime());
            }
        }
    }

    /**
     * Consumes the cached list: a fresh entry is removed and returned, a stale one is removed and
     * null returned, and a missing key gives null. Age is the absolute time difference, so a save
     * time ahead of the current time also counts by its distance. For example, saved at t and
     * asked at t + 10 minutes gives 600000 ms < 900000 ms, so the list is returned.
     */
    public List<YoYoAd> removeAdCache(AdConfigBean bean) {
        if (bean != null) {
            String key = bean.getAdType() + "_" + bean.getId() + "_" + bean.getAdId();
            if (mAdCacheSaveTimeMap.containsKey(key)) {
                if (Math.abs(DZUtils.getCurrentTime() - mAdCacheSaveTimeMap.get(key)) < CACHE_TIME) {
                    synchronized (object) {
                        mAdCacheSaveTimeMap.remove(key);
                        return mAdCacheMap.remove(key);
                    }

                } else {
                    synchronized (object) {
                        mAdCacheSaveTimeMap.remove(key);
                        mAdCacheMap.remove(key);
                        return null;
                    }
                }
            }
        }
        return null;
    }

    public List<YoYoAd> getAdCache(AdConfigBean bean) {
        return getAdCache(bean, CACHE_TIME);
    }

    /**
     * Like removeAdCache but leaves fresh entries in place, so repeated calls return the same
     * list; cacheTime lets a caller use a limit other than the default. An entry saved 16 minutes
     * ago (960000 ms) fails the default check and is purged.
     */
    public List<YoYoAd> getAdCache(AdConfigBean bean, long cacheTime) {
        if (bean != null) {
            String key = bean.getAdType() + "_" + bean.getId() + "_" + bean.getAdId();
            if (mAdCacheSaveTimeMap.containsKey(key)) {
                if (Math.abs(DZUtils.getCurrentTime() - mAdCacheSaveTimeMap.get(key)) < cacheTime) {
                    synchronized (object) {
                        return mAdCacheMap.get(key);
                    }

                } else {
                    synchronized (object) {
                        mAdCacheSaveTimeMap.remove(key);
                        mAdCacheMap.remove(key);
                        return null;
                    }
                }
            }
        }
        return null;
    }


    //记录是否正在请求广告的标志
    private boolean isRequestSecurityTopAding = false;
    //当前请求所用的广告配置
    private AdConfigBean mRequestAdConfigBean;
    /**
     * Returns at once while a request is outstanding. Otherwise it asks ConfigUtils whether this
     * ad config should show, and requests ads only when the cache holds no fresh, non-empty list
     * for it.
     */
    public void requestSecurityTopAdIfNeed() {
        if(isRequestSecurityTopAding){
            Log.e(TAG, "requestSecurityTopAdIfNeed ing");
            return;
        }
        AdConfigBean adConfigBean = ConfigUtils.getInstance().getAdConfigBean(11, "4");
        Log.e(TAG, "requestSecurityTopAdIfNeed adConfigBean = "+adConfigBean);

        boolean isNeedShow = ConfigUtils.getInstance().isNeedShowAd(adConfigBean);
        if (isNeedShow) {
            List<YoYoAd> list = NativeAdCacheManager.getInstance().getAdCache(adConfigBean);
            if (list == null || list.size() == 0) {
                // The presenter and its view callback are made once and reused; the callback reads
                // mRequestAdConfigBean instead of the local config, so it uses the config of the
                // request in flight.
                if (mNativeAdPresenter == null) {
                    mNativeAdPresenter = new NativeAdPresenter(InitApp.getAppContext(), new NativeAdContract.View() {
                        @Override
                        public void loadAd(boolean isSuccess, List<YoYoAd> list, String content) {
                            AdConfigBean adConfigBean = mRequestAdConfigBean;
                            Log.e(TAG, "loadAd isSuccess = " + isSuccess + ", adList = " + list + ", adConfigBean = " + adConfigBean);
                            if (isSuccess && adConfigBean != null && list != null && list.size() > 0) {
                                for(YoYoAd item : list){
                                    if(item != null){
                                        item.setAdType(adConfigBean.getAdDisplayStyle());
                                    }
                                }
                                NativeAdCacheManager.getInstance().saveAd(adConfigBean, list);
                            }
                            // Cleared after every result, successful or not, so the next call can
                            // request again.
                            isRequestSecurityTopAding = false;
                        }

                        @Override
                        public <X> AutoDisposeConverter<X> bindAutoDispose() {
                            return null;
                        }

                        @Override
                        public void onAdClick() {
                            Log.e(TAG, "onAdClick");
                        }
                    });
                }
                if (mNativeAdPresenter != null) {
                    isRequestSecurityTopAding = true;
                    mRequestAdConfigBean = adConfigBean;
                    // Records the request time per config id in the common preferences, only for
                    // configs with a positive request interval.
                    if (adConfigBean.getRequestTimeInterval() > 0) {
                        SPUtils.put(InitApp.getAppContext(), "LastRequestAdTime_" + adConfigBean.getId(),
                                DZUtils.getCurrentTime(), "common");
                    }
                    Log.e(TAG, "requestAd adConfigBean = "+adConfigBean);
                    mNativeAdPresenter.requestAd(adConfigBean.getAdId(), adConfigBean.getId(), 1);
                }
            }
        }
    }
}
