/*
 * Builds the file and directory paths the SDK uses for photos, icons, the log file and per-user
 * data. Photo and log paths start from the app's external files directory when
 * getExternalFilesPath yields one, and fall back to the internal files directory otherwise. When
 * UserDataStore.getAccount2 returns a non-empty account, photo and user-data paths get a subfolder
 * named after it. The internal path is looked up once and then kept in a static field.
 */
package com.ixterio.moneysdk.helper;

import android.os.Environment;
import android.text.TextUtils;

import com.ixterio.util.io.FileUtils2;
import com.ixterio.moneysdk.MoneySDK;
import com.ixterio.moneysdk.data.UserDataStore;
import com.ixterio.moneysdk.util.DateFormatUtil;

import java.io.File;
import java.util.Date;

public class AppPaths {
    /**
     * Empty until getInternalFilesPath first runs; after that it holds the internal files path, so
     * later calls skip the Context lookup.
     */
    private static String cachedFilesDir = "";

    public static File getTransImageFile() {
        return createImageFile("trans");
    }

    public static String getTransFilePath(String fileName) {
        return getTransDirPath() + File.separator + fileName;
    }

    public static File getTempImageFile() {
        return createImageFile("temp");
    }


    public static String getIconFilePath(String pathName) {
        return getIconDirPath() + File.separator + pathName;
    }


    private static File createImageFile(String type) {
        // getPhotoDirPath ends with a separator, so type becomes a child folder such as
        // .photo/<user>/temp. mkdirs creates that folder before the File is returned, but the
        // image file itself is not created here.
        File dir = new File(getPhotoDirPath() + type);
        FileUtils2.mkdirs(dir);
        return new File(dir, "local_" + DateFormatUtil
                .formatDate(new Date(System
                        .currentTimeMillis()), "")
                + ".jpg");
    }

    public static String getTransDirPath() {
        return getPhotoDirPath() + "trans";
    }

    public static String getIconDirPath() {
        return getPhotoDirPath() + "icons";
    }

    public static String getLogInfoPath() {
        String filesPath = getExternalFilesPath();
        if (TextUtils.isEmpty(filesPath)) {
            // The log file follows the same external-first rule as the photo folder.
            return getInternalFilesPath() + "/loginfo.txt";
        } else {
            return filesPath + "/loginfo.txt";
        }
    }

    /**
     * 获取用于存储外部储存器的路径，如果外部存储不可用，则返回null
     */
    public static String getExternalFilesPath() {
        // Stays null when storage is both unmounted and removable, or when getExternalFilesDir
        // returns null; callers check the result with TextUtils.isEmpty.
        String filesDir = null;
        boolean external = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable();
        if (external) {
            File externalFileDir = MoneySDK.sApplication.getExternalFilesDir(null);
            if (externalFileDir != null) {
                filesDir = externalFileDir.getAbsolutePath();
            }
        }
        return filesDir;
    }

    /**
     * 获取不需要用户授权的文件储存目录
     *
     * @return 必定返回一个有效目录地址
     */
    public static String getInternalFilesPath() {
        if (TextUtils.isEmpty(cachedFilesDir)) {
            File internalFileDir = MoneySDK.sApplication.getFilesDir();
            if (internalFileDir != null) {
                cachedFilesDir = internalFileDir.getAbsolutePath();
            }
            if (TextUtils.isEmpty(cachedFilesDir)) {
                // Last resort when getFilesDir gives nothing usable: the app-private path is built
                // from the package name, so the method never returns an empty string.
                cachedFilesDir = "/data/data/" + MoneySDK.sApplication.getPackageName() + "/files";
            }
        }
        return cachedFilesDir;
    }

    public static String getUserDataDirPath() {
        // Without an account the shared userdata folder is returned; otherwise each account gets
        // its own subfolder.
        String user = UserDataStore.getAccount2();
        String path = getInternalFilesPath() + "/userdata";
        if (TextUtils.isEmpty(user)) {
            return path;
        } else {
            return path + "/" + user;
        }
    }

    private static String getPhotoDirPath() {
        String filesPath = getExternalFilesPath();
        String photoDirPath = "";
        // The external branch uses a dot-prefixed folder name and the internal one does not. Both
        // end in a separator, so callers can append names directly.
        if (TextUtils.isEmpty(filesPath)) {
            photoDirPath = getInternalFilesPath() + "/photo/";
        } else {
            photoDirPath = filesPath + "/.photo/";
        }
        String user = UserDataStore.getAccount2();
        if (TextUtils.isEmpty(user)) {
            return photoDirPath;
        } else {
            return photoDirPath + user + File.separator;
        }
    }
}
