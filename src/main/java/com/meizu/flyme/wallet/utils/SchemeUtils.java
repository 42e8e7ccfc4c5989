/*
 * Turns an incoming deep-link Uri into an Intent for the screen it names, and records where
 * outside launches came from. parseSchemeData rejects any Uri whose scheme or authority does not
 * match. It then compares the path against string resources in a fixed order and hands off to a
 * private resolve helper that builds the Intent; null means no match. parseUsageStats and
 * parseLaunchStats only report statistics and return whether they did. parseAndSetAnimState turns
 * off the launch transition when the link asks for it. All methods are static and keep no state
 * between calls.
 */
package com.meizu.flyme.wallet.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.meizu.flyme.wallet.WalletApplication;
import com.meizu.flyme.wallet.activity.LoanDetailActivity;
import com.meizu.flyme.wallet.activity.WalletTabActivity;
import com.meizu.flyme.wallet.assist.StatsAssist;
import com.meizu.flyme.wallet.hybrid.view.WalletWebActivity;
import com.meizu.flyme.wallet.mz.R;
import com.meizu.flyme.wallet.news.WalletNewsDetailActivity;
import com.meizu.flyme.wallet.news.WalletNewsListActivity;
import com.meizu.flyme.wallet.up.UpLaunchHelperActivity;

import java.util.HashMap;
import java.util.Map;

import sdk.meizu.traffic.PageNode;
import sdk.meizu.traffic.TrafficPlatform;

public class SchemeUtils {

    private static final String TAG = "SchemeUtils";

    private static final String KEY_APP_SOURCE = "appSource";
    private static final String KEY_APP_BUSINESS = "appBusiness";

    private static final String URI_FINANCIAL_DETAIL = "html/financial/productAbout.html";
    private static final String URI_INSURANCE_DETAIL = "html/insurance/detail.html";

    public static final String KEY_NO_START_ANIM = "noStartAnim";

    private static final String RECHARGE_TYPE_CALL = "tel";
    private static final String RECHARGE_TYPE_FLOW = "flow";
    private static final String RECHARGE_TYPE_BOTH = "tel,flow";

    private SchemeUtils() {

    }

    /**
     * The same business parameter selects the home tab in parseSchemeData; a null Uri gives an
     * empty string, but a missing parameter gives null.
     */
    public static String parseTabTag(Uri uri) {
        if (uri != null) {
            return uri.getQueryParameter("business");
        }
        return "";
    }

    /**
     * parse stats to test web page outside like activity
     * 
     * @param uri the uri you get
     * @return true if statisticed
     */
    public static boolean parseUsageStats(Uri uri) {
        boolean ret = false;
        String appBusiness;
        if (uri != null) {
            appBusiness = uri.getQueryParameter(KEY_APP_BUSINESS);

            String appSource = uri.getQueryParameter(KEY_APP_SOURCE);

            // Stats
            Map<String, String> map = new HashMap<String, String>();
            // The event is sent whenever the Uri is non-null, even if both parameters are absent,
            // in which case the map holds null values and the method still returns true.
            map.put(KEY_APP_SOURCE, appSource);
            map.put(KEY_APP_BUSINESS, appBusiness);
            StatsAssist.onEvent(StatsAssist.EVENT_EXTERNAL_APP_LINK, map);
            ret = true;
        }
        return ret;
    }

    /**
     * parse stats to test started page outside like activity
     * 
     * @param uri the uri you get
     * @return true if statisticed
     */
    public static boolean parseLaunchStats(Uri uri, Bundle bundle, String pageSuffix) {
        boolean ret = false;
        String appBusiness = null;
        if (uri != null)
            appBusiness = uri.getQueryParameter(KEY_APP_BUSINESS);

        // Only the bundle decides whether a launch event is sent; a null uri just leaves
        // appBusiness null.
        if (bundle != null) {
            String srcApp = bundle.getString("_src_app_sdk_");
            String srcPage = bundle.getString("_src_page_sdk_");
            // pageSuffix wins over appBusiness: suffix "x" with business "y" gives
            // WalletTabActivity_x, business alone gives WalletTabActivity_y, and neither gives
            // plain WalletTabActivity.
            String destPage = "WalletTabActivity";
            if (!TextUtils.isEmpty(pageSuffix)) {
                destPage = "WalletTabActivity_" + pageSuffix;
            } else if (!TextUtils.isEmpty(appBusiness)) {
                destPage = "WalletTabActivity_" + appBusiness;
            }
            StatsAssist.onAppLaunchEvent(srcApp, srcPage, destPage);
            ret = true;
        }
        return ret;
    }

