/*
 * Launches the adviser web pages. Callers set static options through the setters and then call one
 * launch method, which builds a URL through UrlBuilder, packs the options into an Intent for
 * UpWebViewActivity or into a fragment's argument Bundle, and opens or attaches it. Each launch
 * first clears UserSession's uid, channel and result URL via resetSharedConfig. It clears the
 * options via resetState after the Intent or Bundle is built, so options must be set again before
 * every launch. The options are unsynchronized statics, so setters and the launch that reads them
 * should run in order on one thread.
 */
package com.velrodor.investmentadviser;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.velrodor.investmentadviser.helpers.DateUtils2;
import com.velrodor.third.view.InvestmentAdviserLauncher;
import com.velrodor.threeparty.pay.UPPay;

import java.util.Date;

public class UPInvestmentAdviserManager {

    /**
     * One-shot launch options: written by the setters, copied into the next launch, then restored
     * to their defaults by resetState.
     */
    static String newsType;
    static String uid;
    /**
     * -1 marks that no score is set, and it is the value resetState restores.
     */
    static int riskScore = -1;
    static String openplat;
    static String queryDate;
    static String smartContentId;
    static boolean showLoading = true;
    static boolean toPay = true;
    static String activeId;
    static int titleBarColor;
    static int titleTextColor;
    static int titleActionColor;
    /**
     * upId and channelId are not cleared by resetState, so they persist across launches.
     */
    static String upId;
    static String channelId;

    public static void setUPID(String upid) {
        upId = upid;
    }

    public static void setChannelID(String channelID) {
        channelId = channelID;
    }

    /**
     * Returns null after any launch that reaches resetState, because resetState clears uid.
     */
    public static String getOpenId() {
        return uid;
    }

    /**
     * 设置用来获取指定类型的新闻的标识
     *
     * @param newsType_ 类型标识
     */
    public static void setNewsType(String newsType_) {
        newsType = newsType_;
    }

    /**
     * 设置产品唯一识别标识
     *
     * @param uid_ 唯一标识
     */
    public static void setUID(String uid_) {
        uid = uid_;
    }

    /**
     * 设置风险评测直接返回的分数
     *
     * @param riskScore_ 风险评测分数
     */
    public static void setRiskScore(int riskScore_) {
        riskScore = riskScore_;
    }

    /**
     * 设置标题栏的文字颜色
     *
     * @param titleTextColor_ 颜色int值
     */
    public static void setTitleTextColor(int titleTextColor_) {
        titleTextColor = titleTextColor_;
    }

    /**
     * 设置标题栏action的颜色
     *
     * @param titleActionColor_ 颜色int值
     */
    public static void setTitleActionColor(int titleActionColor_) {
        titleActionColor = titleActionColor_;
    }

    /**
     * 设置标题栏的背景颜色int值
     *
     * @param titleBarColor_ 颜色int值
     */
    public static void setTitleBarColor(int titleBarColor_) {
        titleBarColor = titleBarColor_;
    }

    /**
     * 设置给UPUPNews的openplat标识
     *
     * @param openplat_ openplat标识
     */
    public static void setOpenplat(String openplat_) {
        openplat = openplat_;
    }

    /**
     * 设置是否显示loading加载动画
     *
     * @param showLoading_ 默认值true
     */
    public static void setShowLoading(boolean showLoading_) {
        showLoading = showLoading_;
    }

    /**
     * 是否支付
     *
     * @param pay 是否支付
     */
    public static void setToPay(boolean pay) {
        toPay = pay;
    }

    /**
     * 设置用来请求数据对应的日期，格式为yyyy-MM-dd
     *
     * @param date 日期
     */
    public static void setQueryDate(String date) {
        queryDate = date;
    }

    /**
     * 设置金囊id
     *
     * @param smartId 金囊id
     */
    public static void setSmartContentId(String smartId) {
        smartContentId = smartId;
    }

    /**
     * 设置activeId
     *
     * @param appId activeId
     */
    public static void setActiveId(String appId) {
        activeId = appId;
    }

