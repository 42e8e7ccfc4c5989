/*
 * Process-wide record of which ad SDKs can be used. init reads the stored ad source configs from
 * the greenDAO database. For each config that has an app id and whose SDK class is present, it
 * starts that SDK and records success in a per-source flag. The public isHas getters expose those
 * flags, and hasAd is their combined result. The KaiJia center created during init is used again
 * by onKaiJiaCreate and onKaiJiaResume, which do nothing unless init has found that SDK.
 */
package com.vallaria.ad.confusion;

import android.content.Context;

import com.baidu.mobads.AdView;
import com.baidu.mobads.AppActivity;
import com.kaijia.adsdk.center.AdCenter;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;
import com.qq.e.comm.managers.GDTADManager;
import com.vallaria.ad.bean.AdSourceConfigListBean;
import com.vallaria.ad.utils.GreenDaoManager;
import com.vallaria.ad.utils.StringUtil;
import com.vallaria.yoyoplat.sdk.YYSdk;
import com.vallaria.yoyoplat.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class AdSdkInfo {
    public static final String REWARD_K = "BF6B78B8755814B6AC535EEDC2F0CB6BA9DE57688A7944331DF198D7BCD8E4F2769B777E27AE77FE838654EB81F132B1";
    static final int EMPTY = 0;
    /**
     * Source id constants; init switches on these values against each config's getAdSourceId.
     */
    public static final int BAIDU = 1;//百度
    public static final int TENCENT = 2;//腾讯
    public static final int TOU_TIAO = 3;//头条
    public static final int GDT = 4;//GDT

    public static final int YOYO = 5;//yoyo

    public static final int YOYO_PLAT = 6;//yoyoplat
    public static final int TUIA = 7;//TUIA
    public static final int TUIA_NEW = 8;
    public static final int ADX = 9;
    public static final int KS = 10;
    public static final int KAIJIA = 11;

    /**
     * Only the GDT case sets this. It makes no SDK call and just keeps the app id for getGdtAppId.
     */
    private String mGdtAppId;
    private boolean hasBaidu;
    private boolean hasTencent;
    private boolean hasTouTiao;
    private boolean hasGdt;
    private boolean hasYoyo;
    private boolean hasYoyoPlat;
    private boolean hasTuiA;
    /**
     * Recomputed at the end of every init as the OR of the per-source flags.
     */
    private boolean hasAd;
    private boolean hasKS;
    private boolean hasADX;
    private boolean hasKaiJia;

    /**
     * Assigned only in the KaiJia case, so it stays null when that source is not configured; the
     * lifecycle methods check for this.
     */
    private AdCenter mKaiJiaAdCenter;
    /**
     * True whenever the KaiJia class probe succeeds, even if setting the app id then throws; it
     * gates onKaiJiaCreate and onKaiJiaResume.
     */
    private boolean isNeedKaiJia;

    /**
     * The channel code and channel switch are plain holders with a getter and setter each; no
     * other method in this class reads them.
     */
    private String mChannelCode;
    private boolean channelSwitch;

    /**
     * volatile lets the double-checked locking in getInstance publish the instance without another
     * thread seeing it half-built.
     */
    private static volatile AdSdkInfo instance;

    /**
     * Creates the instance lazily. The second null check inside the lock stops two threads that
     * both passed the first check from creating two instances.
     */
    public static AdSdkInfo getInstance() {
        if (instance == null) {
            synchronized (AdSdkInfo.class) {
                if (instance == null) {
                    instance = new AdSdkInfo();
                }
            }
        }
        return instance;
    }

    /**
     * The isHas getters only mean something after this runs. Without a DaoSession it returns early
     * and every flag keeps its previous value, false on the first call. A later call only sets
     * flags, except that a source whose init throws resets its own flag.
     */
    public void init(Context context) {
        long l = System.currentTimeMillis();
        LogUtil.e("SplashActivity", "yoyo init ad " + l);
        if (GreenDaoManager.getInstance().getDaoSession() == null) {
            return;
        }
        List<AdSourceConfigListBean> adSourceConfigListBeans = GreenDaoManager.getInstance().getDaoSession().getAdSourceConfigListBeanDao().loadAll();
        LogUtil.e("SplashActivity init", " adSourceConfigListBeans = " + adSourceConfigListBeans);
        // If the database holds no source configs and the app's package name equals one specific
        // value, five built-in configs are used: TENCENT, TOU_TIAO, YOYO_PLAT, KS and KAIJIA, each
        // with a fixed id.
        if ((adSourceConfigListBeans == null || adSourceConfigListBeans.size() == 0)
                && "com.meizu.flyme.wallet".equals(context.getPackageName())) {
            // A new list is made only in the null case, so the defaults below have something to be
            // added to.
            if (adSourceConfigListBeans == null) {
                adSourceConfigListBeans = new ArrayList<>();
            }
            AdSourceConfigListBean adSourceConfigListBean = new AdSourceConfigListBean();
            adSourceConfigListBean.setAdSourceId(TENCENT);
            adSourceConfigListBean.setAppId("YOUR_TENCENT_APP_ID");
            adSourceConfigListBean.setId(32L);
            adSourceConfigListBeans.add(adSourceConfigListBean);

            AdSourceConfigListBean adSourceConfigListBean1 = new AdSourceConfigListBean();
            adSourceConfigListBean1.setAdSourceId(TOU_TIAO);
            adSourceConfigListBean1.setAppId("YOUR_TOUTIAO_APP_ID");
            adSourceConfigListBean1.setId(33L);
            adSourceConfigListBeans.add(adSourceConfigListBean1);
            AdSourceConfigListBean adSourceConfigListBean2 = new AdSourceConfigListBean();
            adSourceConfigListBean2.setAdSourceId(YOYO_PLAT);
            adSourceConfigListBean2.setAppId("YOUR_YOYO_PLAT_APP_ID");
            adSourceConfigListBean2.setId(36L);
            adSourceConfigListBeans.add(adSourceConfigListBean2);

            AdSourceConfigListBean adSourceConfigListBean3 = new AdSourceConfigListBean();
            adSourceConfigListBean3.setAdSourceId(KS);
            adSourceConfigListBean3.setAppId("YOUR_KS_APP_ID");
            adSourceConfigListBean3.setId(45L);
            adSourceConfigListBeans.add(adSourceConfigListBean3);


            AdSourceConfigListBean adSourceConfigListBean4 = new AdSourceConfigListBean();
            adSourceConfigListBean4.setAdSourceId(KAIJIA);
            adSourceConfigListBean4.setAppId("YOUR_KAIJIA_APP_ID");
            adSourceConfigListBean4.setId(46L);
            adSourceConfigListBeans.add(adSourceConfigListBean4);
        }

        LogUtil.e("SplashActivity init", "init " + (System.currentTimeMillis() - l));

        // Configs without an app id are skipped, and source ids with no matching case are ignored.
        // When several configs share a source id, each one runs its case in turn.
        for (AdSourceConfigListBean adSourceConfigListBean : adSourceConfigListBeans) {
            if (StringUtil.isNull(adSourceConfigListBean.getAppId())) {
                continue;
            }
            switch (adSourceConfigListBean.getAdSourceId()) {
                case AdSdkInfo.BAIDU:
                    // Each case first probes for an SDK class with hasJar. A build without that
                    // SDK leaves the flag false instead of failing when the SDK's classes are
                    // first used.
                    boolean hasClass = hasJar("com.baidu.mobads.AdView");
                    if (hasClass) {
                        AdView.setAppSid(context, adSourceConfigListBean.getAppId());
                        // Besides the app id, Baidu setup applies a white action bar theme through
                        // the SDK's AppActivity.
                        AppActivity.setActionBarColorTheme(AppActivity.ActionBarColorTheme.ACTION_BAR_WHITE_THEME);

                        hasBaidu = true;
                        LogUtil.e(" init BAIDU");

                    }
                    break;
                case AdSdkInfo.TENCENT:
                    boolean hasClass2 = hasJar("com.qq.e.comm.util.AdError");
                    if (hasClass2) {
                        // Catching Throwable also covers errors from a partly present SDK and
                        // leaves hasTencent false.
                        try {
                            LogUtil.e(" init TENCENT");
                            GDTADManager.getInstance().initWith(context, adSourceConfigListBean.getAppId());
                            hasTencent = true;
                        } catch (Throwable e) {
                            hasTencent = false;
                            e.printStackTrace();
                        }
                    }
                    break;
                case AdSdkInfo.TOU_TIAO:
                    initToutiao(context, adSourceConfigListBean);
                    break;
                case AdSdkInfo.GDT:
                    boolean hasClass3 = hasJar("com.qq2.e.comm.util.AdError");
                    if (hasClass3) {
                        mGdtAppId = adSourceConfigListBean.getAppId();
                        hasGdt = true;
                        LogUtil.e(" init GDT");
                    }
                    break;
                case AdSdkInfo.YOYO_PLAT:
                    boolean hasClass5 = hasJar("com.vallaria.yoyoplat.sdk.YYSdk");
                    if (hasClass5) {
                        try {
                            YYSdk.getInstance().init(context, adSourceConfigListBean.getAppId());
                            LogUtil.e(" init YOYO_PLAT");
                            hasYoyoPlat = true;
                        } catch (Throwable e) {
                            hasYoyoPlat = false;
                            e.printStackTrace();
                        }
                    }
                    break;
                case AdSdkInfo.KS:
                    boolean hasClass7 = hasJar("com.kwad.sdk.api.KsAdSDK");
                    if (hasClass7) {
                        try {
                            // KS is set up with a fixed app name, notifications shown and debug
                            // on. Only Exception is caught here, not Throwable as in the Tencent
                            // and YoyoPlat cases.
                            KsAdSDK.init(context, new SdkConfig.Builder()
                                    .appId(adSourceConfigListBean.getAppId())
                                    .appName("好省钱包")
                                    .showNotification(true)
                                    .debug(true)
                                    .build());
                            hasKS = true;
                            LogUtil.e(" init KS");

                        } catch (Exception e) {
                            hasKS = false;
                            e.printStackTrace();
                        }
                    }
                    break;
                case AdSdkInfo.KAIJIA:
                    // This depends only on the class probe, so it can be true while hasKaiJia is
                    // false when getInstance or setAppID throws.
                    isNeedKaiJia = hasJar("com.kaijia.adsdk.center.AdCenter");
                    LogUtil.e(" isNeed init KaiJia");
                    if (isNeedKaiJia) {
                        try {
                            mKaiJiaAdCenter = AdCenter.getInstance(context);
                            mKaiJiaAdCenter.setAppID(context, adSourceConfigListBean.getAppId());
                            hasKaiJia = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                            hasKaiJia = false;
                        }
                    }
                    break;
            }
        }
        // Runs after the loop, so hasAd also counts flags set by earlier init calls or through
        // setHasKS.
        hasAd = hasBaidu || hasGdt || hasTouTiao || hasYoyoPlat || hasYoyo || hasTencent || hasTuiA || hasKS || hasKaiJia;

        LogUtil.e("SplashActivity init", " hasTouTiao " + hasTouTiao);
        LogUtil.e("SplashActivity init", " hasTencent " + hasTencent);
        LogUtil.e("SplashActivity init", " hasKaiJia " + hasKaiJia);
        LogUtil.e("SplashActivity init", "init  1 " + (System.currentTimeMillis() - l));

    }


    /**
     * Follows the same probe-then-init pattern. TTAdManagerHolder.init does the SDK setup, and any
     * Throwable from it resets hasTouTiao.
     */
    private void initToutiao(Context context, AdSourceConfigListBean adSourceConfigListBean) {
        boolean hasClass4 = hasJar("com.bytedance.sdk.openadsdk.TTAdManager");
        if (hasClass4) {
            try {
                TTAdManagerHolder.init(context, adSourceConfigListBean.getAppId());
                LogUtil.e("SplashActivity init", "init TOU_TIAO 3");
                hasTouTiao = true;
            } catch (Throwable e) {
                hasTouTiao = false;
                e.printStackTrace();
            }
        }
    }

    /**
     * Class.forName(String) also initializes the class, so static initializers run during the
     * probe. Only ClassNotFoundException counts as absence; other errors propagate into init.
     */
    private boolean hasJar(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public boolean isHasBaidu() {
        return hasBaidu;
    }

    public boolean isHasTencent() {
        return hasTencent;
    }

    public boolean isHasTouTiao() {
        return hasTouTiao;
    }

    public boolean isHasGdt() {
        return hasGdt;
    }

    public boolean isHasTuiA() {
        return hasTuiA;
    }

    public boolean isHasYoyo() {
        return hasYoyo;
    }

    public boolean isHasYoyoPlat() {
        return hasYoyoPlat;
    }

    public boolean isHasAd() {
        return hasAd;
    }

    public String getGdtAppId() {
        return mGdtAppId;
    }

    public boolean isHasKS() {
        return hasKS;
    }

    /**
     * Lets callers override the KS flag after init; hasAd keeps its value until init runs again.
     */
    public void setHasKS(boolean hasKS) {
        this.hasKS = hasKS;
    }

    public boolean isHasKaiJia() {
        return hasKaiJia;
    }

    public String getChannelCode() {
        return mChannelCode;
    }

    public void setChannelCode(String mChannelCode) {
        this.mChannelCode = mChannelCode;
    }

    public boolean isChannelSwitch() {
        return channelSwitch;
    }

    public void setChannelSwitch(boolean channelSwitch) {
        this.channelSwitch = channelSwitch;
    }

    /**
     * Passes the host's create event to the KaiJia center.
     */
    public void onKaiJiaCreate() {
        //不需要开嘉联盟时直接返回
        if (!isNeedKaiJia) {
            return;
        }
        if (mKaiJiaAdCenter != null) {
            mKaiJiaAdCenter.onCreate();
        }
    }

    /**
     * Passes the host's resume event to the KaiJia center, under the same isNeedKaiJia and null
     * checks as onKaiJiaCreate.
     */
    public void onKaiJiaResume() {
        //不需要开嘉联盟时直接返回
        if (!isNeedKaiJia) {
            return;
        }
        if (mKaiJiaAdCenter != null) {
            mKaiJiaAdCenter.onResume();
        }
    }

}
