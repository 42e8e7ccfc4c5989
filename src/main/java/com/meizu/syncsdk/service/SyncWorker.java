/*
 * Drives sync rounds on a background thread: start launches run, quit lowers the mRunning flag and
 * stops whichever sync logic is current, and restart waits for the old thread to end before
 * starting again. run walks the stored models, hands each enabled one to syncModel, gathers the
 * SyncExceptions of the whole round and reports once through the listener. The logic fields are
 * shared with callers on other threads and are guarded by this object's monitor, while mRunning is
 * volatile and read without the lock.
 */
package com.meizu.syncsdk.service;

import android.content.Context;

import com.meizu.flyme.internet.log.Logger;
import com.meizu.gslb.GslbHttpClientProxy;
import com.meizu.gslb.GslbSimpleRequest;
import com.meizu.gslb.GslbUrlConnResponse;
import com.meizu.syncsdk.SyncConfig;
import com.meizu.syncsdk.SyncException;
import com.meizu.syncsdk.SyncManager;
import com.meizu.syncsdk.SyncModel;
import com.meizu.syncsdk.SyncModelManager;
import com.meizu.syncsdk.bean.SyncItemResult;
import com.meizu.syncsdk.interfaces.ISyncDataAdapterFactory;
import com.meizu.syncsdk.interfaces.ISyncListener;
import com.meizu.syncsdk.logic.FileSyncLogic;
import com.meizu.syncsdk.logic.FourSyncLogic;
import com.meizu.syncsdk.logic.OneSyncLogic;
import com.meizu.syncsdk.model.SyncStrategy;
import com.meizu.syncsdk.model.SyncType;
import com.meizu.syncsdk.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs one sync round on its own thread: every stored model whose switch is on, in order, through
 * the one-step exchange (which the server may turn into the four-step one) or, for attachment
 * models, the file exchange. A model that has never synced (anchor "0") starts slow. Exceptions of
 * all models are reported together at the end; a round without any ends with onAfterSync.
 */
public class SyncWorker implements Runnable {
    private static final String TAG = SyncWorker.class.getSimpleName();

    private final Context mContext;
    private final ISyncListener mListener;
    private boolean mAutoSync;
    /**
     * Written by quit on the caller's thread and read by the worker thread, hence volatile.
     */
    private volatile boolean mRunning;
    /**
     * Last thread started; read and replaced only under this object's lock.
     */
    private Thread mThread;
    private OneSyncLogic mOneLogic;
    private FourSyncLogic mFourLogic;
    private FileSyncLogic mFileLogic;

    public SyncWorker(Context context, ISyncListener listener) {
        mContext = context;
        mListener = listener;
    }

    public void setAutoSync(boolean autoSync) {
        mAutoSync = autoSync;
    }

    public synchronized void start() {
        // A start while a round is still running is ignored; a finished thread is replaced by a
        // new one.
        if (mThread != null && mThread.isAlive()) {
            return;
        }
        // Setting the flag before the thread starts undoes any earlier quit, so the first check in
        // run sees true.
        mRunning = true;
        mThread = new Thread(this, "SyncWorker");
        mThread.start();
    }

    /** Asks the running round to stop at its next check; it ends with STOP_SYNC_EXCEPTION. */
    public synchronized void quit() {
        // Nothing is interrupted or joined; the round stops when the loop in run next checks the
        // flag or when the current logic notices its own flag.
        mRunning = false;
        // Each logic field may be null between phases; setLogics stops a logic installed after
        // this call.
        if (mOneLogic != null) mOneLogic.setRunning(false);
        if (mFourLogic != null) mFourLogic.setRunning(false);
        if (mFileLogic != null) mFileLogic.setRunning(false);
    }

    /** Starts a new round once the stopped one has ended. */
    public void restart() {
        Thread old;
        synchronized (this) {
            // mThread is read under the lock, but the join happens outside it, because the worker
            // needs the lock in setLogics and at the end of run and could not finish while restart
            // held it.
            old = mThread;
        }
        // A thread joining itself would never return, so restart called on the worker thread skips
        // the join; start then returns early because that thread is still alive.
        if (old != null && old != Thread.currentThread()) {
            try {
                old.join();
            } catch (InterruptedException e) {
                // Restores the interrupt flag and returns without starting a new round.
                Thread.currentThread().interrupt();
                return;
            }
        }
        // restart does not call quit, so if the old round is still running, the join waits for it
        // to end on its own.
        start();
    }

