package com.meizu.flyme.wallet.interfaces;

/** Progress and outcome of one picture upload to the object store. */
public interface IOssListener {
    void onProgress(long currentSize, long totalSize);

    void ossSuccess(String imgUrl);

    void ossFail();
}
