/*
 * Completion callback for one frame of a multi-frame image: it stores the loaded bitmap as a
 * drawable in its own slot of a shared array and bumps a shared counter. The callbacks for every
 * frame share the same drawables, index and states arrays, so the states are applied only when the
 * last frame finishes, whatever the finishing order.
 */
package com.meizu.flyme.activeview.views;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.meizu.flyme.activeview.elements.StatesImageView;
import com.meizu.flyme.activeview.listener.OnAsyncTaskListener;

import java.util.List;

class ActiveView$11 implements OnAsyncTaskListener {
    final Drawable[] val$drawables;
    final List val$frameElements;
    /**
     * Slot in val$drawables that this frame fills; writing by slot keeps frame order even when
     * loads finish out of order.
     */
    final int val$i;
    /**
     * One-element array used as a counter shared by all the frame callbacks for this
     * StatesImageView.
     */
    final int[] val$index;
    final StatesImageView val$statesImageView;
    final String[] val$states;
    final ActiveView this$0;

    ActiveView$11(ActiveView activeView, Drawable[] drawables, int i, int[] index, List frameElements, StatesImageView statesImageView, String[] states) {
        this.this$0 = activeView;
        this.val$drawables = drawables;
        this.val$i = i;
        this.val$index = index;
        this.val$frameElements = frameElements;
        this.val$statesImageView = statesImageView;
        this.val$states = states;
    }

    @Override
    public void onLoadFinished(AsyncTask task, Object result) {
        Bitmap builder = (Bitmap) result;
        this.val$drawables[this.val$i] = new BitmapDrawable(this.this$0.mContext.getResources(), builder);
        // With three frames the callbacks raise the count to 1, 2 and 3, and only the one that
        // reaches 3 calls setStates.
        int[] counter = this.val$index;
        counter[0] = counter[0] + 1;
        this.this$0.setLoadResFinished(task);
        // Apply the states once every frame has been loaded
        if (this.val$index[0] == this.val$frameElements.size()) {
            this.val$statesImageView.setStates(this.val$states, this.val$drawables);
        }
    }
}
