package com.velrodor.common.scheme;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.velrodor.common.SchemeRouter;
import com.velrodor.common.UrlConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 跳转到不同页面的SchemeNavigator
 */
public final class SchemeNavigator {

    /**
     * 打开搜索页面
     *
     * @param context Context
     */
    public static void openSearch(Context  context) {
        openScheme(context, "market", "search", null);
    }

    /**
     * 打开股票
     *
     * @param context Context
     * @param market 市场ID
     * @param stockCode 股票代码
     */
    public static void openStock(Context context, int market, String stockCode) {
        // An empty code returns without routing anything.
        if (TextUtils.isEmpty(stockCode)) {
            return;
        }

        List<Integer> marketList = new ArrayList<>(1);
        marketList.add(market);

        List<String> codeList = new ArrayList<>(1);
        codeList.add(stockCode);

        // A single stock reuses the list form, with index 0 as the current item.
        openStockList(context, marketList, codeList, 0);
    }

    /**
     * 打开股票列表
     *
     * @param context Context
     * @param markets 市场ID数组
     * @param codes 股票代码数组
     * @param current 当前位置
     */
    public static void openStockList(Context context, List<Integer> markets, List<String> codes, int current) {
        // The two lists are joined separately. The n-th market and the n-th code line up only if
        // the caller keeps both lists in the same order.
        if (markets == null || codes == null) {
            return;
        }
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("current", String.valueOf(current));

        // For example, markets [1, 0] and codes ["A", "B"] give setcode=1_0 and code=A_B. An empty
        // list gives an empty value.
        StringBuilder buf = new StringBuilder();
        for (Integer market : markets) {
            if (buf.length() > 0) {
                buf.append("_");
            }
            buf.append(market);
        }
        queryMap.put("setcode", buf.toString());
        // Clearing the buffer is needed here; without it, the codes would be appended after the
        // market ids.
        buf.setLength(0);

        for (String code : codes) {
            if (buf.length() > 0) {
                buf.append("_");
            }
            buf.append(code);
        }
        queryMap.put("code", buf.toString());

        openScheme(context, "market", "stock", queryMap);
    }

    /**
     * 打开在线投顾聊天窗口
     *
     * @param context Context
     * @param chatType 聊天类型
     * @param targetId 目标ID
     * @param targetGroupId 群ID
     * @param title 标题
     */
    public static void openAdvisorChat(Context context, int chatType, String targetId, String targetGroupId, String title) {
        if (TextUtils.isEmpty(targetId)) {
            return;
        }

        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("type", String.valueOf(chatType));
        queryMap.put("targetId", targetId);
        queryMap.put("groupId", targetGroupId);
        // A title is added only when it is non-empty. targetId and groupId are always put in the
        // map.
        if (!TextUtils.isEmpty(title)) {
            queryMap.put("title", title);
        }

        openScheme(context, "advisor", "chat", queryMap);
    }

    /**
     * 打开登录页
     *
     * @param context Context
     */
    public static void openLogin(Context context) {
        openScheme(context, "user", "login", null);
    }

    /**
     * 打开订单
     *
     * @param context Context
     * @param orderType 订单类型
     * @param orderSubType 订单子类型
     */
    public static void openOrders(Context context, int orderType, int orderSubType) {
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("type", String.valueOf(orderType));
        queryMap.put("subType", String.valueOf(orderSubType));

        openScheme(context, "user", "order", queryMap);
    }

    /**
     * 打开智能机器人页面
     *
     * @param context Context
     * @param question 问题
     */
    public static void openSmartRobot(Context context, String question) {
        Map<String, String> queryMap = new HashMap<>();
        // The question may be empty; UPPopImageView passes "" when it has no ad to open.
        queryMap.put("question", question);

        openScheme(context, "smartrobot", "main", queryMap);
    }

    /**
     * 打开L2页面
     *
     * @param context Context
     */
    public static void openL2(Context context) {
        openScheme(context, "market", "l2", null);
    }

