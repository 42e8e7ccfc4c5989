/*
 * Runs one sync pass on a background thread at lowered priority, in the mode set at construction.
 * Mode 1 loads and applies local data through SyncWorker, then signals SyncEntityManager; mode 2
 * fetches remote data if the network check passes and then finishes the remote step; any other
 * mode does nothing. running is true only while run executes. url and token are cleared after
 * every run, so they must be set again before the next one.
 */
package cn.com.xy.sms.sdk.service.sync;

import android.os.Process;

import cn.com.xy.sms.sdk.db.entity.sync.SyncEntityManager;
import cn.com.xy.sms.sdk.net.NetUtil;

public final class SyncTask implements Runnable {
    private static int MODE_LOCAL = 1;
    private static int MODE_NETWORK = 2;
    public String url = null;
    public String token = null;
    public boolean running = false;
    private int mode = 0;

    private SyncTask() {
    }

    public SyncTask(int mode) {
        this.mode = mode;
    }

    private void syncFromNetwork() {
        try {
            if (NetUtil.checkAccessNetWork(2)) {
                SyncWorker.fetchRemote(this.token, this.url);
            }
            // finishRemote is called even when the network check fails.
            SyncWorker.finishRemote();
        } catch (Throwable e) {
            e.getMessage();
        }
    }

    private void syncLocal() {
        SyncWorker.loadLocal(this.token, this.url, false);
        SyncWorker.applyLocal(this.token, this.url, false);
        SyncEntityManager.onSyncDone();
        synchronized (this) {
            SyncWorker.busy = false;
        }
    }

    private void clearState() {
        this.url = null;
        this.token = null;
    }

    public final void run() {
        try {
            Process.setThreadPriority(10);
            this.running = true;
            if (this.mode == MODE_LOCAL) {
                syncLocal();
            } else if (this.mode == MODE_NETWORK) {
                syncFromNetwork();
            }
        } catch (Throwable e) {
            e.getMessage();
        } finally {
            this.running = false;
            clearState();
        }
    }
}
