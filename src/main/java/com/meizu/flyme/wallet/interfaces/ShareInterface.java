package com.meizu.flyme.wallet.interfaces;

/** Outcome of a share: sent, cancelled or failed, and whether the target app opened. */
public interface ShareInterface {
    void shareSuccess(int code, String msg);

    void shareCancel(int code, String msg);

    void shareError(int code, String msg);

    void openSuccess(int code, String msg);

    void openError(int code, String msg);
}
