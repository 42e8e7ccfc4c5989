/*
 * Builds an ampersand-separated parameter string that describes the app and the device. It holds
 * the package name and version fields, then, in the long form, model, maker, brand and SDK level.
 * A CHID channel pair follows, and the long form ends with a trailing caller value. Free-text
 * values pass through escapeParam so that separators inside them cannot split fields.
 */
package com.tormetra.login;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

/**
 * URL 参数
 */
public final class UrlParams {
    public UrlParams() {
    }

    /**
     * 生成 URL 参数串
     *
     * @param tafVersionName 附加在末尾的值
     * @param pfx 附加在应用版本号之后的值
     * @param appIdString 渠道标识第一段
     * @param channel 渠道标识第二段
     */
    public static String buildUrl(Context context, String tafVersionName, String pfx, String appIdString, String channel) {
        // Passes shorter as false, giving the long form with device fields and the trailing
        // tafVersionName.
        return buildUrl(context, tafVersionName, pfx, appIdString, channel, false);
    }

    /**
     * 生成 URL 参数串
     *
     * @param tafVersionName 附加在末尾的值
     * @param pfx 附加在应用版本号之后的值
     * @param appIdString 渠道标识第一段
     * @param channel 渠道标识第二段
     * @param shorter 是否为较短的地址
     */
    public static String buildUrl(Context context, String tafVersionName, String pfx, String appIdString, String channel, boolean shorter) {
        PackageManager packageManager = context.getPackageManager();

        int appVer = 0;
        String appVerName = null;

        // If the package lookup fails, appVer stays 0 and appVerName stays null, and escapeParam
        // turns the null into an empty string.
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            appVer = packageInfo.versionCode;
            appVerName = packageInfo.versionName;
        } catch (Exception e) {
            // ignored
        }

        StringBuilder sb = new StringBuilder(128);
        // Scratch buffer shared by all escapeParam calls; each call clears it and returns a
        // String, so reusing it across appends keeps earlier results intact.
        StringBuilder tempSb = new StringBuilder(64);

        sb.append("");

        sb.append(""); // 名称
        sb.append(context.getPackageName());

        sb.append("&");
        sb.append(""); // 应用版本
        // Version code, name, code again, then pfx. For example, code 12 and name 1.2.0 give
        // 12_1.2.0_12_ followed by pfx.
        sb.append(appVer);
        sb.append("_"); // 应用版本名称
        sb.append(escapeParam(tempSb, appVerName));
        sb.append("_"); // 应用版本号
        sb.append(appVer);
        sb.append("_");
        sb.append(pfx);

        // The short form leaves out these device fields and the trailing value below.
        if (!shorter) {
            sb.append("&");
            sb.append(""); // 机型
            sb.append(escapeParam(tempSb, Build.MODEL));
            sb.append("&");
            sb.append(""); // 厂商
            sb.append(escapeParam(tempSb, Build.MANUFACTURER));
            sb.append("&");
            sb.append(""); // 品牌
            sb.append(escapeParam(tempSb, Build.BRAND));
            sb.append("_"); // 增量版本
            sb.append(escapeParam(tempSb, Build.VERSION.INCREMENTAL));
            sb.append("&");
            sb.append(""); // 系统版本
            sb.append(Build.VERSION.SDK_INT);
        }

        sb.append("&");
        sb.append("CHID="); // App 渠道
        sb.append(escapeParam(tempSb, appIdString));
        sb.append("_"); // App 渠道码
        sb.append(escapeParam(tempSb, channel));

        if (!shorter) {
            sb.append("&");
            sb.append(""); // 额外的字符串
            // tafVersionName, like pfx above, is appended as given, without escaping.
            sb.append(tafVersionName);
        }

        return sb.toString();
    }

    /**
     * Returns "" for null or empty input and otherwise the trimmed text. Only when the text
     * contains / & | = or _ does it rebuild the text in sb, replacing those characters with #10,
     * #20, #30, #40 and '-'. For example, " a_b/c " trims to "a_b/c" and becomes "a-b#10c".
     */
    private static String escapeParam(StringBuilder sb, String param) {
        if (TextUtils.isEmpty(param)) {
            return "";
        }

        sb.setLength(0);

        String ret = param.trim();
        boolean escape = false;

        for (int i = 0; i < ret.length(); i++) {
            char ch = ret.charAt(i);

            if (!escape && (ch == '/' || ch == '&' || ch == '|' || ch == '=' || ch == '_')) {
                // At the first special character the unchanged prefix is copied once; from then on
                // every character goes through the switch below.
                for (int j = 0; j < i; j++) {
                    sb.append(ret.charAt(j));
                }

                escape = true;
            }

            if (escape) {
                switch (ch) {
                    case '/':
                        sb.append("#10");
                        break;
                    case '&':
                        sb.append("#20");
                        break;
                    case '|':
                        sb.append("#30");
                        break;
                    case '=':
                        sb.append("#40");
                        break;
                    case '_':
                        sb.append("-");
                        break;
                    default:
                        sb.append(ch);
                        break;
                }
            }
        }


        if (escape) {
            ret = sb.toString();
        }

        return ret;
    }
}