    @Override
    public void run() {
        Logger.e(TAG, "sync start, auto : " + mAutoSync);
        // Reported before any model is read, even in a round that stops at the first check.
        mListener.onBeforeSync();
        List<SyncException> exceptions = new ArrayList<>();
        try {
            // One HTTP proxy is shared by every model of the round.
            GslbHttpClientProxy<GslbUrlConnResponse, GslbSimpleRequest> proxy = new GslbHttpClientProxy<>();
            for (SyncModel model : SyncModelManager.get().getSyncModelList(mContext)) {
                // The flag is checked only between models; the stop exception leaves the loop
                // through the outer catch.
                if (!mRunning) {
                    throw new SyncException(SyncException.Code.STOP_SYNC_EXCEPTION, " sync stop !");
                }
                // Models switched off are skipped silently, without onModelSyncStart.
                if (!PreferenceUtil.getSyncModelSwitch(mContext, model.getName())) {
                    continue;
                }
                mListener.onModelSyncStart(model.getName());
                SyncConfig config = new SyncConfig(mContext, model, proxy);
                try {
                    syncModel(config);
                } catch (SyncException e) {
                    // A stop ends the whole round, while any other SyncException is kept and the
                    // loop moves on to the next model.
                    if (e.getCode() == SyncException.Code.STOP_SYNC_EXCEPTION) {
                        throw e;
                    }
                    config.addSyncException(e);
                } catch (RuntimeException e) {
                    Logger.e(TAG, String.valueOf(e));
                    config.addSyncException(new SyncException(SyncException.Code.RUNTIME_EXCEPTION, e));
                }
                // Takes everything the model's config holds, including the exception added just
                // above.
                exceptions.addAll(config.getSyncExceptions());
            }
        } catch (SyncException e) {
            // Exceptions already gathered from earlier models are kept alongside the stop
            // exception.
            exceptions.add(e);
        }
        // Dropping the logic objects under the lock means a later quit does not touch finished
        // logic.
        synchronized (this) {
            mOneLogic = null;
            mFourLogic = null;
            mFileLogic = null;
        }
        // onAfterSync only when no model produced any exception; otherwise a single
        // onSyncException call carries all of them.
        if (exceptions.isEmpty()) {
            mListener.onAfterSync();
        } else {
            mListener.onSyncException(exceptions.toArray(new SyncException[0]));
        }
    }

    private void syncModel(SyncConfig config) throws SyncException {
        SyncModel model = config.getSyncModel();
        String anchor = PreferenceUtil.getLastAnchor(mContext, model.getName());
        // A stored anchor equal to NO_ANCHOR means slow sync; any other value means fast.
        config.setSyncType(PreferenceUtil.NO_ANCHOR.equals(anchor) ? SyncType.SLOW : SyncType.FAST);
        ISyncDataAdapterFactory.ISyncAdapter adapter =
                SyncManager.get().getSyncDataAdapterFactory().newAdapter(config);
        config.setSyncAdapter(adapter);
        // The adapter's local query must run with the type just set, before any logic starts.
        query(config);

        // Attachment models use a fixed order: exchange, then an optional re-query and a second
        // exchange if the server asked to switch type, then upload, download and result.
        if (model.getType() == SyncModel.Type.FILE) {
            FileSyncLogic file = new FileSyncLogic(config);
            setLogics(null, null, file);
            file.fileSync();
            if (config.isSwitchSyncType()) {
                // The switch flag is cleared before the re-query, so the same switch is not acted
                // on twice.
                config.setSwitchSyncType(false);
                query(config);
                file.fileSync();
            }
            file.upLoadFiles();
            file.downLoadFiles();
            file.fileResult();
            return;
        }

        // Every model begins with the one-step strategy; oneSync may change it to FOUR.
        config.setSyncStrategy(SyncStrategy.ONE);
        OneSyncLogic one = new OneSyncLogic(config);
        setLogics(one, null, null);
        // Records the type used for the local query, so a change made during the exchange can be
        // detected.
        SyncType queried = config.getSyncType();
        one.oneSync();
        // If the strategy is still ONE, the one-step exchange has completed the model.
        if (config.getSyncStrategy() != SyncStrategy.FOUR) {
            return;
        }
        FourSyncLogic four = new FourSyncLogic(config);
        // Installs the four-step logic in place of the one-step logic, so quit reaches the phase
        // now running.
        setLogics(null, four, null);
        four.request();
        // Queries the local data again if the type changed or a switch was requested; for example,
        // a FAST query followed by a server demand for SLOW runs querySlow before submit.
        if (config.getSyncType() != queried || config.isSwitchSyncType()) {
            config.setSwitchSyncType(false);
            query(config);
        }
        // The steps run in this order: submit local changes, fetch the server's items, then apply
        // them through result.
        four.submit();
        List<SyncItemResult> results = four.get();
        four.result(results);
    }

    private void query(SyncConfig config) throws SyncException {
        if (config.getSyncType() == SyncType.FAST) {
            config.getSyncAdapter().queryFast();
        } else {
            config.getSyncAdapter().querySlow();
        }
    }

    /**
     * Shares the lock with quit; if quit ran before this logic was installed, mRunning is already
     * false and the new logic is stopped at once.
     */
    private synchronized void setLogics(OneSyncLogic one, FourSyncLogic four, FileSyncLogic file) {
        mOneLogic = one;
        mFourLogic = four;
        mFileLogic = file;
        if (!mRunning) {
            quit();
        }
    }
}
