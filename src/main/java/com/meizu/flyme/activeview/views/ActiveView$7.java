/*
 * Completion callback for an asynchronous Lottie composition load: it hands the composition to the
 * captured LottieView and sets it looping.
 */
package com.meizu.flyme.activeview.views;

import android.os.AsyncTask;

import com.airbnb.lottie.LottieComposition;
import com.meizu.flyme.activeview.elements.LottieView;
import com.meizu.flyme.activeview.listener.OnAsyncTaskListener;

class ActiveView$7 implements OnAsyncTaskListener {
    final LottieView val$lottieView;
    final ActiveView this$0;

    ActiveView$7(ActiveView activeView, LottieView lottieView) {
        this.this$0 = activeView;
        this.val$lottieView = lottieView;
    }

    @Override
    public void onLoadFinished(AsyncTask task, Object result) {
        LottieComposition composition = (LottieComposition) result;
        if (composition != null && this.val$lottieView != null) {
            this.val$lottieView.setContentComposition(composition);
            this.val$lottieView.loop(true);
            // Only reached when both the composition and the view are non-null, so a null result
            // leaves the task unreported.
            this.this$0.setLoadResFinished(task);
        }
    }
}
