/*
 * When a SeekBar's progress bitmap finishes loading, wraps it in a ClipDrawable, puts it in the
 * progress layer of the captured LayerDrawable and reinstalls the layers as the SeekBar's progress
 * drawable. The ClipDrawable reveals only the fraction of the bitmap that matches its level, and
 * the SeekBar sets that level from its progress.
 */
package com.meizu.flyme.activeview.views;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.AsyncTask;
import android.widget.SeekBar;

import com.meizu.flyme.activeview.listener.OnAsyncTaskListener;

class ActiveView$9 implements OnAsyncTaskListener {
    final LayerDrawable val$layerDrawable;
    final SeekBar val$progress;
    final ActiveView this$0;

    ActiveView$9(ActiveView activeView, LayerDrawable layerDrawable, SeekBar seekBar) {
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
            // Clip horizontally, anchored on the left
            ClipDrawable clipDrawable = new ClipDrawable(btd, 3, 1);
            // android.R.id.progress
            this.val$layerDrawable.setDrawableByLayerId(16908301, clipDrawable);
            // With a constant state the SeekBar receives a new drawable built from the updated
            // layers; otherwise it gets this LayerDrawable itself.
            Drawable.ConstantState constantState = this.val$layerDrawable.getConstantState();
            if (constantState == null) {
                this.val$progress.setProgressDrawable(this.val$layerDrawable);
            } else {
                this.val$progress.setProgressDrawable(constantState.newDrawable(this.this$0.getResources()));
            }
        }
        // Runs for every result, Bitmap or not, so the owning ActiveView can count this load as
        // done.
        this.this$0.setLoadResFinished(task);
    }
}
