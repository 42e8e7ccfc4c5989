/*
 * Builds one line describing the app and device: package, version, model, maker, screen size,
 * brand and build, API level, channel and device id, and an SDK tag. Fields are joined with "&"
 * and sub-fields with "_". sanitizeField rewrites those and the other separator characters inside
 * values, so the joins stay unambiguous. getScreenSize supplies the size in the device's natural
 * orientation.
 */
package com.velrodor.investmentadviser.helpers;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

public final class DeviceInfo2 {

    // 获得 SDK 信息，渠道参数为空
    public static String getSdkInfo(Context ctx) {
        // Empty channel and device id give the part "CHID=_".
        return buildSdkInfo(ctx, "advisersdk", "", "");
    }

    // 获得 SDK 信息，带渠道参数
    public static String getSdkInfoWithChannel(Context ctx, String mainCid, String deviceId) {
        return buildSdkInfo(ctx, "advisersdk", mainCid, deviceId);
    }

    private static String buildSdkInfo(Context ctx, String sdkTag,
                                       String mainCid, String deviceId) {
        PackageManager manager = ctx.getPackageManager();
        int appVersionCode = 0;
        String appVersionName = null;
        // When the lookup fails, code stays 0 and name stays null; sanitizeField turns the null
        // into "".
        try {
            PackageInfo info = manager.getPackageInfo(ctx.getPackageName(), 0);
            appVersionCode = info.versionCode;
            appVersionName = info.versionName;
        } catch (Exception e) {
            // ignore
        }
        // One builder for every sanitizeField call below; each call clears it first and returns
        // its own String, so earlier results are not changed by later calls.
        StringBuilder stringBuilder = new StringBuilder(64);
        String packageName = ctx.getPackageName();
        String versionName = sanitizeField(stringBuilder, appVersionName);
        String model = sanitizeField(stringBuilder, Build.MODEL);
        String manufacturer = sanitizeField(stringBuilder, Build.MANUFACTURER);
        int[] screenSize = getScreenSize(ctx);
        String screenSizeStr = screenSize[0] + "_" + screenSize[1];
        String brand = sanitizeField(stringBuilder, Build.BRAND);
        String buildNumber = sanitizeField(stringBuilder, Build.VERSION.INCREMENTAL);
        String androidVersion = String.valueOf(Build.VERSION.SDK_INT);
        String mainCidField = "CHID=" + sanitizeField(stringBuilder, mainCid);
        String deviceIdField = "_" + sanitizeField(stringBuilder, deviceId);
        String sdkField = sdkTag;

        // Shape of the result, e.g.
        // "pkg&12_1.2&Model&Maker&1080_2340&Brand_inc&29&CHID=cid_dev&SDK=advisersdk".
        return packageName
                + "&" + appVersionCode
                + "_" + versionName
                + "&" + model
                + "&" + manufacturer
                + "&" + screenSizeStr
                + "&" + brand
                + "_" + buildNumber
                + "&" + androidVersion
                + "&" + mainCidField + deviceIdField
                + "&SDK=" + sdkField;
    }

    // 转义字段中的 / & | = _ 字符
    public static String sanitizeField(StringBuilder stringBuilder, String field) {
        if (TextUtils.isEmpty(field)) {
            return "";
        }

        // Cleared because the builder still holds the previous field's text.
        stringBuilder.setLength(0);
        field = field.trim();
        boolean hasSpecialChar = false;
        for (int i = 0; i < field.length(); i++) {
            char ch = field.charAt(i);
            // Nothing is copied until the first special character. Then the characters before it
            // are copied once, and every later one goes through the switch. A field with none
            // comes back trimmed, without copying. Example: "a_b&c" becomes "a-b#20c".
            if (!hasSpecialChar && (ch == '/' || ch == '&' || ch == '|' || ch == '=' || ch == '_')) {
                for (int j = 0; j < i; j++) {
                    stringBuilder.append(field.charAt(j));
                }
                hasSpecialChar = true;
            }

            if (hasSpecialChar) {
                switch (ch) {
                    case '&':
                        stringBuilder.append('#').append("20");
                        break;
                    case '=':
                        stringBuilder.append('#').append("40");
                        break;
                    case '_':
                        stringBuilder.append("-");
                        break;
                    case '|':
                        stringBuilder.append('#').append("30");
                        break;
                    case '/':
                        stringBuilder.append('#').append("10");
                        break;
                    default:
                        stringBuilder.append(ch);
                }
            }
        }

        return hasSpecialChar ? stringBuilder.toString() : field;
    }

    // 获得屏幕尺寸，横屏时交换宽高
    public static int[] getScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point point = null;
        if (display != null) {
            point = new Point();
            display.getSize(point);

            int rotation = display.getRotation();
            // At 90 or 270 degrees getSize reports the rotated size, so swapping gives the size at
            // rotation 0, e.g. 2340x1080 in landscape becomes 1080x2340.
            if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
                int temp = point.x;
                point.x = point.y;
                point.y = temp;
            }
            return new int[]{point.x, point.y};

        } else {
            // With no default display the info string gets "0_0".
            return new int[]{0, 0};
        }
    }

}
