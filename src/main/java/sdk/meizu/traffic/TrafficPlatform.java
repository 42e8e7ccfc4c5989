/*
 * Public entry point for opening recharge pages. Callers pass one or more PageNode values, which
 * are copied into PageData with the seller version flag added to each URL. One page opens
 * SingleSellerActivity and several open SellerActivity. In both cases pages are redirected to
 * local copies when the debug flag is on and the debug marker file exists. The wrapper activities
 * also call convertToLocalPage and appendExtFlagToUrl.
 */
package sdk.meizu.traffic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.UrlQuerySanitizer;
import android.text.TextUtils;

import com.meizu.hybrid.data.PageData;

import java.io.File;
import java.util.ArrayList;

import sdk.meizu.traffic.hybird.TelPageConstants;
import sdk.meizu.traffic.ui.SellerActivity;
import sdk.meizu.traffic.ui.SingleSellerActivity;
import com.meizu.hybrid.util.UrlUtil;

/**
 * 充点设备端接口
 * 充点平台对外接口类；调用充点在此启动
 */
public class TrafficPlatform {

    /**
     * Starts the Intent from getStartIntent, so the choice between one page and several is made
     * there.
     */
    public static void startPage(Activity context, PageNode... pageNodes) {
       context.startActivity(getStartIntent(context, pageNodes));
    }

    public static Intent getStartIntent(final Context context, PageNode... pageNodes) {
        // A null or empty argument list produces a null Intent.
        if (pageNodes == null || pageNodes.length <= 0) {
            return null;
        }
        final PageData[] data = convertNodes(pageNodes);
        // One node opens the single-page activity. Two or more open the list activity with their
        // order kept.
        if (data.length == 1) {
            final PageData pageData = data[0];
            File debug = new File(TelPageConstants.NATIVE_DEBUG_PATH);
            final Intent intent = SingleSellerActivity.getActivityIntent(context, TelPageConstants.PAGE_DEBUG && debug.exists() ? convertToLocalPage(pageData) : pageData, true);
            return intent;
        }
        ArrayList<PageData> list = new ArrayList<>(data.length);
        for (PageData pageData : data) {
            list.add(pageData);
        }
        File debug = new File(TelPageConstants.NATIVE_DEBUG_PATH);
        if (TelPageConstants.PAGE_DEBUG && debug.exists()) {
            for (int i = 0; i < list.size(); i++) {
                list.set(i, convertToLocalPage(list.get(i)));
            }
        }
        return SellerActivity.getActivityIntent(context, list, true);
    }

    /**
     * Keeps only the URL's path and query, so scheme, host and fragment are dropped.
     * UrlUtil.addAllQueryToBaseUrl joins the query back onto the path. The title becomes a debug
     * label chosen by path, and the page name is not carried over. An empty URL or empty path
     * returns the input unchanged.
     */
    protected static PageData convertToLocalPage(final PageData data) {
        final String url = data.mUrl;
        if (TextUtils.isEmpty(url)) {
            return data;
        }
        final Uri uri = Uri.parse(url);
        final String path = uri.getPath();
        final String query = uri.getQuery();
        String title = "页面local";
        if (TextUtils.isEmpty(path)) {
            return data;
        }
        if (path.contains("flyme6/tel.html")) {
            title = "充话费local";
        } else if (path.contains("flyme6/flow.html")) {
            title = "充流量local";
        }
        return new PageData(UrlUtil.addAllQueryToBaseUrl(path, query),
                title, data.mDefault);
    }

    /**
     * Copies each node's URL (with the version flag added), title and default flag into PageData,
     * in the same order.
     */
    private static final PageData[] convertNodes(PageNode... pageNodes) {
        final PageData[] data = new PageData[pageNodes.length];
        for (int i = 0; i < pageNodes.length; i++) {
            final PageNode node = pageNodes[i];
            data[i] = new PageData(appendExtFlagToUrl(node.mUrl), node.mTitle, node.mDefault);
        }
        return data;
    }

    /**
     * 若url中没有mz_seller_sys_v参数则追加该参数.
     * @param url 页面地址
     * @return 处理后的url
     */
    protected static final String appendExtFlagToUrl(String url) {
        // Parses the query with UrlQuerySanitizer set to accept any parameter name. The flag is
        // appended with value "v7" only when it is absent, so a second call adds no duplicate. Any
        // exception leaves the URL as it was, and an empty or null URL is returned unchanged.
        if (!TextUtils.isEmpty(url)) {
            try {
                final UrlQuerySanitizer sanitizer = new UrlQuerySanitizer();
                sanitizer.setAllowUnregisteredParamaters(true);
                sanitizer.setUnregisteredParameterValueSanitizer(UrlQuerySanitizer.getUrlLegal());
                sanitizer.parseUrl(url);
                if (!sanitizer.hasParameter("mz_seller_sys_v")) {
                    url = UrlUtil.addParamToUrl(url, "mz_seller_sys_v", "v7");
                }
            } catch (Exception e) {
            }
        }
        return url;
    }
}
