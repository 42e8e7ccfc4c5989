/*
 * Static Android helpers: one converts dp to whole pixels using the context's display metrics, the
 * other hands a local PDF file to an external app that handles the PDF type, with a variant that
 * also finishes the calling activity.
 */
package com.velrodor.investmentadviser.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.util.TypedValue;

import java.io.File;

public class AndroidUtils {
    // dp 转 px，失败时返回 0
    public static int dpToPx(Context ctx, float dp) {
        try {
            // applyDimension multiplies dp by the display density and the cast truncates toward
            // zero; e.g. 10 dp at density 1.5 gives 15, and 1.3 dp at 1.5 gives 1 (1.95
            // truncated).
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                    ctx.getResources().getDisplayMetrics());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 用外部应用打开PDF
     */
    public static void openPdf(Context ctx, File file) {
        if (ctx == null || file == null || !file.exists())
            return;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK lets the intent start from a context that is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri;
            if (Build.VERSION.SDK_INT >= 24) {
                uri = FileProvider.getUriForFile(ctx, ctx.getPackageName() + ".fileprovider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(file);
            }
            intent.setDataAndType(uri, "application/pdf");
            ctx.startActivity(intent);
        } catch (Exception e) {
            // Failures, including having no installed app that views PDFs, are only logged; the
            // caller is not told.
            Log.e("WebView", "Open PDF Fail.");
        }
    }

    /**
     * 打开PDF并结束当前 activity
     */
    public static void openPdfAndFinish(Activity activity, File file) {
        openPdf(activity, file);
        // finish runs even when openPdf returned early for a missing file or failed to start a
        // viewer.
        activity.finish();
    }
}
