/*
 * Entry point for creating ad factories and looking up ad configuration. The two newInstance
 * methods build an AdFactory, with or without a TTAdNative. getAdType loads the stored configs for
 * one ad position from the greenDAO database. The query runs on an RxJava io thread and its result
 * arrives on the Android main thread, where the configs are narrowed to one per ad source and
 * handed to the IAdSource callback. Each failure path passes zeros and an empty message to fail:
 * no database session, no matching rows, or a query error.
 */
package com.vallaria.ad.confusion;

import android.content.Context;
import android.util.SparseArray;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.vallaria.ad.bean.AdConfigListBean;
import com.vallaria.ad.gen.AdConfigListBeanDao;
import com.vallaria.ad.gen.DaoSession;
import com.vallaria.ad.main.IAdFactory;
import com.vallaria.ad.main.IAdSource;
import com.vallaria.ad.utils.GreenDaoManager;
import com.vallaria.ad.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 描述：广告管理类
 */
public class AdManage {

    public static final int INTERCEPT_POSITION = 6;

    public static IAdFactory newInstance(Context context) {
        return new AdFactory(context);
    }

    public static IAdFactory newInstance(Context context, TTAdNative ttAdNative) {
        return new AdFactory(context, ttAdNative);
    }

    /**
     * The result is asynchronous, so the method returns before success or fail is called. The
     * exception is a missing DaoSession, where fail runs on the caller's thread before returning.
     * A null iAdSource is allowed and receives nothing.
     */
    public static void getAdType(int adPositionConfigId, IAdSource iAdSource) {
        DaoSession daoSession = GreenDaoManager.getInstance().getDaoSession();
        if (daoSession == null) {
            if (iAdSource != null) {
                iAdSource.fail(0, 0, "");
            }
            return;
        }
        daoSession.getAdConfigListBeanDao()
                .queryBuilder().where(AdConfigListBeanDao.Properties.AdPositionConfigId
                .eq(adPositionConfigId)).rx()
                .list().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<AdConfigListBean>>() {
                    @Override
                    public void call(List<AdConfigListBean> adConfigListBeans) {
                        int count = adConfigListBeans.size();
                        if (count < 1) {//表示没有配置接广告的权限
                            if (iAdSource != null) {
                                iAdSource.fail(0, 0, "");
                            }
                            return;
                        }
                        if (iAdSource != null) {
                            // The checks below compare dateNow directly with each config's start
                            // and end time, so all three are values on one numeric scale.
                            int dateNow = TimeUtils.getDate();

                            // 每个广告源只保留一条配置，优先取当前时间在有效期内的
                            SparseArray<AdConfigListBean> adConfigListBeanSparseArray = new SparseArray<>();
                            // The first config seen for a source is kept even when outside its
                            // date window, but with weight 0. A later config replaces it only when
                            // dateNow is within start and end time inclusive, so the last such
                            // config wins.
                            for (AdConfigListBean adConfigListBean : adConfigListBeans) {
                                // Example: dateNow is 20 and source 3 has two configs, the first
                                // spanning 1 to 10 and the second 15 to 25. The first is stored
                                // with weight 0, then replaced by the second. Had the second also
                                // been out of range, the weight-0 first would be returned.
                                AdConfigListBean adConfigListBean1 = adConfigListBeanSparseArray.get(adConfigListBean.getAdSourceId());
                                if (adConfigListBean1 == null) {
                                    if (dateNow < adConfigListBean.getStartTime() || dateNow > adConfigListBean.getEndTime()) {
                                        // This changes the bean that came from the query, so an
                                        // out-of-range config still reaches the caller, but with
                                        // no weight.
                                        adConfigListBean.setWeight(0);
                                    }
                                    adConfigListBeanSparseArray.put(adConfigListBean.getAdSourceId(),
                                            adConfigListBean);
                                } else {
                                    if (dateNow >= adConfigListBean.getStartTime()
                                            && dateNow <= adConfigListBean.getEndTime()) {
                                        adConfigListBeanSparseArray.put(adConfigListBean.getAdSourceId(),
                                                adConfigListBean);
                                    }
                                }
                            }
                            // SparseArray walks its keys in ascending order, so the list passed to
                            // success is sorted by ad source id, not by query order.
                            int size = adConfigListBeanSparseArray.size();
                            List<AdConfigListBean> adConfigListBeans2 = new ArrayList<>(size);
                            for (int i = 0; i < size; i++) {
                                adConfigListBeans2.add(adConfigListBeanSparseArray.valueAt(i));
                            }
                            iAdSource.success(adConfigListBeans2);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Query errors produce the same fail(0, 0, "") as the empty case, so the
                        // callback cannot tell the two apart.
                        if (iAdSource != null) {
                            iAdSource.fail(0, 0, "");
                        }
                    }
                });
    }
}
