package com.velrodor.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.velrodor.common.scheme.MacroUrlBuilder;
import com.velrodor.common.scheme.SchemeNavigator;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public final class SchemeRouter {
    /**
     * 打开Scheme的链接（Scheme的相对路径）
     *
     * @param link    Scheme的相对路径
     */
    public static void openLink(Context context, String link) {
        // Failures here, such as no activity matching the built Intent, are printed and otherwise
        // ignored.
        try {
            context.startActivity(buildIntent(context, link));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开给定Uri的页面
     *
     * @param uri     Uri
     */
    public static void openUri(Context context, Uri uri) {
        try {
            context.startActivity(buildUriIntent(context, uri));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 生成给定Scheme的链接的Intent
     *
     * @param link    Scheme的相对路径
     */
    public static Intent buildIntent(Context context, String link) {
        // Trimming happens before resolveLink, so leading spaces do not defeat its prefix checks.
        // Null or empty input returns null rather than an Intent, so direct callers must check the
        // result.
        return (!TextUtils.isEmpty(link) ? buildUriIntent(context, Uri.parse(resolveLink(context, link.trim()))) : null);
    }

    /**
     * 生成给定Uri的页面的Intent
     *
     * @param uri     Uri
     */
    public static Intent buildUriIntent(Context context, Uri uri) {
        // DEFAULT category plus setPackage confine resolution to this app's own activities.
        // NEW_TASK is required because context may be a non-Activity Context such as the
        // Application.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory("android.intent.category.DEFAULT");
        intent.setPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // The scheme is lower-cased so HTTP and Https also take the web branch. A relative Uri has
        // a null scheme and is set unchanged.
        String scheme = uri.getScheme();
        if (scheme != null) {
            scheme = scheme.toLowerCase();
        }
        if (TextUtils.equals("http", scheme) || TextUtils.equals("https", scheme)) {
            // appendQueryParameter percent-encodes the whole original address, including its own
            // query, so it survives as one url value.
            Uri.Builder builder = Uri.parse("velrodor://web").buildUpon();
            builder.appendQueryParameter("url", uri.toString());
            intent.setData(builder.build());
        } else {
            intent.setData(uri);
        }
        return intent;
    }

    /**
     * 判断给定的链接是否是Scheme的相对路径
     *
     * @param link 链接
     */
    public static boolean isSchemeLink(String link) {
        // Trimming first makes whitespace-only input count as empty and return false. These prefix
        // checks are case-sensitive, unlike the scheme check in buildUriIntent.
        String url = TextUtils.isEmpty(link) ? "" : link.trim();
        return (!TextUtils.isEmpty(url) && (url.startsWith("velrodor") || url.startsWith("iwin") || url.startsWith("openurl") || MacroUrlBuilder.isMacroUrl(url)));
    }

    /**
     * 处理Scheme的相对路径的宏，以及旧版本的Scheme的相对路径
     *
     * @param link    Scheme的相对路径
     */
    public static String resolveLink(Context context, String link) {
        // At most one rewrite applies, tried in this order: openurl, then iwin, then macros. A
        // link matching none is returned untouched and, unlike in buildIntent, untrimmed.
        if (!TextUtils.isEmpty(link)) {
            if (link.startsWith("openurl")) {
                // The converters return an empty string for forms they do not map, and the openurl
                // one can also return null.
                link = convertOpenUrlLink(link);
            } else if (link.startsWith("iwin")) {
                link = convertIwinLink(link);
            } else if (MacroUrlBuilder.isMacroUrl(link)) {
                link = MacroUrlBuilder.replaceMacros(context, link);
            }
        }
        return link;
    }

    /**
     * 处理旧版本的iwin Scheme
     *
     * @param link 旧版本的iwin Scheme
     */
    private static String convertIwinLink(String link) {
        if (TextUtils.isEmpty(link)) {
            return "";
        }
        // The login check comes first, so a link containing both commands opens the login page.
        String startStr = "iwin://cmd=login";
        if (link.contains(startStr)) {
            return "velrodor://user/login";
        }

        startStr = "iwin://cmd=openf5";
        if (link.contains(startStr)) {
            try {
                // str drops the last four characters of the link, such as a .idx suffix. For
                // ...stockcode=ab1234.idx, idx0 points at a, setCode is ab and stockCode is 1234.
                String str = link.substring(0, link.length() - 4);
                int idx0 = link.indexOf("stockcode=") + 10;
                int idx1;
                if (link.endsWith("") || link.endsWith(".idx")) {
                    idx1 = idx0 + 2;
                    String setCode = str.substring(idx0, idx1);
                    String stockCode = str.substring(idx1);
                    return "velrodor://market/stock?setcode=" + getMarketIndex(setCode) + "&code=" + stockCode;
                } else if (link.endsWith("") || link.endsWith("") || link.endsWith(".the")) {
                    String stockCode = str.substring(idx0);
                    return "velrodor://market/stock?setcode=1&code=" + stockCode;
                }
            } catch (Exception e) {
                // Out-of-range substring indexes land here, and the method then falls through to
                // return an empty string.
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * 处理旧版本的openurl Scheme
     *
     * @param url 旧版本的openurl Scheme
     */
    private static String convertOpenUrlLink(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // The link is read as positional &-separated fields. The first holds the type and the
        // second the word passed on as an id. Later fields hold per-type values, each taken from a
        // fixed offset into its field.
        String[] strAry = url.split("&");
        // A link made only of & characters splits into an empty array, which this check turns into
        // an empty result.
        if (strAry == null || strAry.length == 0) {
            return "";
        }
        String openurl = "";
        int index = strAry[0].indexOf("") + 4;
        String type = strAry[0].substring(index);
        String word = "";
        // word stays empty without a second field; the same holds below for any field beyond the
        // array length.
        if (strAry.length > 1) {
            index = strAry[1].indexOf("") + 3;
            word = strAry[1].substring(index);
        }
        // Branches are tried top to bottom and the first match wins; all but the last few
        // comparisons are case-sensitive.
        if ("".equals(type)) {
            openurl = SchemeNavigator.buildAdvisorDetailUrl("", word, null);
        } else if ("".equals(type)) {
            String action = null;
            if (url.contains("") && strAry.length > 2) {
                index = strAry[2].indexOf("") + 4;
                action = strAry[2].substring(index);
            }
            openurl = "1".equals(action) ? SchemeNavigator.buildAdvisorDetailUrl("", word, "") : SchemeNavigator.buildAdvisorDetailUrl("", word, "");
        } else if ("".equals(type)) {
            openurl = SchemeNavigator.buildAdvisorMainUrl();
        } else if ("BINDPHONE".equals(type)) {
            openurl = "";
        } else if ("".equals(type)) {
            String search = null;
            if (strAry.length > 2) {
                index = strAry[2].indexOf("") + 4;
                search = strAry[2].substring(index);
            }
            String text = search.replaceAll("", "%25");
            try {
                // URLDecoder turns %XX sequences and + into characters. If this throws
                // UnsupportedEncodingException, the result is null rather than empty.
                openurl = URLDecoder.decode(text, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                openurl = null;
            }
        } else if ("".equals(type)) {
            String action = null;
            if (url.contains("") && strAry.length > 2) {
                index = strAry[2].indexOf("") + 4;
                action = strAry[2].substring(index);
            }
            // Actions 0 to 3 each choose a detail variant; any other or missing action leaves the
            // result empty.
            if ("0".equals(action)) {
                openurl = SchemeNavigator.buildAdvisorDetailUrl("", word, "");
            } else if ("1".equals(action)) {
                openurl = SchemeNavigator.buildAdvisorDetailUrl("", word, "");
            } else if ("2".equals(action)) {
                openurl = SchemeNavigator.buildAdvisorDetailUrl("", word, "");
            } else if ("3".equals(action)) {
                openurl = SchemeNavigator.buildAdvisorDetailUrl("", word, "");
            }
        } else if ("".equals(type)) {
            openurl = SchemeNavigator.buildViewDetailUrl(word, null);
        } else if ("GDLIST".equals(type)) {
            openurl = SchemeNavigator.buildAdvisorMainUrl();
        } else if ("".equals(type)) {
            openurl = SchemeNavigator.buildTipDetailUrl(word, null);
        } else if ("".equals(type)) {
            openurl = SchemeNavigator.buildChatUrl(1, word, word, null);
        } else if ("ZBLIST".equals(type)) {
            openurl = SchemeNavigator.buildAdvisorMainUrl();
        } else if ("TGLIST".equals(type)) {
            openurl = SchemeNavigator.buildAdvisorMainUrl();
        } else if ("ZHLIST".equals(type)) {
            openurl = SchemeNavigator.buildAdvisorMainUrl();
        } else if ("".equals(type)) {
            String stock = "";
            if (strAry.length > 2) {
                index = strAry[2].indexOf("") + 4;
                stock = strAry[2].substring(index);
            }
            String market = "";
            if (strAry.length > 3) {
                index = strAry[3].indexOf("") + 4;
                market = strAry[3].substring(index);
            }
            openurl = "velrodor://market/stock?setcode=" + market + "&code=" + stock;
        } else if ("".equals(type)) {
            openurl = "velrodor://market/block?type=all";
        } else if ("".equals(type)) {
            String stock = "";
            if (strAry.length > 2) {
                index = strAry[2].indexOf("") + 4;
                stock = strAry[2].substring(index);
            }
            openurl = "velrodor://market/stock?setcode=1&code=" + stock;
        } else if ("".equals(type)) {
            String style = "";
            if (strAry.length > 2) {
                index = strAry[2].indexOf("") + 4;
                style = strAry[2].substring(index);
            }
            // Style 1 maps to type=1 and style 2 to type=0; other styles leave the result empty.
            if ("1".equals(style)) {
                openurl = "velrodor://market/risefall?type=1";
            } else if ("2".equals(style)) {
                openurl = "velrodor://market/risefall?type=0";
            }
        } else if ("".equals(type)) {
            String action = "";
            if (strAry.length > 2) {
                index = strAry[2].indexOf("") + 4;
                action = strAry[2].substring(index);
            }
            try {
                // A missing or non-numeric action throws NumberFormatException, which the empty
                // catch absorbs, leaving the result empty. Values 0, 2 and 3 pick the tips, points
                // and circles pages; 1 and others pick nothing.
                int action_type = Integer.valueOf(action);
                if (action_type == 0) {
                    openurl = UrlConfig.personTipsUrl;
                } else if (action_type == 2) {
                    openurl = UrlConfig.personPointsUrl;
                } else if (action_type == 3) {
                    openurl = UrlConfig.personCirclesUrl;
                }
            } catch (Exception e) {
            }
        } else if ("".equals(type)) {
            openurl = "velrodor://market/tab?type=optional";
        } else if ("".equals(type)) {
            openurl = "velrodor://news/tab?type=headline";
        } else if ("".equals(type)) {
            openurl = "velrodor://market/l2";
        } else if ("".equals(type) || "FEEDBACK_PAGE".equals(type) || "".equalsIgnoreCase(type) || "".equalsIgnoreCase(type)) {
            //这些类型不跳转
        } else if ("".equalsIgnoreCase(type)) {
            String assetType = "";
            if (strAry.length > 2) {
                index = strAry[2].indexOf("") + 4;
                assetType = strAry[2].substring(index);
            }

            String subType = "";
            if (strAry.length > 3) {
                index = strAry[3].indexOf("") + 4;
                subType = strAry[3].substring(index);
            }
            // Missing fields leave empty values, so only an asset type X gives type=X&subType=.
            openurl = "velrodor://user/order?type=" + assetType + "&subType=" + subType;
        }
        // A type matching no branch returns the initial empty string, which buildIntent parses
        // into an empty Uri.
        return openurl;
    }

    /**
     * Null or empty input yields 0, as does any code that matches no branch.
     */
    private static int getMarketIndex(String marketSource) {
        if (TextUtils.isEmpty(marketSource)) {
            return 0;
        }
        int market = 0;
        if (marketSource.equalsIgnoreCase("")) {
            market = 0;
        } else if (marketSource.equalsIgnoreCase("")) {
            market = 1;
        } else if (marketSource.equalsIgnoreCase("")) {
            market = 2;
        } else if (marketSource.equalsIgnoreCase("")) {
            market = 3;
        } else if (marketSource.equalsIgnoreCase("")) {
            market = 4;
        } else if (marketSource.equalsIgnoreCase("")) {
            market = 5;
        } else if (marketSource.equalsIgnoreCase("")) {
            market = 6;
        } else if (marketSource.equalsIgnoreCase("")) {
            market = 7;
        } else if (marketSource.equalsIgnoreCase("")) {
            market = 8;
        } else if (marketSource.equalsIgnoreCase("")) {
            market = 9;
        } else if (marketSource.equalsIgnoreCase("")) {
            market = 10;
        } else if (marketSource.equalsIgnoreCase("")) {
            market = 11;
        } else if (marketSource.equalsIgnoreCase("")) {
            market = 12;
        } else if (marketSource.equalsIgnoreCase("")) {
            market = 13;
        } else if (marketSource.equalsIgnoreCase("")) {
            market = 14;
        } else if (marketSource.equalsIgnoreCase("")) {
            market = 15;
        } else if (marketSource.equalsIgnoreCase("")) {
            market = 16;
        } else if (marketSource.equalsIgnoreCase("")) {
            market = 17;
        }
        return market;
    }
}
