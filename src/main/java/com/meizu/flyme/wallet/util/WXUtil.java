package com.meizu.flyme.wallet.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.meizu.flyme.wallet.interfaces.ShareInterface;
import com.meizu.flyme.wallet.module.ShareBtnBean;

/**
 * Shares a web page: "copy link" puts the address on the clipboard; every other target hands title,
 * text and address to the system share sheet (the social apps' own SDKs are not part of the app).
 */
public class WXUtil {

    private static WXUtil sInstance;
    private Context mContext;

    private WXUtil(Context context) {
        mContext = context;
    }

    public static synchronized WXUtil getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new WXUtil(context);
        } else {
            sInstance.mContext = context;
        }
        return sInstance;
    }

    public void share(ShareBtnBean.SHARE_MEDIA media, String url, String title, String description, String thumbUrl,
                      ShareInterface callback) {
        if (TextUtils.isEmpty(url)) {
            callback.shareError(-1, "no url");
            return;
        }
        if (media == ShareBtnBean.SHARE_MEDIA.COPYURL) {
            ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setPrimaryClip(ClipData.newPlainText(title, url));
            callback.shareSuccess(0, "copied");
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, (TextUtils.isEmpty(description) ? "" : description + "\n") + url);
        Intent chooser = Intent.createChooser(send, title);
        if (!(mContext instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            mContext.startActivity(chooser);
            callback.openSuccess(0, media.name());
        } catch (Exception e) {
            callback.shareError(-1, e.getMessage());
        }
    }

    /** Lets go of the screen that shared last. */
    public synchronized void destroy() {
        if (sInstance == this) {
            sInstance = null;
        }
        mContext = null;
    }
}
