/*
 * Writes a byte array to a new file in the app cache directory, named "temp" plus the current
 * milliseconds with a ".jpg" ending, and returns the file. If writing fails, the partial file is
 * deleted and the IOException is rethrown. The stream is closed in every case.
 */
package com.velrodor.sdk.user.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class TempFileWriter {

    public static File writeTempFile(Context context, byte[] bytes) throws IOException {
        File dir = context.getCacheDir();
        File temp = new File(dir, "temp" + System.currentTimeMillis() + ".jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(temp);
            fos.write(bytes);
            fos.flush();
        } catch (IOException e) {
            temp.delete();
            throw e;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return temp;
    }
}
