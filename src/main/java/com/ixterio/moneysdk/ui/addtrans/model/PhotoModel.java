package com.ixterio.moneysdk.ui.addtrans.model;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A transaction photo picked from a uri; copyTo stores it as the transaction's own image file.
 */
public class PhotoModel {
    private Uri uri;
    private Bitmap bitmap;
    private boolean deleted;

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** Forgets the picked photo. */
    public void reset() {
        uri = null;
        bitmap = null;
        deleted = false;
    }

    public void clear() {
        reset();
    }

    /** The transaction's photo is to be removed. */
    public void markDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public boolean isDeleted() {
        return deleted;
    }

    /** Copies the photo's bytes into the file; false when the uri cannot be read or the file written. */
    public boolean copyTo(ContentResolver resolver, File file) {
        if (uri == null) return false;
        File dir = file.getParentFile();
        if (dir != null) dir.mkdirs();
        try (InputStream in = resolver.openInputStream(uri)) {
            if (in == null) return false;
            try (OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
                return true;
            } catch (IOException e) {
                file.delete();
                return false;
            }
        } catch (IOException e) {
            return false;
        }
    }
}
