/*
 * Produces the data behind a security scan animation and its result list. getInstalledAppList
 * turns installed apps into up to 50 timed scan steps with rising percentages. It also flags
 * whether any installed package is on the given blacklist. getLocalScanData builds similar steps
 * from a bundled JSON script chosen by version. getScanResult decides how many and which
 * configured findings to show. Its number ranges and count weights depend on the days since the
 * newest scan of any project, which getLastScanTime computes. Random draws set wait times,
 * percentages, numbers in findings and which findings appear, so repeated calls give different
 * results.
 */
package com.meizu.flyme.wallet.common.presenter;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.meizu.flyme.wallet.card.bean.AntifraudConfigResp;
import com.meizu.flyme.wallet.card.bean.AppBlackBean;
import com.meizu.flyme.wallet.card.bean.CardSecurityScanBean;
import com.meizu.flyme.wallet.card.bean.CheckConfigBean;
import com.meizu.flyme.wallet.card.bean.ScanRecordBean;
import com.meizu.flyme.wallet.card.bean.SecurityInfoManager;
import com.meizu.flyme.wallet.card.bean.SecurityScanBean;
import com.meizu.flyme.wallet.card.bean.SecurityScanResp;
import com.meizu.flyme.wallet.card.util.AssentUtils;
import com.meizu.flyme.wallet.card.util.GsonUtils;
import com.meizu.flyme.wallet.common.base.BasePresenter;
import com.meizu.flyme.wallet.common.contract.SecurityScanContract;
import com.meizu.flyme.wallet.logger.Log;
import com.meizu.flyme.wallet.module.UserAppInfoBean;
import com.meizu.flyme.wallet.ui.base.InitApp;
import com.meizu.flyme.wallet.util.AppUtil;
import com.meizu.flyme.wallet.util.SPUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

public class SecurityScanPresenter extends BasePresenter<SecurityScanContract.View> implements SecurityScanContract.Presenter {

    private final String TAG = SecurityScanPresenter.class.getSimpleName();
    /**
     * Cap on how many apps become scan steps; every installed app is still checked against the
     * blacklist.
     */
    private static final int MAX_APP_COUNT = 50;

    public SecurityScanPresenter(Context ctx, SecurityScanContract.View view) {
        super(ctx, view);
    }

