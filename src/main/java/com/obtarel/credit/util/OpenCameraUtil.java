/*
 * Starts the system camera with a FileProvider Uri for the target file, so the camera app writes
 * the photo there and the result comes back under requestCode.
 */
package com.obtarel.credit.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/** Opens the system camera to take a photo into the given file. */
public class OpenCameraUtil {
    /**
     * The context must be an Activity, because it is cast in order to start the camera for a
     * result.
     */
    public static void openCamera(Context context, String path, int requestCode) {
        File file = new File(path);
        if (file.getParentFile() != null) {
            // Creates the parent folders first so the camera app has somewhere to write.
            file.getParentFile().mkdirs();
        }
        // The authority must match a provider declared in the manifest, or getUriForFile throws
        // IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Grants the camera app write access to the Uri.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }
}
