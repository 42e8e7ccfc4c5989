/*
 * Acts as an invisible trampoline: it reads the incoming intent, starts the screen the intent asks
 * for, and finishes itself in onCreate. startActivityByIntent first handles the notification flag,
 * which may show a splash ad. It then always passes the intent's URI to parseSchemeData and last
 * reports heads-up notification clicks. parseSchemeData accepts only wallet URIs for the
 * com.haosheng.wallet authority and branches on the path: /link opens a URL through
 * CardClickUtils, /share opens sharing, /page maps a pageName to one of four screens, and /tab or
 * any other path opens the home screen. Malformed numeric parameters fall back to defaults rather
 * than aborting the jump.
 */
package com.meizu.flyme.wallet.card.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.meizu.flyme.wallet.card.bean.AdConfigBean;
import com.meizu.flyme.wallet.card.bean.CardBaseBean;
import com.meizu.flyme.wallet.card.bean.CardRiskBean;
import com.meizu.flyme.wallet.card.util.CardClickUtils;
import com.meizu.flyme.wallet.card.util.ConfigUtils;
import com.meizu.flyme.wallet.card.util.ReportCardUtils;
import com.meizu.flyme.wallet.logger.Log;
import com.meizu.flyme.wallet.ui.activity.dialog.ShareActivity;
import com.meizu.flyme.wallet.ui.activity.splash.SplashActivity;
import com.meizu.flyme.wallet.ui.base.InitApp;
import com.meizu.flyme.wallet.util.AppManager;

import java.util.HashMap;
import java.util.Map;

public class LaunchHelperActivity extends Activity {
    private static final String TAG = "LaunchHelperActivity";
    private final String KEY_AUTHORITY = "com.haosheng.wallet";

    private final String TYPE_LINK = "/link";
    private final String TYPE_TAB = "/tab";
    private final String TYPE_SHARE = "/share";
    private final String TYPE_PAGE = "/page";