    public static Intent parseSchemeData(Uri uri) {
        Context context;
        if (uri == null) {
            return null;
        }

        // The scheme must equal the wallet_scheme resource and the authority must equal the fixed
        // string exactly, otherwise no Intent is built.
        context = WalletApplication.getInstance().getContext();
        if (!TextUtils.equals(context.getString(R.string.wallet_scheme), uri.getScheme())
                || !TextUtils.equals("com.meizu.flyme.wallet", uri.getAuthority())) {
            return null;
        }
        // These three parameters feed the hybrid branches; the web branch uses showTitle and
        // titleName only.
        String showTitle = uri.getQueryParameter("showTitle");
        String titleName = uri.getQueryParameter("titleName");
        String fromPage = uri.getQueryParameter("pageName");
        String path = uri.getPath();
        // financial
        if (TextUtils.equals(context.getString(R.string.path_finance_list), uri.getPath())) {
            return resolveBusinessIntent("finance");
        } else if (TextUtils.equals(context.getString(R.string.path_finance_detail), path)) {
            // The whole link query is appended to the product page under domain_jr, then filtered
            // so business, showTitle and titleName travel only as extras. For example, query
            // business=a&id=7 gives productAbout.html?business=a&id=7, filtered to
            // productAbout.html?id=7.
            String url = Uri.parse(context.getString(R.string.domain_jr) + URI_FINANCIAL_DETAIL)
                    .buildUpon().toString()
                    + (TextUtils.isEmpty(uri.getQuery()) ? "" : "?" + uri.getQuery());
            url = filterQueryParameter(url);
            return resolveHybridIntent(url, showTitle, titleName, fromPage);
        } else if (TextUtils.equals(context.getString(R.string.path_insurance_list), path)) {
            return resolveBusinessIntent("insurance");
        } else if (TextUtils.equals(context.getString(R.string.path_insurance_detail), path)) {
            // The query always starts with isFullScreen=true, so any link query is joined with &
            // instead of ?, and filtering then removes only the &key=value forms.
            String url = Uri.parse(context.getString(R.string.domain_jr) + URI_INSURANCE_DETAIL)
                    .buildUpon().toString() + "?isFullScreen=true";
            String queryStr = uri.getQuery();
            if (!TextUtils.isEmpty(queryStr)) {
                url += "&" + queryStr;
            }
            url = filterQueryParameter(url);
            return resolveHybridIntent(url, showTitle, titleName, fromPage);
        } else if (TextUtils.equals(context.getString(R.string.path_insurance_step), path)) {
            return resolveStepInsuranceIntent();
        } else if (TextUtils.equals(context.getString(R.string.path_web), path)) {
            // The web view shows its title unless showTitle is given; Boolean.valueOf later turns
            // any value other than true, in any letter case, into a hidden title.
            return resolveWebViewIntent(uri.getQueryParameter("url"),
                    TextUtils.isEmpty(showTitle) ? String.valueOf(true) : showTitle,
                    titleName);
        } else if (TextUtils.equals(context.getString(R.string.path_h5), path)) {
            return resolveHybridIntent(uri.getQueryParameter("url"), showTitle, titleName,
                    fromPage);
        } else if (TextUtils.equals(context.getString(R.string.path_recharge), path)) {
            return resolveRechargeIntent(context, uri.getQueryParameter("type"),
                    uri.getQueryParameter("channel"), uri.getQueryParameter("default_type"));
        } else if (TextUtils.equals(context.getString(R.string.path_recharge_h5), path)) {
            return resolveRechargeHybridIntent(uri.getQueryParameter("url"), titleName);
        } else if (TextUtils.equals(context.getString(R.string.path_bill_note), path)) {
            // The bill-note screens are reached by action string alone, with start_source naming
            // the caller.
            Intent intent = new Intent("com.meizu.flyme.wallet.billing.start");
            intent.putExtra("start_source", "com.meizu.flyme.wallet");
            return intent;
        } else if (TextUtils.equals(context.getString(R.string.path_bill_note_sui), path)) {
            return new Intent("com.ixterio.moneysdk.login");
        } else if (TextUtils.equals(context.getString(R.string.path_home), path)) {
            String tabTag = uri.getQueryParameter("business");
            Intent intent = new Intent(context, WalletTabActivity.class);
            intent.putExtra("tab_tag", tabTag);
            // FLAG_ACTIVITY_CLEAR_TOP reuses an existing WalletTabActivity and drops the
            // activities above it instead of stacking another copy; tab_tag carries the requested
            // tab.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            return intent;
        } else if (TextUtils.equals(context.getString(R.string.path_loan), path)) {
            return resolveBusinessIntent("loan");
        } else if (TextUtils.equals(context.getString(R.string.path_loan_detail), path)) {
            // The four values are forwarded unchanged, so a missing parameter becomes a null
            // extra.
            String product = uri.getQueryParameter("product");
            String url = uri.getQueryParameter("url");
            String params = uri.getQueryParameter("params");
            String title = uri.getQueryParameter("title");
            Intent intent = new Intent(context, LoanDetailActivity.class);
            intent.putExtra("product", product);
            intent.putExtra("url", url);
            intent.putExtra("params", params);
            intent.putExtra("title", title);
            return intent;
        } else if (TextUtils.equals(context.getString(R.string.path_stock_main), path)) {
            // Stock and news links hand the full Uri string on, so the target reads its own
            // parameters.
            return resolveStockIntent(context, uri);
        } else if (TextUtils.equals(context.getString(R.string.path_news_detail), path)) {
            return resolveNewsDetailIntent(context, uri);
        } else if (TextUtils.equals(context.getString(R.string.path_news_list), path)) {
            return resolveNewsListIntent(context, uri);
        }
        return null;
    }

