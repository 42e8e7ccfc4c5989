/*
 * Describes one page for the seller web container: URL, display title, page name and a default
 * flag. The factory methods build recharge pages from fixed base URLs and take their titles from
 * the Context's string resources. They append channel and phone query parameters through
 * addParamToUrl. TrafficPlatform.convertNodes later copies only the URL, title and default flag
 * into PageData.
 */
package sdk.meizu.traffic;

import android.content.Context;

import com.meizu.hybrid.util.UrlUtil;

public class PageNode {

    public static final String URL_PARAM_CHANNEL_ID = "channel_id";
    public static final String URL_PARAM_PHONE = "phone";

    /**
     * 页面链接地址
     */
    public final String mUrl;
    /**
     * 页面标题名称
     */
    public final String mTitle;

    /**
     * 是否为默认页面
     */
    public boolean mDefault;

    public final String mPageName;

    public PageNode(String url, String title) {
        this(url, title, false);
    }

    /**
     * The shorter constructors default the page name to "" and isDefault to false.
     */
    public PageNode(String url, String title, boolean isDefault) {
        this(url, title, "", isDefault);
    }

    public PageNode(String url, String title, String pageName, boolean isDefault) {
        this.mUrl = url;
        this.mTitle = title;
        this.mDefault = isDefault;
        this.mPageName = pageName;
    }

    /**
     * The overloads without a phone pass "" in its place.
     */
    public static PageNode instanceTrafficCharge(Context context, String channelId) {
        return instanceTrafficCharge(context, channelId, "");
    }

    public static PageNode instanceTelephoneCharge(Context context, String channelId) {
        return instanceTelephoneCharge(context, channelId, "");
    }

    public static PageNode instanceTrafficCharge(Context context, String channelId, String phone) {
        PageNode pageNode = new PageNode(addParamToUrl("https://recharge-res.vendor.example/resources/recharge/flyme7/html/flow.html", channelId, phone), context.getString(R.string.title_buy_data), "page_recharge_flow", false);
        return pageNode;
    }

    public static PageNode instanceTelephoneCharge(Context context, String channelId, String phone) {
        PageNode pageNode = new PageNode(addParamToUrl("https://recharge-res.vendor.example/resources/recharge/flyme7/html/tel.html", channelId, phone), context.getString(R.string.title_buy_tel), "page_recharge_tel", false);
        return pageNode;
    }

    /**
     * Always passes an empty phone.
     */
    public static PageNode instanceMzCard(Context context, String channelId) {
        PageNode pageNode = new PageNode(addParamToUrl("https://recharge-res.vendor.example/resources/recharge/mzcard/#/list", channelId, ""), context.getString(R.string.title_mz_card), "page_mz_card", false);
        return pageNode;
    }

    public void setDefault() {
        this.mDefault = true;
    }

    /**
     * channel_id is appended first and then phone, each through UrlUtil.addParamToUrl. Whatever
     * that helper does with empty or null values applies here.
     */
    public static String addParamToUrl(String url, String channelId, String phone) {
        String result = UrlUtil.addParamToUrl(url, URL_PARAM_CHANNEL_ID, channelId);
        result = UrlUtil.addParamToUrl(result, URL_PARAM_PHONE, phone);
        return result;
    }

}
