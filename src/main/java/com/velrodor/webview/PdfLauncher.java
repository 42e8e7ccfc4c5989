/*
 * Starts UPPDFViewerActivity2 with the URL in the "url" extra, which that activity reads when the
 * intent has no data URI.
 */
package com.velrodor.webview;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * 打开PDF下载展示页面
 */
public final class PdfLauncher {

    static void launch(Context context, String url) {
        // A null or empty URL starts nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Intent intent = new Intent(context, UPPDFViewerActivity2.class);
        // Needed because the context may not be an Activity, and Android requires a new task then.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

}