    /**
     * Returns true only when noStartAnim is set and the path is the stock main page, in which case
     * the calling activity has been finished. Any other noStartAnim link just turns off the
     * transition and returns false.
     */
    public static boolean parseAndSetAnimState(Activity activity, Uri uri) {
        if (activity == null || uri == null) {
            return false;
        }
        try {
            // A missing key counts as false, and so do the values false and 0.
            if (!uri.getBooleanQueryParameter(KEY_NO_START_ANIM, false)) {
                return false;
            }

            boolean ret = false;
            LogUtils.e("start activity no anim!");
            String path = uri.getPath();
            if (TextUtils.equals(activity.getString(R.string.path_stock_main), path)) {
                LogUtils.e("finish main activity for start stock main activity!");
                activity.finish();
                ret = true;
            }
            try {
                // Zero resources for both enter and exit remove the transition animation; a
                // failure here is ignored so the result still reflects the finish.
                activity.overridePendingTransition(0, 0);
            } catch (Exception e) {}
            return ret;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Removes the business, showTitle and titleName pairs in two passes per key: a leading ?key=v&
     * becomes ?, then any remaining ?key=v or &key=v is dropped. For example
     * ?showTitle=true&a=1&titleName=x becomes ?a=1&titleName=x, then ?a=1. Values must be word
     * characters only, so encoded or hyphenated values stay in place.
     */
    private static String filterQueryParameter(String url) {
        url = url.replaceAll("\\?business=\\w+&", "?");
        url = url.replaceAll("(\\?|&)business=\\w+", "");
        url = url.replaceAll("\\?showTitle=\\w+&", "?");
        url = url.replaceAll("(\\?|&)showTitle=\\w+", "");
        url = url.replaceAll("\\?titleName=\\w+&", "?");
        url = url.replaceAll("(\\?|&)titleName=\\w+", "");
        return url;
    }

    /**
     * All business tabs share one action; extra_business_tab says which tab to open.
     */
    private static Intent resolveBusinessIntent(String business) {
        Intent intent = new Intent("com.meizu.flyme.wallet.home.business");
        intent.putExtra("extra_business_tab", business);
        return intent;
    }

    /**
     * showTitle goes out under the title extra and fromPage under page_name.
     */
    private static Intent resolveHybridIntent(String url, String showTitle, String titleName,
            String fromPage) {
        Intent intent = new Intent("com.meizu.flyme.wallet.hybrid");
        intent.putExtra("url", url);
        intent.putExtra("title", showTitle);
        intent.putExtra("titleName", titleName);
        intent.putExtra("page_name", fromPage);
        return intent;
    }

    private static Intent resolveStepInsuranceIntent() {
        Intent intent = new Intent("com.meizu.flyme.wallet.insurance.step");
        intent.putExtra("start_source", "com.meizu.flyme.wallet");
        return intent;
    }

    /**
     * Boolean.valueOf turns a null showTitle into false, which is why the web branch substitutes
     * true first.
     */
    private static Intent resolveWebViewIntent(String url, String showTitle, String titleName) {
        return WalletWebActivity.newIntent(url, false, Boolean.valueOf(showTitle), null, titleName);
    }

    /**
     * A type without a comma, including null or empty, opens one recharge page. A comma list opens
     * at most two pages and marks the one equal to defaultType as default. For example, "tel,flow"
     * with default_type "flow" builds a call node then a traffic node, with the traffic node as
     * default.
     */
    private static Intent resolveRechargeIntent(Context context, String type, String channel,
            String defaultType) {
        Intent intent = null;
        PageNode[] pageNodes = null;

        // single
        if (TextUtils.isEmpty(type) || !type.contains(",")) {
            intent = TrafficPlatform.getStartIntent(context,
                    getPageNodeByType(context, channel, type));
        } else {
            String[] types = type.split(",");
            // The array is capped at two entries, so a third listed type is ignored.
            pageNodes = new PageNode[types.length > 1 ? 2 : types.length];
            for (int i = 0; i < pageNodes.length; i++) {
                pageNodes[i] = getPageNodeByType(context, channel, types[i]);
                if (TextUtils.equals(types[i], defaultType)) {
                    pageNodes[i].setDefault();
                }
            }
            intent = TrafficPlatform.getStartIntent(context, pageNodes);
        }
        return intent;
    }

    private static Intent resolveRechargeHybridIntent(String url, String title) {
        Intent intent = new Intent("com.meizu.flyme.wallet.traffic.sale.single");
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        return intent;
    }

    /**
     * tel maps to a telephone-charge node and flow to a traffic-charge node; any other value, null
     * included, falls back to tel through one recursive call.
     */
    private static PageNode getPageNodeByType(Context context, String channel, String type) {
        PageNode pageNode;
        if (TextUtils.equals(type, RECHARGE_TYPE_CALL)) {
            pageNode = PageNode.instanceTelephoneCharge(context, channel, null);
        } else if (TextUtils.equals(type, RECHARGE_TYPE_FLOW)) {
            pageNode = PageNode.instanceTrafficCharge(context, channel, null);
        } else {
            pageNode = getPageNodeByType(context, channel, RECHARGE_TYPE_CALL);
        }
        return pageNode;
    }

    private static Intent resolveStockIntent(Context context, Uri uri) {
        return UpLaunchHelperActivity.getUpLaunchIntentInternal(context, uri.toString());
    }

    private static Intent resolveNewsDetailIntent(Context context, Uri uri) {
        return WalletNewsDetailActivity.getStartIntent(context, uri.toString());
    }

    private static Intent resolveNewsListIntent(Context context, Uri uri) {
        return WalletNewsListActivity.getStartIntent(context, uri.toString());
    }

}
