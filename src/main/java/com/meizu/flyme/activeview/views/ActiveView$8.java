/*
 * When a SeekBar's background bitmap finishes loading, swaps it into the background layer of the
 * captured LayerDrawable and reinstalls that LayerDrawable as the SeekBar's progress drawable. The
 * owning ActiveView is told the task finished whatever the result.
 */
package com.meizu.flyme.activeview.views;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.AsyncTask;
import android.widget.SeekBar;

import com.meizu.flyme.activeview.listener.OnAsyncTaskListener;

class ActiveView$8 implements OnAsyncTaskListener {
    final LayerDrawable val$layerDrawable;
    final SeekBar val$progress;
    final ActiveView this$0;

    ActiveView$8(ActiveView activeView, LayerDrawable layerDrawable, SeekBar seekBar) {
        this.this$0 = activeView;
        this.val$layerDrawable = layerDrawable;
        this.val$progress = seekBar;
    }

    @Override
    public void onLoadFinished(AsyncTask task, Object result) {
        if (result instanceof Bitmap) {
            android.graphics.Bitmap builder = (android.graphics.Bitmap) result;
            BitmapDrawable btd = new BitmapDrawable(this.this$0.mContext.getResources(), builder);
            btd.setTargetDensity(builder.getDensity());
            // android.R.id.background
            this.val$layerDrawable.setDrawableByLayerId(16908288, btd);
            // A constant state lets the SeekBar get a fresh instance built from the updated
            // layers; without one, the same LayerDrawable object is set directly.
            Drawable.ConstantState constantState = this.val$layerDrawable.getConstantState();
            if (constantState == null) {
                this.val$progress.setProgressDrawable(this.val$layerDrawable);
            } else {
                this.val$progress.setProgressDrawable(constantState.newDrawable(this.this$0.getResources()));
            }
        }
        // Called even when the result is not a Bitmap, so failed loads still count as finished.
        this.this$0.setLoadResFinished(task);
    }
}
