/*
 * Defines the contract for a WebView file-chooser helper. Callers hand the page's upload callback
 * to a choose method and forward activity results with these request codes. enable, disable and
 * destroy control whether it launches anything.
 */
package com.meizu.flyme.wallet.hybrid.extention;

import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;

public interface FileUploadHandler {

    String TYPE_IMAGE= "image/";
    String TYPE_VIDEO="video/";
    /**
     * Wildcard type used for multiple selection and for accept types that are neither image nor
     * video.
     */
    String TYPE_MULTIPLE="*/*";
    int REQUEST_CODE_GET_CONTENT = 0x100;
    int REQUEST_CODE_TAKE_PHOTO = 0x101;
    int REQUEST_CODE_PICK_PICTURE = 0x102;
    int REQUEST_CODE_RECORD_VIDEO =0x103;

    void chooseFileForApiBelow21(ValueCallback<Uri> callback, boolean capture, String acceptType);

    void chooseFileForApi21(ValueCallback<Uri[]> callback, boolean getMultiple, boolean capture, String... types);

    boolean handleActivityResult(int requestCode, int resultCode, Intent intent);

    void enable();

    void disable();

    void destroy();
}
