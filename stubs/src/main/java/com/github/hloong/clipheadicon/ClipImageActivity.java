/*
 * Stand-in for the avatar crop screen of the clipheadicon library (JitPack, not on Maven Central): crops the
 * image at "pass_path" to its centred square, writes it to the app's cache and answers its path as
 * "result_path" (result code 1005); an unreadable image cancels.
 */
package com.github.hloong.clipheadicon;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ClipImageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bitmap source = BitmapFactory.decodeFile(getIntent().getStringExtra("pass_path"));
        if (source == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        int side = Math.min(source.getWidth(), source.getHeight());
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2, side, side);
        File out = new File(getCacheDir(), "clip_result.jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            square.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            setResult(RESULT_OK, new Intent().putExtra("result_path", out.getAbsolutePath()));
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
