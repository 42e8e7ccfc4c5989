// Stand-in for the vendor pay SDK's file helper: makes the folders above a file path.
package com.meizu.open.pay.sdk.util;

import java.io.File;

public class FileUtil {
    public static boolean makeParentPath(String filePath) {
        File parent = new File(filePath).getParentFile();
        return parent == null || parent.isDirectory() || parent.mkdirs();
    }
}
