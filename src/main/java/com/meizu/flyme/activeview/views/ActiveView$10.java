/*
 * When the asynchronous bitmap load finishes, installs the bitmap as the captured SeekBar's thumb,
 * then reports the task finished to the owning ActiveView.
 */
package com.meizu.flyme.activeview.views;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.SeekBar;

import com.meizu.flyme.activeview.listener.OnAsyncTaskListener;

class ActiveView$10 implements OnAsyncTaskListener {
    final ActiveView this$0;
    final SeekBar val$progress;

    ActiveView$10(ActiveView activeView, SeekBar seekBar) {
        this.this$0 = activeView;
        this.val$progress = seekBar;
    }

    @Override
    public void onLoadFinished(AsyncTask task, Object result) {
        if (result instanceof Bitmap) {
            Bitmap builder = (Bitmap) result;
            BitmapDrawable btd = new BitmapDrawable(this.this$0.mContext.getResources(), builder);
            // Matching the drawable's target density to the bitmap's density keeps it from being
            // rescaled when drawn.
            btd.setTargetDensity(builder.getDensity());
            this.val$progress.setThumb(btd);
        }
        // Reached for any result, so a non-Bitmap or null result still counts the task as
        // finished.
        this.this$0.setLoadResFinished(task);
    }
}