    public static void start(Context context) {
        // Clears UserSession before the options are read, so values from the previous session do
        // not carry into this launch.
        resetSharedConfig();

        final String newsType_ = newsType;
        final String uid_ = uid;
        final String openplat_ = openplat;

        if (TextUtils.isEmpty(newsType_)) {
        }

        if (TextUtils.isEmpty(uid_)) {
        }


        final String queryDate_ = queryDate;
        // A null or empty date skips validation and leaves the field as it was set.
        if (!TextUtils.isEmpty(queryDate_)) {
            Date date = DateUtils2.parse(queryDate_, "yyyy-MM-dd");
            if (date == null) {
                // Thrown before the Intent is built and before resetState, so the other options
                // stay set after this failure.
                throw new RuntimeException("日期格式不对");
            }
            // Writes the re-formatted yyyy-MM-dd string back to the field, and buildNewsUrl below
            // reads the field, not the local copy.
            queryDate = DateUtils2.format(date, "yyyy-MM-dd");
        }

        String url = UPInvestmentAdviser.MZ_UPNEWS_URL;

        try {
            Intent intent = new Intent(context, UpWebViewActivity.class);
            intent.putExtra("UID", uid_);
            // OPENPLAT is sent as a separate extra only in test mode; in both modes it is still
            // passed into the URL builder.
            if (UPInvestmentAdviser.isTest) {
                intent.putExtra("OPENPLAT", openplat_);
            }
            intent.putExtra("URL", UrlBuilder.buildNewsUrl(url, uid_, newsType_, context, openplat_, queryDate));
            intent.putExtra("TITLE_BAR_COLOR", titleBarColor);
            intent.putExtra("TITLE_TEXT_COLOR", titleTextColor);
            intent.putExtra("TITLE_ACTION_COLOR", titleActionColor);
            intent.putExtra("SHOWLOADING", showLoading);
            intent.putExtra("NEWSTYPE", newsType_);
            intent.putExtra("PAY", toPay);
            intent.putExtra("ACTIVEID", activeId);
            // Starting an Activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK,
            // otherwise Android throws at startActivity.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // A missing activity is only logged and execution falls through to resetState, so the
            // options are cleared even though nothing opened.
            e.printStackTrace();
        }
        resetState();
    }

    public static void buildPersonalArgs(UpWebViewFragment upWebViewFragment) {
        try {
            // Everything below runs only when configureAdviser returns true; otherwise the
            // fragment gets no arguments and the options are kept.
            if (InvestmentAdviserLauncher.configureAdviser(upWebViewFragment.getContext(), UPInvestmentAdviser.TYPE_NEWS_ALL)) {
                resetSharedConfig();

                // A null uid becomes "", so the Bundle and the URL never carry null for it.
                final String uid_ = uid != null ? uid : "";
                final String newsType_ = UPInvestmentAdviser.TYPE_NEWS_ALL;

                if (TextUtils.isEmpty(newsType_)) {
                    throw new RuntimeException("NewsType is empty");
                }

                String url = UPInvestmentAdviser.PERSONAL_CENTER;

                Bundle args = new Bundle();
                args.putString("UID", uid_);
                args.putString("OPENPLAT", "meizu");
                args.putString("URL", UrlBuilder.buildUrl(url, uid_, upWebViewFragment.getContext(), "meizu"));
                args.putInt("TITLE_BAR_COLOR", titleBarColor);
                args.putInt("TITLE_TEXT_COLOR", titleTextColor);
                args.putInt("TITLE_ACTION_COLOR", titleActionColor);
                args.putBoolean("SHOWLOADING", showLoading);
                args.putBoolean("PAY", toPay);
                args.putString("ACTIVEID", activeId);
                args.putString("NEWSTYPE", newsType_);

                // Uses the same keys and values as the extras in startPersonalCenter, except that
                // UID is defaulted to empty.
                args.putBoolean("ISJINNANG", true);

                upWebViewFragment.setArguments(args);
                resetState();
            }
        } catch (Exception e) {
            // Any exception, including one from the launcher or the URL builder, is swallowed here
            // and resetState is skipped, leaving the options in place.
            e.printStackTrace();
        }
    }

