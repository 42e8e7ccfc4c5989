/*
 * Starts the system gallery picker or the camera with startActivityForResult, so the chosen image
 * or taken photo comes back to the activity under the given request code.
 */
package com.ixterio.moneysdk.ui.addtrans.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.ixterio.moneysdk.helper.MoneySDKFileProvider;

import java.io.File;

/**
 * Opens the gallery to pick a photo, or the camera to take one into a file.
 */
public class ImageIntentLauncher {

    private ImageIntentLauncher() {
    }

    public static void launchGallery(Activity activity, int requestCode) {
        // ACTION_PICK on the external images collection, limited to image types, returns the
        // picked image's uri in the result intent.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    public static void launchCamera(Activity activity, int requestCode, File file) {
        // The camera app gets a content uri from the SDK's file provider instead of a raw file
        // path.
        Uri uri = MoneySDKFileProvider.getContentUri(activity, file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // These flags let the camera app write the photo through the content uri and read it back.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }
}
