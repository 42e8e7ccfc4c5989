/*
 * Runs one partial sync of an account book inside a local database transaction: local changes are
 * posted, the server's changes are applied, and the session is committed with a checksum check.
 * sync() first sends any abort left from an earlier run and always clears the saved session
 * afterwards. The shared SyncContext supplies the base URL, ids and flags. It also carries the
 * server session key (kept as the step) and the cookie between the sync, commit and abort
 * requests. Failures other than server errors trigger an abort, which is stored in AbortCache if
 * it cannot be sent.
 */
package com.ixterio.moneysdk.sync;

import android.text.TextUtils;
import android.util.Log;

import com.ixterio.moneysdk.data.BookSyncStore;
import com.ixterio.moneysdk.data.StatisticDataStore;
import com.ixterio.moneysdk.database.DbConfig;
import com.ixterio.moneysdk.database.MoneyDatabase;
import com.ixterio.moneysdk.event.EventBus2;
import com.ixterio.moneysdk.exception.BaseException;
import com.ixterio.moneysdk.http.NameValuePair;
import com.ixterio.moneysdk.http.RestfulHttpClient;
import com.ixterio.moneysdk.sync.exception.NetworkException;
import com.ixterio.moneysdk.sync.exception.SyncAbortException;
import com.ixterio.moneysdk.sync.exception.SyncCommitException;
import com.ixterio.moneysdk.sync.exception.SyncException;
import com.ixterio.moneysdk.sync.exception.SyncServerException;
import com.ixterio.moneysdk.sync.increment.IncrementSync;
import com.ixterio.moneysdk.sync.increment.SyncChecker;
import com.ixterio.moneysdk.sync.model.SyncContext;
import com.ixterio.moneysdk.sync.net.SyncHttp;
import com.ixterio.moneysdk.sync.photo.AbortCache;
import com.ixterio.moneysdk.sync.photo.SessionCache;
import com.ixterio.moneysdk.ui.addtrans.util.ErrorLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SyncEngine {
    private SyncContext state;

    public SyncEngine(SyncContext state) {
        this.state = state;
    }

    /**
     * Posts the changes as sync_data, with getTimestamp as accountbook_id and cancelled as
     * full_sync, and returns the server's sync_data. The returned session_key becomes the step and
     * is saved to SessionCache, so a run that stops before clearSession can still be aborted by
     * resendAbort. JSON and network failures become SyncException; other exceptions from the post
     * propagate unchanged.
     */
    private JSONObject partialSync(JSONObject jsonObject) throws SyncException {
        List<NameValuePair> headers = new ArrayList();
        headers.add(new NameValuePair("Authorization", RestfulHttpClient.authorizationHeader()));
        headers.add(new NameValuePair("Minor-Version", "1.0"));
        headers.add(new NameValuePair("Sync-Version", "1.0"));
        JSONObject partialJson = new JSONObject();
        try {
            partialJson.put("accountbook_id", state.getTimestamp());
            partialJson.put("accountbook_unique_id", state.getUrl());
            partialJson.put("full_sync", state.cancelled);
            partialJson.put("sync_data", jsonObject);
            String message = partialJson.toString();
            // A 1500-character body gets the Gzip-Flag header; a 1024-character one does not.
            if (message.length() > 1024) {
                headers.add(new NameValuePair("Gzip-Flag", "true"));
            }
            String url = state.getSessionKey() + "/v1/partial/sync ";
            message = SyncHttp.post(state, url, headers, message, null);
            partialJson = new JSONObject(message);
            url = partialJson.getString("session_key");
            state.setStep(url);
            SessionCache.getInstance().saveSessionState(state.getTimestamp(),
                    state.getStep(), state.getCookie(), "partial");
            return partialJson.getJSONObject("sync_data");
        } catch (JSONException ex1) {
            throw new SyncException(ex1.getMessage());
        } catch (NetworkException ex2) {
            throw new SyncException(ex2.getMessage());
        }
    }

    /**
     * An empty session key means no session was opened, so nothing is sent. The given cookie is
     * used only when the context has none, which lets a stored session be aborted later. A server
     * error is rethrown as is; JSON and network failures become SyncAbortException.
     */
    private static void abortPartialSync(SyncContext state, String sessionKey, String errorMsg,
                                         String cookie) throws SyncAbortException, SyncServerException {
        if (TextUtils.isEmpty(sessionKey)) {
            return;
        }
        if (TextUtils.isEmpty(state.getCookie())) {
            state.setCookie(cookie);
        }
        List<NameValuePair> headers = new ArrayList();
        headers.add(new NameValuePair("Accountbook-Id", String.valueOf(state.getTimestamp())));
        headers.add(new NameValuePair("Session-Key", sessionKey));
        JSONObject abortJson = new JSONObject();
        try {
            String requestMsg = errorMsg;
            // An empty reason is replaced by a fixed default so failure_reason is never empty.
            if (TextUtils.isEmpty(requestMsg)) {
                requestMsg = "未知错误";
            }
            abortJson.put("failure_reason", requestMsg);
        } catch (JSONException ex) {
            throw new SyncAbortException(ex.toString());
        }
        try {
            String url = state.getSessionKey() + "/v1/partial/abort";
            SyncHttp.post(state, url, headers, abortJson.toString(), null);
        } catch (SyncServerException ex) {
            throw ex;
        } catch (NetworkException ex) {
            throw new SyncAbortException(ex);
        }
    }

    /**
     * Session key, cookie and id are read before the abort so these same values can go into
     * AbortCache if the abort fails for any reason other than a server error, which is only
     * logged.
     */
    private void handleError(Exception ex) {
        String msg = ex.getMessage();
        ErrorLogger.log("SyncEngine", msg);
        String sessionKey = state.getStep();
        String cookie = state.getCookie();
        long timestamp = state.getTimestamp();
        try {
            abortPartialSync(state, sessionKey, msg, cookie);
        } catch (SyncServerException ex2) {
            ErrorLogger.error(ex2);
        } catch (Exception e) {
            AbortCache.getInstance().saveAbortState(timestamp,
                    sessionKey, msg, cookie);
        }
    }

    /**
     * Falls back to the session saved by partialSync only when there is no stored abort or sending
     * it fails.
     */
    private void resumePendingAbort() throws SyncException {
        if(!sendStoredAbort()){
            resendAbort();
        }
    }
    /**
     * The transaction gets its success mark only after the server commit returns, so any earlier
     * failure ends it without that mark.
     */
    private void runSync() throws SyncException {
        boolean success = false;
        DbConfig dbConfig = MoneyDatabase.getInstance().getDbHelper();
        IncrementSync sync = new IncrementSync(dbConfig, state.getBeginTime());
        SyncChecker checker = MoneyDatabase.getInstance().getSyncDao();
        try {
            sync.beginTransaction();
            try {
                long current = System.currentTimeMillis();
                sync.setLastSyncTime(current);
                state.setEndTime(current);
                // An unset retryable becomes true only if the checker finds changes since the
                // begin time; true clears cancelled, so the payload comes from
                // collectSnapshotChanges and full_sync is sent as false.
                if(!state.retryable) {
                    state.retryable = checker.hasChanges(state.getBeginTime());
                }
                if(state.retryable) {
                    state.cancelled = false;
                }
                // cancelled selects both the payload and the extra runSync pass, which uses the
                // same time stored as the end time.
                JSONObject data = state.cancelled ? sync.collectLocalChanges() : sync.collectSnapshotChanges();
                data = partialSync(data);
                sync.applyRemote(data);
                sync.clearDeleteLog();
                if(state.cancelled) {
                    sync.runSync(current);
                }
                state.finished = sync.isDirty();
                // A checksum mismatch only sets a statistics flag and does not fail the sync; an
                // empty server checksum skips the comparison.
                String serverCheckSum = requestCommit();
                String checkSum = checker.computeChecksum();
                if (!TextUtils.isEmpty(serverCheckSum)) {
                    if (!TextUtils.equals(serverCheckSum, checkSum)) {
                        StatisticDataStore.INSTANCE.setCheckSumFailed(true);
                    }
                }
                sync.setTransactionSuccessful2();
                success = true;
            } finally {
                sync.endTransaction2();
            }
        } catch (SyncCommitException ex) {
            handleError(ex);
            throw ex;
        } catch (SyncServerException ex) {
            throw ex;
        } catch (SyncException ex) {
            handleError(ex);
            throw ex;
        } catch (Exception ex) {
            handleError(ex);
            throw new SyncException(ex.getMessage(), ex);
        } finally {
            // Only a successful run stores the end time, starts photo sync and posts sync_finish;
            // a set checksum-failure flag is cleared here only when cancelled is set.
            if(success){
                if(state.cancelled && StatisticDataStore.INSTANCE.getCheckSumFailed2()){
                    StatisticDataStore.INSTANCE.setCheckSumFailed(false);
                }
                BookSyncStore.INSTANCE.setLastSyncTime(state.getEndTime());
                SyncPhotoManager.syncPhotos(state.getTimestamp());
                EventBus2.sendEvent("sync_finish");
            }
        }
    }

    private void clearSession() {
        SessionCache.getInstance().clearSessionState(state.getTimestamp());
    }

    /**
     * Returns the checksum field of the commit reply, or an empty string when the field is missing
     * or the reply is not JSON; any BaseException from the post becomes SyncCommitException.
     */
    private String requestCommit() throws SyncCommitException {
        List headers = new ArrayList();
        headers.add(new NameValuePair("Accountbook-Id", String.valueOf(state.getTimestamp())));
        headers.add(new NameValuePair("Session-Key", state.getStep()));
        try {
            String url = state.getSessionKey() + "/v1/partial/commit";
            String response = SyncHttp.post(state, url, headers, "{}", null);
            try {
                return new JSONObject(response).optString("checksum");
            } catch (Exception ex) {
                Log.w("SyncEngine", ex);
                return "";
            }
        } catch (BaseException ex) {
            throw new SyncCommitException(ex);
        }
    }

    /**
     * Uses the saved session's JSON as the failure reason and clears the saved session only after
     * the abort returns; errors are only logged, so the sync still proceeds.
     */
    private void resendAbort() {
        Long timestamp = state.getTimestamp();
        SessionCache sessionCache = SessionCache.getInstance();
        SessionCache.SessionState sessionState = sessionCache.getSessionState(timestamp);
        if (sessionState != null) {
            try {
                String jsonStr = sessionState.toJson();
                ErrorLogger.log("SyncEngine", jsonStr);
                abortPartialSync(state, sessionState.getSessionKey(),
                        jsonStr, sessionState.getCookie());
                sessionCache.clearSessionState(timestamp);
            } catch (Exception ex) {
                ErrorLogger.error(ex);
            }
        }
    }

    /**
     * Returns true only when the stored abort was sent and cleared; a missing state or a failed
     * send returns false and keeps the state for the next run.
     */
    private boolean sendStoredAbort() {
        Long timestamp = state.getTimestamp();
        AbortCache abortState = AbortCache.getInstance();
        AbortCache.AbortState sessionState = abortState.getAbortState(timestamp);
        if (sessionState != null) {
            ErrorLogger.log("SyncEngine", sessionState.toString());
            try {
                abortPartialSync(state, sessionState.getSessionKey(),
                        sessionState.getErrorMsg(),
                        sessionState.getCookie());
                abortState.clearAbortState(timestamp);
                return true;
            } catch (Exception ex) {
                ErrorLogger.error("SyncEngine", ex);
            }
        } else {
            ErrorLogger.log("SyncEngine", "this accountbook no 'abort state' need abort");
        }
        return false;
    }

    /**
     * Pending aborts are sent before a new session starts; the saved session is cleared whether
     * runSync returns or throws, and non-SyncException errors are wrapped.
     */
    public void sync() throws SyncException {
        resumePendingAbort();
        try {
            runSync();
        } catch (SyncException ex1) {
            throw ex1;
        } catch (Exception ex2) {
            throw new SyncException(ex2.getMessage(), ex2);
        } finally {
            clearSession();
        }
    }
}