    /**
     * 打开 Scheme
     *
     * @param context Context
     * @param authority authority
     * @param path path
     * @param queryMap 查询参数
     */
    private static void openScheme(Context context, String authority, String path, Map<String, String> queryMap) {
        // With no authority there is nothing to route to, so the call is dropped. A missing path
        // falls back to "main".
        if (TextUtils.isEmpty(authority)) {
            return;
        }

        if (TextUtils.isEmpty(path)) {
            path = "main";
        }

        Uri.Builder builder = new Uri.Builder().scheme("velrodor").authority(authority).path(path);
        // HashMap iteration order decides the order of the query parameters, so that order is not
        // fixed.
        if (queryMap != null) {
            for (Map.Entry<String, String> entry : queryMap.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        Uri uri = builder.build();
        SchemeRouter.openUri(context, uri);
    }

    /**
     * 通过聊天类型、目标ID、群组ID得到聊天页的Url
     *
     * @param chatType 聊天类型
     * @param targetId 目标ID
     * @param targetGroupId 群ID
     * @param title 标题
     * @return Url
     */
    public static String buildChatUrl(int chatType, String targetId, String targetGroupId, String title) {
        Uri.Builder builder = new Uri.Builder().scheme("velrodor").authority("advisor").path("chat")
                .appendQueryParameter("type", String.valueOf(chatType))
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("groupId", targetGroupId);
        if (!TextUtils.isEmpty(title)) {
            builder.appendQueryParameter("title", title);
        }
        // Uri.Builder.toString builds the URI and returns its string form.
        return builder.toString();
    }

    /**
     * 通过观点ID得到观点详情的Url
     *
     * @param viewId 观点ID
     * @param adviserId 分析师ID
     * @return Url
     */
    public static String buildViewDetailUrl(String viewId, String adviserId) {
        // The id is form-encoded into the file name, so "a b" gives "detail-a+b.html". An empty or
        // null id gives "detail-.html".
        String url = UrlConfig.metgUrl + "/view/detail-" + encode(viewId) + ".html";
        if (!TextUtils.isEmpty(adviserId)) {
            url += "?userid=" + encode(adviserId);
        }
        return url;
    }

    /**
     * 通过即时消息ID得到即时消息详情的Url
     *
     * @param tipId 即时消息ID
     * @param adviserId 分析师ID
     * @return Url
     */
    public static String buildTipDetailUrl(String tipId, String adviserId) {
        // The tip id already opens the query with "?", so userid is joined with "&".
        String url = UrlConfig.metgUrl + "/tips/detail?tipid=" + encode(tipId);
        if (!TextUtils.isEmpty(adviserId)) {
            url += "&userid=" + encode(adviserId);
        }
        return url;
    }

    /**
     * 得到在线投顾首页的Url
     *
     * @return Url
     */
    public static String buildAdvisorMainUrl() {
        return new Uri.Builder().scheme("velrodor").authority("advisor").path("main").toString();
    }

    /**
     * 得到在线投顾详情页的Url
     *
     * @param type 查询参数名
     * @param value 查询参数值
     * @param tab 页签
     * @return Url
     */
    public static String buildAdvisorDetailUrl(String type, String value, String tab) {
        Uri.Builder builder = new Uri.Builder().scheme("velrodor").authority("advisor").path("detail").appendQueryParameter(type, value);
        if (!TextUtils.isEmpty(tab)) {
            builder.appendQueryParameter("tab", tab);
        }
        return builder.toString();
    }

    /**
     * Null or empty input returns "". Otherwise the string is form-encoded as UTF-8, so a space
     * becomes "+". UTF-8 is always supported on Java, so the raw fallback is not reached in
     * practice.
     */
    private static String encode(String s) {
        if (TextUtils.isEmpty(s)) {
            return "";
        }

        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException ignored) {}
        return s;
    }

}
