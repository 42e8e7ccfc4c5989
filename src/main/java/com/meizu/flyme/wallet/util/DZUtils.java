package com.meizu.flyme.wallet.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.meizu.flyme.wallet.card.activity.WebViewActivity;
import com.meizu.flyme.wallet.module.BaseBean;
import com.meizu.flyme.wallet.module.MessageBean;
import com.meizu.flyme.wallet.module.ShareBtnBean;
import com.meizu.flyme.wallet.ui.activity.login.LoginActivity;

import java.io.File;
import java.util.List;
import java.util.Locale;

/**
 * Small helpers of the util code base: time, counts, channel, APK install, share targets, and the
 * push-click and sign-in routing.
 */
public class DZUtils {

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /** "980阅读", "1.2万阅读". */
    public static String getReadCount(int count) {
        return formatCount(count) + "阅读";
    }

    /** "980次播放", "1.2万次播放". */
    public static String getVideoPlayCount(int count) {
        return formatCount(count) + "次播放";
    }

    private static String formatCount(int count) {
        return count >= 10000 ? String.format(Locale.CHINA, "%.1f万", count / 10000f) : String.valueOf(count);
    }

    /** The channel named by the manifest meta-data "UMENG_CHANNEL", or "default". */
    public static String getChannal(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object channel = info.metaData == null ? null : info.metaData.get("UMENG_CHANNEL");
            return channel == null ? "default" : channel.toString();
        } catch (Exception e) {
            return "default";
        }
    }

    /**
     * Installs an APK: a bare file name is one that DownLoadAPKService saved under the external
     * Download folder. From API 24 the installer gets it through the app's FileProvider.
     */
    public static void installFile(Context context, String filePath) {
        File file = new File(filePath);
        if (!file.isAbsolute()) {
            file = new File(new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS), filePath);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file),
                    "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Adds one share target per media, in the order given. */
    public static void addShareBtn(List<ShareBtnBean> list, ShareBtnBean.SHARE_MEDIA... medias) {
        for (ShareBtnBean.SHARE_MEDIA media : medias) {
            list.add(new ShareBtnBean(0, shareName(media), false, media));
        }
    }

    private static String shareName(ShareBtnBean.SHARE_MEDIA media) {
        switch (media) {
            case WEIXIN: return "微信";
            case WEIXIN_CIRCLE: return "朋友圈";
            case QQ: return "QQ";
            case QZONE: return "QQ空间";
            case SINA: return "微博";
            case COPYURL: return "复制链接";
            default: return "更多";
        }
    }

    /**
     * A failed answer while nobody is signed in opens the sign-in screen and returns true; the
     * caller then stops.
     */
    public static boolean netCheckToLogin(Context context, BaseBean bean) {
        if (bean == null || "1000".equals(bean.getResp_status()) || SPUtils.isLogin(context)) {
            return false;
        }
        Intent intent = new Intent(context, LoginActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    /** Opens a message's target: a web address in the web screen, else an activity class name. */
    public static void pushClick(Context context, MessageBean message) {
        if (message == null || TextUtils.isEmpty(message.getGoContent())) {
            return;
        }
        String target = message.getGoContent();
        Intent intent;
        if (target.startsWith("http://") || target.startsWith("https://")) {
            intent = new Intent(context, WebViewActivity.class).putExtra("url", target);
        } else {
            intent = new Intent().setClassName(context, target);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Starts an activity of this app by class name, with extra flags. */
    public static void openActivity(String activityName, int flags) {
        Context context = com.meizu.flyme.wallet.ui.base.InitApp.getAppContext();
        try {
            Intent intent = new Intent().setClassName(context, activityName);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | flags);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