    public static void startJinNang(Context context) {
        resetSharedConfig();

        final String newsType_ = newsType;
        final String uid_ = uid;
        final String openplat_ = openplat;

        // Unlike start, this launch requires both a type and a uid. The throw comes after
        // resetSharedConfig but before resetState, so UserSession is already cleared while the
        // options survive.
        if (TextUtils.isEmpty(newsType_)) {
            throw new RuntimeException("NewsType is empty");
        }

        if (TextUtils.isEmpty(uid_)) {
            throw new RuntimeException("UID is empty");
        }


        String url = UPInvestmentAdviser.UPNEWS_JINNANG_URL;
        try {
            Intent intent = new Intent(context, UpWebViewActivity.class);
            intent.putExtra("UID", uid_);
            if (UPInvestmentAdviser.isTest) {
                intent.putExtra("OPENPLAT", openplat_);
            }
            // smartContentId is still null here if setSmartContentId was not called, and it is
            // passed to the builder as it is.
            intent.putExtra("URL", UrlBuilder.buildSmartContentUrl(url, uid_, newsType_, context, openplat_, smartContentId));
            intent.putExtra("TITLE_BAR_COLOR", titleBarColor);
            intent.putExtra("TITLE_TEXT_COLOR", titleTextColor);
            intent.putExtra("TITLE_ACTION_COLOR", titleActionColor);
            intent.putExtra("SHOWLOADING", showLoading);
            intent.putExtra("NEWSTYPE", newsType_);
            intent.putExtra("PAY", toPay);
            intent.putExtra("ACTIVEID", activeId);
            intent.putExtra("ISJINNANG", true);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        resetState();
    }

    public static void startPersonalCenter(Context context) {
        resetSharedConfig();

        // uid is not checked here, so a null uid goes into both the Intent and the URL builder.
        final String uid_ = uid;
        final String newsType_ = UPInvestmentAdviser.TYPE_NEWS_ALL;

        // newsType_ is the constant "0", so this check never throws.
        if (TextUtils.isEmpty(newsType_)) {
            throw new RuntimeException("NewsType is empty");
        }

        try {
            String url = UPInvestmentAdviser.PERSONAL_CENTER;
            Intent intent = new Intent(context, UpWebViewActivity.class);
            intent.putExtra("UID", uid_);
            intent.putExtra("OPENPLAT", "meizu");
            intent.putExtra("URL", UrlBuilder.buildUrl(url, uid_, context, "meizu"));
            intent.putExtra("TITLE_BAR_COLOR", titleBarColor);
            intent.putExtra("TITLE_TEXT_COLOR", titleTextColor);
            intent.putExtra("TITLE_ACTION_COLOR", titleActionColor);
            intent.putExtra("SHOWLOADING", showLoading);
            intent.putExtra("PAY", toPay);
            intent.putExtra("ACTIVEID", activeId);
            intent.putExtra("ISJINNANG", true);
            intent.putExtra("NEWSTYPE", UPInvestmentAdviser.TYPE_NEWS_ALL);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        resetState();
    }

    /**
     * 重置一些共享参数
     */
    static void resetSharedConfig() {
        UserSession.uid = "";
        UserSession.channelId = "";
        UserSession.resultUrl = "";
    }

    /**
     * Restores every one-shot option to its initial value: the colors return to 0, riskScore to -1
     * and both booleans to true.
     */
    static void resetState() {
        newsType = null;
        uid = null;
        riskScore = -1;
        openplat = null;
        queryDate = null;
        toPay = true;
        showLoading = true;
        smartContentId = null;
        activeId = null;
        titleBarColor = 0;
        titleTextColor = 0;
        titleActionColor = 0;
    }

    public static void finishWeiXinPay(Context context, BaseResp baseResp) {
        // The cast requires baseResp to be a PayResp; any other BaseResp subtype raises
        // ClassCastException before UPPay is created.
        PayResp pr = (PayResp) baseResp;
        new UPPay(context).finishWeiXinPay(pr);
    }
}
