/*
 * Fills a PhotoModel after the camera or the gallery returns a result, decoding the image at no
 * more than 1024 px on a side and 2097152 pixels in all.
 */
package com.ixterio.moneysdk.ui.addtrans.launcher;

import android.app.Activity;
import android.content.Intent;

import com.ixterio.moneysdk.ui.addtrans.image.BitmapLoader;
import com.ixterio.moneysdk.ui.addtrans.model.PhotoModel;

/**
 * Takes the photo that the camera wrote or the gallery picked into the model.
 */
public class PhotoResultHandler {

    private PhotoResultHandler() {
    }

    public static void handleCameraResult(Activity activity, PhotoModel model) {
        // The camera wrote into the file behind the uri already stored in the model, so only the
        // bitmap is set here.
        model.setBitmap(BitmapLoader.decodeBitmap(1024, 2 * 1024 * 1024, model.getUri(), activity.getContentResolver()));
    }

    public static void handleGalleryResult(Intent data, Activity activity, PhotoModel model) {
        // For the gallery the picked uri comes from the result intent, and it replaces the model's
        // uri before decoding.
        model.setUri(data.getData());
        model.setBitmap(BitmapLoader.decodeBitmap(1024, 2 * 1024 * 1024, data.getData(), activity.getContentResolver()));
    }
}