    private final String PAGE_SECURITY_HOME = "securityHomePage";
    private final String PAGE_SECURITY_SCAN = "securityScanPage";
    private final String PAGE_GAME_CENTER = "gameCenterPage";
    private final String PAGE_CM_GAME_CENTER = "cmGameCenterPage";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivityByIntent();
        // The activity shows nothing of its own, so it finishes as soon as the target has been
        // started.
        finish();
    }

    private void startActivityByIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // A notification launch may first show a splash ad, but the scheme URI below is parsed
            // in either case, so the normal jump still happens.
            boolean isFromNotification = intent.getBooleanExtra("from_notification", false);
            if (isFromNotification) {
                //从通知栏进来，跳安全扫描
                try {
                    Log.d(TAG, "form Notify");
                    // Any exception from the ad config lookup is caught and ignored, so ad
                    // problems do not stop the URI handling that follows.
                    AdConfigBean adConfigBean = ConfigUtils.getInstance().getAdConfigBean(2, String.valueOf(5));
                    if (ConfigUtils.getInstance().isNeedShowAd(adConfigBean)) {
                        //可以显示广告的时候
                        SplashActivity.newInstance(this, 5, "wallet://com.haosheng.wallet/page?pageName=securityScanPage&type=1", 2);
                    }
                } catch (Exception e) {

                }
            }
            parseSchemeData(getApplicationContext(), intent.getData(), isFromNotification);

            try {
                //异常的情况下，不影响正常的跳转
                if (intent.getBooleanExtra("from_heads_up_notification", false)) {
                    Map<String, String> data = new HashMap<>();
                    // String.valueOf turns a missing extra into the text "null" rather than
                    // failing, so all four keys are present in every report.
                    data.put("show_type", String.valueOf(intent.getStringExtra("showType")));
                    data.put("_id_", String.valueOf(intent.getStringExtra("_id_")));
                    data.put("notification_id", String.valueOf(intent.getStringExtra("notification_id")));
                    data.put("notification_type", String.valueOf(intent.getStringExtra("notification_type")));
                    data.put("click_type", "1");
                    ReportCardUtils.report("mz_report_heads_up_notify_click", data);
                }
            } catch (Exception e) {
                Log.e(TAG, "startActivityByIntent Exception = " + e);
            }
        }
    }

    public void parseSchemeData(Context context, Uri data, boolean isFromNotification) {
        Log.d(TAG, "parseSchemeData data = " + data);
        // An intent without data, or a URI with another scheme or authority, returns here without
        // opening anything.
        if (data == null || !TextUtils.equals("wallet", data.getScheme()) || !TextUtils.equals(KEY_AUTHORITY, data.getAuthority())) {
            return;//非框架传递的参数不处理
        }
        // getPath includes the leading slash, which is why each TYPE_ constant starts with one; an
        // empty path falls through to the home screen at the end.
        String type = data.getPath();
        if (!TextUtils.isEmpty(type)) {
            if (TextUtils.equals(TYPE_LINK, type)) {//跳转url
                //wallet://com.haosheng.wallet/link?clickType=1&url=****
                String urlStr = data.getQueryParameter("url");
                String clickTypeStr = data.getQueryParameter("clickType");
                Log.d(TAG, "parseSchemeData url = " + urlStr + ", clickTypeStr = " + clickTypeStr);
                // A click is dispatched only when both url and clickType are present; a
                // non-numeric clickType throws inside the try and is only logged.
                if (!TextUtils.isEmpty(urlStr) && !TextUtils.isEmpty(clickTypeStr)) {
                    try {
                        int clickType = Integer.valueOf(clickTypeStr);
                        CardBaseBean cardBaseBean = new CardBaseBean();
                        cardBaseBean.setClickType(clickType);
                        cardBaseBean.setClickUrl(urlStr);
                        // finishDeepLink is optional and is copied onto the bean only when it is
                        // non-empty.
                        String finishDeepLink = data.getQueryParameter("finishDeepLink");
                        if (!TextUtils.isEmpty(finishDeepLink)) {
                            cardBaseBean.setFinishDeepLink(finishDeepLink);
                        }
                        CardClickUtils.click(InitApp.getAppContext(), cardBaseBean, false, false);
                    } catch (Exception e) {
                        Log.e(TAG, "link Exception : " + e);
                    }
                }
            } else if (TYPE_TAB.equals(type)) {// 跳转FeedTab
                // wallet://com.haosheng.wallet/tab?tabName=***&isClickBorrow=***&feedTabId=1
                String tabName = data.getQueryParameter("tabName");
                String isClickBorrow = data.getQueryParameter("isClickBorrow");
                String feedTabIdStr = data.getQueryParameter("feedTabId");
                Log.d(TAG, "tabName = " + tabName + ", feedTabIdStr = " + feedTabIdStr);
                // feedTabId defaults to 0 and stays 0 when the parameter is missing or
                // non-numeric, e.g. feedTabId=abc; gotoHomePage then omits the extra because it
                // sends only positive ids.
                int feedTabId = 0;
                if (!TextUtils.isEmpty(feedTabIdStr)) {
                    try {
                        feedTabId = Integer.valueOf(feedTabIdStr);
                    } catch (Exception e) {

                    }
                }
                // isClickBorrow is true only for the exact text "1"; a value such as "true" counts
                // as false.
                gotoHomePage(tabName, "1".equals(isClickBorrow), feedTabId);
            } else if (TYPE_SHARE.equals(type)) {// 跳转分享页面
                ShareActivity.start(context);
            } else if (TYPE_PAGE.equals(type)) {// 跳转业务页面
                // wallet://com.haosheng.wallet/page?pageName=securityHomePage&clickType=1&type=1&url=*****
                String pageName = data.getQueryParameter("pageName");
                String securityTypeStr = data.getQueryParameter("type");
                String urlStr = data.getQueryParameter("url");
                String clickTypeStr = data.getQueryParameter("clickType");
                Log.d(TAG, "pageName = " + pageName + ", type = " + securityTypeStr);
                // pageId stays -1 for a missing or unrecognised pageName, which reaches the
                // default branch and opens nothing.
                int pageId = -1;
                if (!TextUtils.isEmpty(pageName)) {
                    switch (pageName) {
                        case PAGE_SECURITY_HOME:
                            pageId = 0;
                            break;
                        case PAGE_SECURITY_SCAN:
                            pageId = 1;
                            break;
                        case PAGE_GAME_CENTER:
                            pageId = 2;
                            break;
                        case PAGE_CM_GAME_CENTER:
                            pageId = 3;
                            break;
                    }
                }
                switch (pageId) {
                    case 0://安全home
                        // Both numbers are parsed in one try, in order. With type=2 and no
                        // clickType, securityType becomes 2 and the failing clickType parse leaves
                        // clickType at 1. With no type at all, clickType is never read even if it
                        // is given.
                        int securityType = 0;
                        int clickType = 1;
                        if (!TextUtils.isEmpty(securityTypeStr)) {
                            try {
                                securityType = Integer.valueOf(securityTypeStr);
                                clickType = Integer.valueOf(clickTypeStr);
                            } catch (Exception e) {

                            }
                        }
                        openPage(SecurityHomeActivity.getIntent(context, securityType, urlStr, clickType));
                        break;
                    case 1://安全风险扫描
                        int finalSecurityType = 0;
                        if (!TextUtils.isEmpty(securityTypeStr)) {
                            try {
                                finalSecurityType = Integer.valueOf(securityTypeStr);
                            } catch (Exception e) {

                            }
                        }
                        // Only check types 1 to 4 open the scan screen directly. Any other value,
                        // including the default 0 from a missing or bad type, opens the security
                        // home screen instead; e.g. type=7 goes to that home screen.
                        if (finalSecurityType >= 1 && finalSecurityType <= 4) {
                            CardRiskBean cardRiskBean = new CardRiskBean();
                            cardRiskBean.setCheckType(finalSecurityType);
                            openPage(SecurityScanActivity.getIntent(LaunchHelperActivity.this, cardRiskBean));
                        } else {
                            Intent intent = new Intent(InitApp.getAppContext(), SecurityHomeActivity.class);
                            // FLAG_ACTIVITY_NEW_TASK is needed because startActivitySafely starts
                            // from InitApp.getAppContext() rather than from this activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            openPage(intent);

                        }
                        break;
                    case 2://游戏中心
                        Intent intent = new Intent(InitApp.getAppContext(), GameCenterActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        openPage(intent);
                        break;
                    case 3: {//游戏中心
                        Intent cmIntent = new Intent(InitApp.getAppContext(), CmGameActivity.class);
                        cmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // gameId is forwarded as the game_id extra only when present; without it
                        // the game screen receives no id.
                        String gameId = data.getQueryParameter("gameId");
                        if (!TextUtils.isEmpty(gameId)) {
                            cmIntent.putExtra("game_id", gameId);
                        }
                        openPage(cmIntent);
                        break;
                    }
                    default://未知页面不处理
                        break;
                }
            } else {
                //未知跳转默认跳转首页
                gotoHomePage();
            }
        } else {
            //跳转主页面
            gotoHomePage();
        }
    }

    /**
     * Starts the intent from the application context and returns whether it succeeded; the callers
     * here ignore the result, so a failed start is only logged.
     */
    private boolean startActivitySafely(Intent intent) {
        if (intent != null) {
            try {
                InitApp.getAppContext().startActivity(intent);
                return true;
            } catch (Exception e) {
                Log.d(TAG, "Start activity fail:" + intent);
                e.printStackTrace();
            }
        } else {
            Log.d(TAG, "Can not start null intent!");
        }
        return false;
    }

    private void gotoHomePage() {
        gotoHomePage("", false, 0);
    }

    private void gotoHomePage(String tabName, boolean isClickBorrow, int feedTabId) {
        // If AppManager reports MainActivity as running, it is started directly; otherwise the
        // splash screen opens and receives the same tab arguments.
        if (AppManager.getInstance().isRunning(MainActivity.class)) {
            Intent intent = new Intent(InitApp.getAppContext(), MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Tab extras are added only for a non-empty tabName, so the no-argument overload,
            // which passes an empty name, starts MainActivity with none of them.
            if (!TextUtils.isEmpty(tabName)) {
                intent.putExtra("tab_type_name", tabName);
                intent.putExtra("tab_is_click_borrow", isClickBorrow);
                if (feedTabId > 0) {
                    intent.putExtra("feed_tab_id", feedTabId);
                }
            }
            startActivitySafely(intent);
        } else {
            SplashActivity.newInstance(InitApp.getAppContext(), tabName, isClickBorrow, feedTabId);
        }
    }

    private void openPage(Intent intent) {
        startActivitySafely(intent);
    }
}
