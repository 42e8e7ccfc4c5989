package com.meizu.flyme.activeview.listener;

/**
 * Told when ActiveView has finished updating its resource: type 7 is the download step, result 0
 * a failure (msg says why) and 1 a success.
 */
public interface OnUpdateListener {
    void onUpdateFinished(int type, int result, String msg);
}
