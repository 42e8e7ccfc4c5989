/*
 * Keeps the user's watch-list in memory and in the OptionalDao database, and runs every change on
 * one background HandlerThread. The public methods only post numbered messages, and handleMessage
 * runs the matching worker on that thread. Each add, remove or update stamps the entries, saves
 * them, merges them into the cached list under lock, and posts a change notice to the main thread.
 * A sync is then requested when a user id is set. Callers on other threads share the cache and the
 * listener list through lock, and the size limit comes from the server.
 */
package com.velrodor.sdk.user.internal;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.tormetra.TAFManager;
import com.tormetra.a.CallResult;
import com.tormetra.protocol.PStock.GGLReq;
import com.tormetra.protocol.PStock.GGLRsp;
import com.tormetra.protocol.PStock.PStockAgent;
import com.velrodor.sdk.user.OptionalCallback;
import com.velrodor.sdk.user.OptionalDataListener;
import com.velrodor.sdk.user.db.OptionalDao;
import com.velrodor.sdk.user.UserManager2;
import com.velrodor.sdk.user.entity.LoginSession;
import com.velrodor.sdk.user.entity.UPOptional;
import com.velrodor.sdk.user.util.FieldFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OptionalManager implements Handler.Callback {
    /**
     * Guards optionals and listeners where other threads read them. hasOptional,
     * getSortedOptionals, mergeIntoCache and the listener workers synchronize on it.
     */
    final Object lock;
    Context context;
    List<OptionalDataListener> listeners;
    private static OptionalManager instance;
    private Handler workHandler;
    private Handler mainHandler;
    /**
     * The current user's cached rows, including removed ones (status 0). Null or empty until the
     * first load.
     */
    private List<UPOptional> optionals;
    /**
     * Token of the logged-in session, or "" when there is none. Saved rows get it as their uid.
     */
    private String userId;
    /**
     * Cap on the watch-list size: 1000 until fetchLimit replaces it with the server's number.
     */
    private int limit;

    /**
     * The first call builds the instance with the application context, which starts the load and
     * the limit request. Later calls return that instance.
     */
    public static OptionalManager getInstance(Context context) {
        if (instance == null) {
            instance = new OptionalManager(context.getApplicationContext());
        }
        return instance;
    }
    /**
     * Lets code check for the singleton without creating it and starting its thread.
     */
    public static boolean isInstanceCreated() {
        return instance != null;
    }

    /**
     * Starts the work thread and registers the login receiver. It then queues message 0 before
     * message 8, so the watch-list loads before the blocking limit request runs.
     */
    public OptionalManager(Context context) {
        this.lock = new Object();
        this.limit = 1000;
        this.context = context;
        HandlerThread workThread = new HandlerThread("UPMarketCodeService_WorkThread");
        workThread.start();
        Looper looper = workThread.getLooper();
        workHandler = new Handler(looper, this);
        mainHandler = new Handler(Looper.getMainLooper());
        registerLoginReceiver(context);
        refreshOptionals();
        requestLimit();
    }

    // 不加载数据和上限，直接设为单例
    public OptionalManager(Context context, boolean lazy) {
        // Does the same setup without queuing a load or a limit request, and installs itself as
        // the singleton. limit stays 1000 and the cache stays null until refreshOptionals runs.
        this.lock = new Object();
        this.limit = 1000;
        this.context = context;
        HandlerThread workThread = new HandlerThread("UPMarketCodeService_WorkThread");
        workThread.start();
        Looper looper = workThread.getLooper();
        workHandler = new Handler(looper, this);
        mainHandler = new Handler(Looper.getMainLooper());
        registerLoginReceiver(context);
        instance = this;
    }

    /**
     * Returns the cache itself, unsorted and including removed rows.
     */
    public List<UPOptional> getOptionals() {
        return optionals;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Message codes: 0 load; 1 and 10 add a listener with and without a notify; 2 removes a
        // listener; 3 and 9 add entries with and without a toast; 4 removes; 5 updates; 6 runs a
        // one-time query; 7 merges; 8 fetches the limit. Example: addNamedOptional sends 3, which
        // runs saveOptionals(list, true).
        switch (msg.what) {
            case 0:
                loadFromDb();
                break;
            case 1:
                addListenerInternal((OptionalDataListener) msg.obj, true);
                break;
            case 2:
                removeListenerLocked((OptionalDataListener) msg.obj);
                break;
            case 3:
                saveOptionals((List<UPOptional>) msg.obj, true);
                break;
            case 4:
                removeOptionalsInternal((List<UPOptional>) msg.obj);
                break;
            case 5:
                updateOptionalsInternal((List<UPOptional>) msg.obj);
                break;
            case 6:
                dispatchOptionals((OptionalCallback) msg.obj);
                break;
            case 7:
                mergeOptionalsInternal((List<UPOptional>) msg.obj);
                break;
            case 8:
                fetchLimit();
                break;
            case 9:
                saveOptionals((List<UPOptional>) msg.obj, false);
                break;
            case 10:
                addListenerInternal((OptionalDataListener) msg.obj, false);
                break;
            default:
                break;
        }
        // Every message counts as handled, unknown codes included.
        return true;
    }

    private void registerLoginReceiver(Context context) {
        LoginStateReceiver receiver = new LoginStateReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        // The receiver holds this manager and gets the broadcasts with this action.
        intentFilter.addAction("USER_LOGIN_STATE_CHANGE_ACTION"); // 监听登录状态改变
        context.registerReceiver(receiver, intentFilter);
    }

    private void requestLimit() {
        // Runs on the work thread because fetchLimit blocks on its network call.
        workHandler.obtainMessage(8).sendToTarget();
    }

    public void refreshOptionals() {
        // Reloads the current session's rows from the database, then notifies listeners.
        workHandler.obtainMessage(0).sendToTarget();
    }

    public void addListener(OptionalDataListener listener) {
        workHandler.obtainMessage(1, listener).sendToTarget();
    }

    public void addListenerSilently(OptionalDataListener listener) {
        workHandler.obtainMessage(10, listener).sendToTarget();
    }

    public void removeListener(OptionalDataListener listener) {
        workHandler.obtainMessage(2, listener).sendToTarget();
    }

    /**
     * Wraps one entry in a list and queues it like addOptionals, so the limit check, the new
     * position and the toast all apply.
     */
    public void addNamedOptional(int setCode, String code, String name) {
        UPOptional optional = new UPOptional();
        optional.setCode = setCode;
        optional.code = code;
        optional.name = name;
        ArrayList<UPOptional> optionals = new ArrayList<>(1);
        optionals.add(optional);
        addOptionals(optionals);
    }

    public void addOptionals(List<UPOptional> optionals) {
        workHandler.obtainMessage(3, optionals).sendToTarget();
    }

    /**
     * Works like addOptionals but without the result toast. It is used for the first-entry
     * defaults.
     */
    public void addOptionalsSilently(List<UPOptional> optionals) {
        workHandler.obtainMessage(9, optionals).sendToTarget();
    }

    /**
     * Only market and code are needed, because removal looks up the cached position by those two.
     */
    public void removeOptional(int setCode, String code) {
        UPOptional o = new UPOptional();
        o.setCode = setCode;
        o.code = code;
        ArrayList<UPOptional> optionals = new ArrayList<>(1);
        optionals.add(o);
        removeOptionals(optionals);
    }

    public void removeOptionals(List<UPOptional> optionals) {
        workHandler.obtainMessage(4, optionals).sendToTarget();
    }

    /** A watch-list that needs syncing is synced now. */
    public void setNeedSync(boolean needSync) {
        // false is ignored.
        if (needSync) {
            requestSync();
        }
    }

    public void requestSync() {
        syncOptionals(false);
    }

    /**
     * With a logged-in account the sync service runs; otherwise the list is reloaded from the
     * database instead.
     */
    public void syncOptionals(boolean ignoreReqTime) {
        if (UserManager2.getAccount(context) != null ) {
            UPOptionalSyncService.startSync(context, ignoreReqTime);
        } else {
            refreshOptionals();
        }
    }

    public void updateOptionals(List<UPOptional> optionals) {
        workHandler.obtainMessage(5, optionals).sendToTarget();
    }

    public void queryOptionalsAsync(OptionalCallback cb) {
        workHandler.obtainMessage(6, cb).sendToTarget();
    }

    /**
     * 合并自选
     */
    public void mergeOptionals(List<UPOptional> optionals) {
        workHandler.obtainMessage(7, optionals).sendToTarget();
    }

    /**
     * Runs on the caller's thread against the cache. Entries with status 0 are soft-deleted and do
     * not count.
     */
    public boolean hasOptional(int setCode, String code) {
        synchronized (lock) {
            if (optionals == null || optionals.isEmpty()) {
                return false;
            }
            for (int i = 0; i < optionals.size(); i++) {
                UPOptional o = optionals.get(i);
                if (o.setCode == setCode && TextUtils.equals(o.code, code) && o.status == 1) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Returns null for an empty cache, else a new list of status-1 entries sorted by
     * PositionAscComparator. On first entry, an empty result also queues the two default entries
     * and clears the flag, but this call still returns the empty list.
     */
    public List<UPOptional> getSortedOptionals() {
        synchronized (lock) {
            if (optionals == null || optionals.isEmpty()) {
                return null;
            }
            List<UPOptional> list = new ArrayList<>();
            for (int i = 0; i < optionals.size(); i++) {
                if (optionals.get(i).status == 1) {
                    list.add(optionals.get(i));
                }
            }
            Collections.sort(list, new PositionAscComparator(this));
            if (list.isEmpty()) {
                initDefaultsIfFirstEnter();
            }
            return list;
        }
    }

    /**
     * Answers once. Nothing is called back when no user id is set or no row stored with uid "" has
     * status 1.
     */
    private void dispatchOptionals(OptionalCallback cb) {
        if (cb == null || TextUtils.isEmpty(userId)) {
            return;
        }
        // Reads the rows stored with uid "". That uid goes to entries saved while no user id was
        // set.
        List<UPOptional> optionals = OptionalDao.getInstance(context).getOptionals("");
        if (optionals == null || optionals.isEmpty()) {

            return;
        }
        List<UPOptional> returnResult = new ArrayList<>();
        for (int i = 0; i < optionals.size(); i++) {
            if (optionals.get(i).status == 1) {
                returnResult.add(optionals.get(i));
            }
        }

        if (returnResult.isEmpty()) {
            return;
        }
        // Sorts descending here, unlike getSortedOptionals.
        Collections.sort(returnResult, new PositionDescComparator(this));
        mainHandler.post(new DispatchOptionalsRunnable(this, cb, returnResult));
    }

    /**
     * Saves the given rows for the current user, with the limit check and toast. Then it deletes
     * the rows stored with uid "".
     */
    private void mergeOptionalsInternal(List<UPOptional> optionals) {
        if (optionals != null && !optionals.isEmpty()) {
            saveOptionals(optionals, true);
        }
        OptionalDao.getInstance(context).deleteOptionals("");
    }

    /**
     * Adds the listener under lock. When a notify is asked for, a notify task is posted to the
     * main thread.
     */
    private void addListenerInternal(OptionalDataListener listener, boolean isNotifyChanged) {
        synchronized (lock) {
            if (listeners == null) {
                listeners = new ArrayList<>();
            }
            listeners.add(listener);
        }
        if( !isNotifyChanged) {

            return;
        }
        mainHandler.post(new ListenerNotifyRunnable(this, listener));
    }

    /**
     * A listener that was never added is ignored. remove drops the first equal element.
     */
    private void removeListenerLocked(OptionalDataListener listener) {
        synchronized (lock) {
            if (listeners != null) {
                listeners.remove(listener);
            }
        }
    }

    /**
     * Returns true until something writes false. UserSdk.setFirstEnter writes the same file and
     * key.
     */
    private boolean isFirstEnter(Context context) {
        SharedPreferences pref = context.getSharedPreferences("optional_config", Context.MODE_PRIVATE);
        return pref.getBoolean("is_first_enter", true);
    }

    private void setFirstEnter(Context context, boolean firstEnter) {
        SharedPreferences pref = context.getSharedPreferences("optional_config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("is_first_enter", firstEnter);
        editor.apply();
    }

    /**
     * The defaults go through message 9, so they are saved after the current message finishes,
     * without a toast.
     */
    private void addDefaultOptionals() {
        List<UPOptional> optionals = new ArrayList<>(2);
        fillDefaultOptionals(optionals);
        addOptionalsSilently(optionals);
    }

    /**
     * Appends two status-1 entries, for markets 1 and 0, to the list passed in.
     */
    private void fillDefaultOptionals(List<UPOptional> optionals) {
        if (optionals == null) {
            optionals = new ArrayList<>(2);
        }
        UPOptional o1 = new UPOptional();
        o1.setCode = 1;
        o1.code = "";
        o1.name = "";
        o1.status = 1;
        UPOptional o2 = new UPOptional();
        o2.setCode = 0;
        o2.code = "";
        o2.name = "";
        o2.status = 1;
        optionals.add(o1);
        optionals.add(o2);
    }

    /**
     * Queues the defaults, then writes false before they are saved, so a second empty list does
     * not add them again.
     */
    private boolean initDefaultsIfFirstEnter() {
        if (isFirstEnter(context)) {
            addDefaultOptionals();          // 首次进入时添加默认自选
            setFirstEnter(context, false);  // 更新首次进入配置

            return true;
        }
        return false;
    }

    /**
     * Takes the session token as the user id ("" when logged out) and replaces the cache with that
     * user's rows. When there are none, the first-entry defaults are added; listeners are then
     * notified.
     */
    private void loadFromDb() {
        LoginSession session = UserManager2.getAccount(context);
        userId = session != null ? session.getToken() : "";
        optionals = OptionalDao.getInstance(context).getOptionals(userId);
        if (optionals == null || optionals.isEmpty()) {
            initDefaultsIfFirstEnter();
        }
        notifyChanged();
    }

    /**
     * Runs on the caller's thread. It switches the user, reloads the cache for that user and
     * returns a copy of the status-1 entries, which is empty rather than null when there are none.
     */
    public List<UPOptional> switchUser(String userId) {
        this.userId = userId;
        optionals = OptionalDao.getInstance(context).getOptionals(this.userId);
        if ((optionals == null || optionals.isEmpty()) && isFirstEnter(context)) {
            fillDefaultOptionals(optionals);
        }
        List<UPOptional> copy = new ArrayList<>();
        List<UPOptional> list = getSortedOptionals();
        if (list != null) {
            copy.addAll(list);
        }
        return copy;
    }

    /**
     * Blocking call on the work thread. When the call fails or the reply is empty, the previous
     * limit stays.
     */
    private void fetchLimit() {
        String xua = TAFManager.getXUA(context);
        String guid = TAFManager.getGUIDString(context);
        GGLReq req = new GGLReq(xua, guid);
        PStockAgent agent = new PStockAgent(context, "pstockETag");
        CallResult response = agent.newCall(req).send();
        if (response.isSuccess()) {
            PStockAgent.GGLResult result = (PStockAgent.GGLResult) response.data;
            GGLRsp rsp = result.rsp;
            if (rsp != null) {
                // Example: iNum 500 makes saveOptionals refuse a batch of 3 when 498 entries are
                // listed.
                limit = rsp.iNum;
            }
        }
    }

    private void notifyChanged() {
        // Sorts under lock on the work thread and hands the result, possibly null, to the main
        // thread.
        List<UPOptional> optionals = getSortedOptionals();
        mainHandler.post(new DataChangeRunnable(this, optionals));
    }

    /**
     * Adds new entries. It refuses a batch that would pass the limit, gives each entry a fresh
     * position, stamps it active, saves, then merges and notifies.
     */
    private void saveOptionals(List<UPOptional> optionals, boolean hasToast) {
        if (optionals == null || optionals.isEmpty()) {
            return;
        }
        List<UPOptional> current = getSortedOptionals();
        // Example: limit 1000 with 999 listed and 2 added gives 1001 > 1000, so a toast is posted
        // and nothing is saved. When nothing is listed, the check is skipped.
        if (current != null && !current.isEmpty() && current.size() + optionals.size() > limit) {
            mainHandler.post(new LimitExceededToastRunnable(this));
            return;
        }

        String userId = this.userId;
        long now = System.currentTimeMillis();
        // Positions start from the first sorted entry. When there is none, the first new entry
        // gets an initial position.
        String prePos = "";
        if (current != null && !current.isEmpty()) {
            prePos = current.get(0).position;
        }
        for (int i = 0; i < optionals.size(); i++) {
            UPOptional o = optionals.get(i);
            // This text, built from market, group, code and user id, goes into each position call.
            String field = FieldFormatter.formatFields(String.valueOf(o.setCode),
                    String.valueOf(o.groupid),
                    o.code,
                    userId);
            if (TextUtils.isEmpty(prePos)) {
                prePos = UPUniquePositionJNI.safeInitialPosition(field);
            } else {
                // Each new entry's position comes from the previous one through safeGetBefore,
                // chaining through the whole batch.
                prePos = UPUniquePositionJNI.safeGetBefore(prePos, field);
            }
            o.uid = userId == null ? "" : userId;
            o.status = 1;
            o.position = prePos;
            o.updatetime = now;
            o.createtime = now;
            o.deletetime = 0;
            o.platform = "android";
            o.needSync = true;

        }
        // The batch is saved in one call, and the cache changes only when that write succeeds.
        boolean success = OptionalDao.getInstance(context).saveOptionals(optionals);
        if (success) {
            mergeIntoCache(optionals);
            notifyChanged();
        }
        // Silent adds (message 9) skip the toast, but the sync still follows.
        if( hasToast  ){
            mainHandler.post(new AddResultToastRunnable(this, success));
        }
        // Syncs only when a user id is set; adds made while logged out stay local.
        if (success && !TextUtils.isEmpty(userId)) {
            requestSync();
        }
    }

    /**
     * Matches entries by market and code: a match is replaced in place, anything else is appended.
     * Example: cache [(1,"a") active] merged with [(1,"a") removed, (0,"b")] gives [(1,"a")
     * removed, (0,"b")].
     */
    private void mergeIntoCache(List<UPOptional> optionals) {
        synchronized (lock) {
            if (this.optionals == null || this.optionals.isEmpty()) {
                this.optionals = new ArrayList<>();
                this.optionals.addAll(optionals);
            } else {
                for (int j = 0; j < optionals.size(); j++) {
                    UPOptional o = optionals.get(j);
                    boolean existed = false;
                    for (int i = 0; i < this.optionals.size(); i++) {
                        UPOptional old = this.optionals.get(i);
                        if (old.setCode == o.setCode && TextUtils.equals(old.code, o.code)) {
                            this.optionals.set(i, o);
                            existed = true;
                            break;
                        }
                    }
                    if (!existed) {
                        this.optionals.add(o);
                    }
                }
            }
        }
    }

    /**
     * Soft delete: each entry is stamped status 0 with its delete and update times, takes its
     * cached position, and is saved and merged back. The cache keeps the row, but it stops
     * counting.
     */
    private void removeOptionalsInternal(List<UPOptional> optionals) {
        if (optionals == null || optionals.isEmpty()) {
            return;
        }
        String userId = this.userId;
        long now = System.currentTimeMillis();
        for (int j = 0; j < optionals.size(); j++) {
            UPOptional o = optionals.get(j);
            o.uid = userId == null ? "" : userId;
            o.status = 0;
            o.updatetime = now;
            o.deletetime = now;
            o.needSync = true;
            o.platform = "android";
            if (this.optionals != null && !this.optionals.isEmpty()) {
                for (int i = 0; i < this.optionals.size(); i++) {
                    UPOptional old = this.optionals.get(i);
                    if (old.setCode == o.setCode && TextUtils.equals(old.code, o.code)) {
                        // The saved row carries the cached position rather than whatever the
                        // caller's object held.
                        o.position = old.position;
                        break;
                    }
                }
            }

        }
        boolean success = OptionalDao.getInstance(context).saveOptionals(optionals);
        if (success) {
            mergeIntoCache(optionals);
            notifyChanged();
        }
        // Unlike adds, a remove always posts its result toast, whether it succeeded or not.
        mainHandler.post(new RemoveResultToastRunnable(this, success));
        if (success && !TextUtils.isEmpty(userId)) {
            requestSync();
        }
    }

    /**
     * Saves the entries as given, changing neither status nor position, with no limit check and no
     * toast.
     */
    private void updateOptionalsInternal(List<UPOptional> optionals) {
        if (optionals == null || optionals.isEmpty()) {
            return;
        }
        String userId = this.userId;
        long now = System.currentTimeMillis();
        for (int j = 0; j < optionals.size(); j++) {
            UPOptional o = optionals.get(j);
            o.platform = "android";
            o.uid = userId == null ? "" : userId;
            o.updatetime = now;
            o.needSync = true;
        }
        boolean success = OptionalDao.getInstance(context).saveOptionals(optionals);
        if (success) {
            mergeIntoCache(optionals);
            notifyChanged();
        }
        if (success && !TextUtils.isEmpty(userId)) {
            requestSync();
        }
    }

    /**
     * Clears the user and the cache on the caller's thread. Until the next load, hasOptional
     * returns false and getSortedOptionals returns null.
     */
    public void reset() {
        this.userId = null;
        this.optionals = null;
    }
    
}
