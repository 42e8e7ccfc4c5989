package com.velrodor.hybrid;

import android.os.Handler;
import android.os.Message;

/**
 * Moves the top progress bar while a page loads: every 16 ms a step of a tenth of what is left before 95%, so the
 * bar slows down near the end until the page finishes and hides it.
 */
class ProgressBarCallback implements Handler.Callback {
    private static final int LIMIT = 950;
    final UPHybridFragment fragment;

    ProgressBarCallback(UPHybridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean handleMessage(Message msg) {
        int progress = fragment.mProgressBar.getProgress();
        if (progress < LIMIT) {
            fragment.mProgressBar.setProgress(progress + Math.max(1, (LIMIT - progress) / 10));
            fragment.mProgressBarHandler.sendEmptyMessageDelayed(0, 16);
        }
        return true;
    }
}
