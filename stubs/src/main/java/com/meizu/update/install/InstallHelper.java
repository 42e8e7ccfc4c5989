// Stand-in for the vendor app-update SDK: hands an APK to the system installer.
package com.meizu.update.install;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.meizu.update.UpdateInfo;

import java.io.File;

public class InstallHelper {
    public static void startSystemInstallActivity(Context context, String apkPath, UpdateInfo info) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