    @Override
    public void getInstalledAppList(List<AppBlackBean> blackList) {
        // The loading state is shown at once, and the data arrives later on the main thread
        // through onShowData.
        mView.onShowLoading();
        //如果需要控制app数量在50，代码放在map里执行
        AtomicBoolean hasBlack = new AtomicBoolean(false);
        Observable.create((ObservableOnSubscribe<List<UserAppInfoBean>>)
                emitter -> emitter.onNext(AppUtil.getInstallAppPackages(InitApp.getAppContext())))
                .map(result -> {
                    List<CardSecurityScanBean> data = new ArrayList<>();
                    // Each step adds an equal share of 100 across the steps built. 8 apps give
                    // 12.5 each (12.5, 25 … 100), while 200 apps are capped at 50 steps of 2. An
                    // empty list builds no steps, so the infinite share from dividing by zero is
                    // never stored.
                    float percent = 100f / (result.size() > MAX_APP_COUNT ? MAX_APP_COUNT : result.size());
                    float temp = percent;
                    int iter = 0;
                    CardSecurityScanBean bean;
                    for (UserAppInfoBean infoBean : result) {
                        // The blacklist check runs for every app, including those past the cap,
                        // and stops at the first match for that app.
                        for (AppBlackBean blackBean : blackList) {
                            if (infoBean.getPackageName() != null && infoBean.getPackageName().equals(blackBean.getPackageName())) {
                                Log.d(TAG, "getInstalledAppList infoBean = " + infoBean.getPackageName() + " : " + infoBean.getAppName());
                                hasBlack.set(true);
                                break;
                            }
                        }
                        // Only the first 50 apps, in the order the list returns them, become
                        // steps.
                        if (iter < MAX_APP_COUNT) {
                            iter++;
                            bean = new CardSecurityScanBean();
                            bean.setName(infoBean.getAppName());
                            bean.setPercentage(temp);
                            bean.setIcon(infoBean.getIcon());
                            bean.setPackageName(infoBean.getPackageName());
                            // Wait per step depends on the app count. With at most 10 apps, they
                            // share 8000 ms, so 5 apps wait 1600 ms each. With 11 to 30 apps, each
                            // waits 500–800 ms; with more, each waits 300–500 ms.
                            long waitTime;
                            if (result.size() <= 10) {//app 太少的情况，设定总共8s提示完毕
                                waitTime = 8000 / result.size();
                            } else {
                                if (result.size() <= 30) {
                                    waitTime = (long) (1000 * (0.5 + 0.3 * Math.random()));
                                } else {
                                    waitTime = (long) (1000 * (0.3 + 0.2 * Math.random()));
                                }
                            }
                            bean.setWaitTime(waitTime);
                            temp += percent;
                            data.add(bean);
                        }
                    }
                    return data;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(mView.bindAutoDispose())
                .subscribe((result) -> {
                    // The scan steps and the blacklist flag are delivered together in one call.
                    mView.onShowData(result, hasBlack.get());
                });
    }

    /**
     * version is 1-based into resp_data, and a version above the list size delivers nothing to the
     * view. The parsed beans are changed in place and then handed to the view.
     */
    @Override
    public void getLocalScanData(int version, String projectType) {
        String name = "security_scan_datas.json";
        String json = AssentUtils.getJsonFromAssent(mContext, name);
        SecurityScanResp model = GsonUtils.fromJson(json, SecurityScanResp.class);
        List<SecurityScanBean> data = model.getResp_data();
        if (version <= data.size()) {
            List<CardSecurityScanBean> mapList = data.get(version - 1).getAnti_fraud_data();
            CardSecurityScanBean bean;
            long waitTime, progressStart, progressEnd;
            double percent;
            int progress;
            for (int i = 0; i < mapList.size(); i++) {
                bean = mapList.get(i);
                // Each step waits between 500 and 1500 ms.
                waitTime = (long) (1000 * (0.5 + Math.random() * 1));
                bean.setWaitTime(waitTime);
                percent = Math.random();
                progressStart = bean.getProgress_start();
                progressEnd = bean.getProgress_end();
                // The percentage is a random point in the bean's own range. Start 20, end 40 and a
                // draw of 0.5 give 30, truncated to an int.
                progress = (int) (progressStart + (progressEnd - progressStart) * percent);
                if (i == mapList.size() - 1) {//最后扫描项要扫到100
                    bean.setPercentage(100f);
                } else {
                    bean.setPercentage(progress);
                }
            }
            mView.getLocalScanDataSuccess(mapList);
        }
    }

    /**
     * Builds the result list for projectType from its CheckConfigBean. It returns without calling
     * the view when there is no config list or no entry for the type. The five result slots get
     * numbers first, then a weighted draw sets how many are shown and random picks choose which
     * ones.
     */
    @Override
    public void getScanResult(AntifraudConfigResp.DataBean dataBean, int projectType) {
        int daySinceLastScan = getLastScanTime();
        List<CheckConfigBean.ResultBean> list = new ArrayList<>();
        List<CheckConfigBean> checkConfigList = dataBean.getCheckConfig();
        if (checkConfigList == null) {
            return;
        }
        CheckConfigBean configBean = null;
        for (CheckConfigBean bean : checkConfigList) {
            if (projectType == bean.getProjectType()) {
                configBean = bean;
                break;
            }
        }
        if (configBean == null) {
            return;
        }
        // Slots keep their index 0–4 even when null, because the later pick indexes this list by a
        // random 0–4.
        list.add(configBean.getResult1());
        list.add(configBean.getResult2());
        list.add(configBean.getResult3());
        list.add(configBean.getResult4());
        list.add(configBean.getResult5());
        CheckConfigBean.ParamTypeBean paramType;
        CheckConfigBean.ResultBean resultBean;
        int maxValue, minValue;
        double percent;
        String content;
        // Days since the last scan choose the range: under 2 days paramType1, under 5 paramType2,
        // otherwise paramType3. A missing range falls through to the next one, and a slot with no
        // usable range keeps its text unchanged.
        for (CheckConfigBean.ResultBean result : list) {
            if (result == null) {
                continue;
            }
            resultBean = result;
            if (daySinceLastScan < 2 && resultBean.getParamType1() != null) {//暗藏三个参数值区间
                paramType = resultBean.getParamType1();
            } else if (daySinceLastScan < 5 && resultBean.getParamType2() != null) {
                paramType = resultBean.getParamType2();
            } else if (resultBean.getParamType3() != null) {
                paramType = resultBean.getParamType3();
            } else {
                paramType = null;
            }
            if (paramType == null) {
                continue;
            }
            maxValue = paramType.getMaxValue();
            minValue = paramType.getMinValue();
            percent = Math.random();
            content = resultBean.getContent();
            // The number is drawn from [min, max), truncated, and put before the content. Min 3,
            // max 9 and a draw of 0.5 give 6, so content X becomes 6X. The new text is written
            // back into the bean owned by dataBean.
            int value = (int) (minValue + percent * (maxValue - minValue));
            String format = String.format("%1$d%2$s", value, content);
            resultBean.setContent(format);
        }
        CheckConfigBean.ResultCountTypeBean resultCountType;
        // The same day bands pick the count weights, and the chosen weight set must be present.
        if (daySinceLastScan < 2) {
            resultCountType = configBean.getResultCountType1();
        } else if (daySinceLastScan < 5) {
            resultCountType = configBean.getResultCountType2();
        } else {
            resultCountType = configBean.getResultCountType3();
        }
        // Weights for showing 0 through 6 findings, indexed by count.
        int[] typeBox = new int[]{
                resultCountType.getCountType0(),
                resultCountType.getCountType1(),
                resultCountType.getCountType2(),
                resultCountType.getCountType3(),
                resultCountType.getCountType4(),
                resultCountType.getCountType5(),
                resultCountType.getCountType6()
        };
        // 各档位权重累加为区间上界
        int random = 0;
        // random ends as the sum of the weights, while typeBox becomes running totals. Weights
        // 0,1,2,3,0,0,0 give totals 0,1,3,6,6,6,6 and a sum of 6.
        for (int i = 0; i < typeBox.length; i++) {
            random += typeBox[i];
            if (i > 0) {
                typeBox[i] += typeBox[i - 1];
            }
        }
        ScanRecordBean scanRecord = SecurityInfoManager.getManager().getScanRecord(projectType);
        // Only when this project has a recorded scan is the count drawn at random in [0, sum).
        // Otherwise random stays at the full sum and lands on the last index with a non-zero
        // weight, which is 3 in the example above.
        if (scanRecord.getScanTime() > 0) {
            random = (int) (Math.random() * random);
        }
        int renderCount = 0;
        for (int i = 0; i < typeBox.length; i++) {
            // Finds the first index whose range [previous total, total] holds random, bounds
            // inclusive. A value of 2 falls in index 2 (1..3), and 1 matches index 1 first because
            // it is that range's top. If no index matches, renderCount stays 0.
            if (random >= (i > 0 ? typeBox[i - 1] : 0) && random <= typeBox[i]) {
                renderCount = i;
                break;
            }
        }
        int available = 0;
        for (CheckConfigBean.ResultBean item : list) {
            if (item != null) {
                available++;
            }
        }
        // Capped by the count of non-null slots so the loop below can always finish; only 5 slots
        // exist although the weights allow 6.
        renderCount = Math.min(renderCount, available);
        Map<Integer, CardSecurityScanBean> selectedMap = new HashMap<>();
        int selected;
        // Draws slot indices 0–4 until renderCount distinct non-null slots are taken; repeated and
        // null slots are simply drawn again.
        while (selectedMap.size() < renderCount) {
            selected = (int) (Math.random() * 5);
            CheckConfigBean.ResultBean selectedItem = list.get(selected);
            if (selectedMap.get(selected) == null && selectedItem != null) {
                CardSecurityScanBean bean = new CardSecurityScanBean();
                bean.setName(selectedItem.getContent());
                bean.setCurState(4);
                selectedMap.put(selected, bean);
            }
        }
        // The list order follows the HashMap's iteration, not the order of picking.
        mView.getScanResultSuccess(new Vector<>(selectedMap.values()));
    }

    /**
     * Whole days since the newest scan time stored for any project, read from a JSON map in
     * preferences. With no stored records the newest time stays 0, so the result is days since the
     * epoch and falls in the oldest band.
     */
    private int getLastScanTime() {
        String json = SPUtils.getScanLastTime(InitApp.getAppContext());
        Map<Integer, ScanRecordBean> result = GsonUtils.fromJson(json, new TypeToken<HashMap<Integer, ScanRecordBean>>() {
        }.getType());
        long lastScanTime = 0;
        if (result != null) {
            for (ScanRecordBean record : result.values()) {
                if (lastScanTime < record.getScanTime()) {
                    lastScanTime = record.getScanTime();
                }
            }
        }
        long factor = 24 * 60 * 60 * 1000;//天数系数
        // Division truncates, so a scan 36 hours ago gives 129,600,000 / 86,400,000 = 1 day.
        // Math.abs turns a stored time later than now into its distance in days.
        return Math.abs((int) (((System.currentTimeMillis() - lastScanTime) / factor)));
    }

}
