/*
 * Keeps the wallet's sync state in one shared instance. An in-memory syncing flag sits beside a
 * preference file that stores the auto-sync switch, the last sync status and times, the account
 * name used for the last sync, and the last account warned about turning sync on. Every persisted
 * read and write goes through one SharedPrefer that is opened lazily, and writes are applied
 * asynchronously. The account checks compare the account from AccountAssist.getMzAccount with the
 * stored last uid to detect a changed, logged-out or newly logged-in user. clear() wipes the file
 * and also calls WalletSyncManager.clearSyncData.
 */
package com.meizu.flyme.wallet.sync;

import android.accounts.Account;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meizu.flyme.wallet.WalletApplication;
import com.meizu.flyme.wallet.assist.AccountAssist;
import com.meizu.flyme.wallet.utils.SharedPrefer;

public class WalletSyncRecord {
    public final static String KEY_AUTO_SYNC_SWITCH = "auto_sync_switch";

    private static final String SYNC_PREFERENCE_FILE = "wallet_sync_pre_file";

    private static final String KEY_LAST_SYNC_TIME = "last_sync_time";
    private static final String KEY_LAST_SYNC_SUCCESS_TIME = "last_sync_success_time";
    private static final String KEY_LAST_SYNC_STATUS = "last_sync_status";
    private static final String KEY_LAST_SYNC_UID = "last_sync_uid";
    private static final String KEY_LAST_WARN_OPEN_SYNC_USER = "last_warn_open_sync_user";

    /**
     * Values stored under KEY_LAST_SYNC_STATUS. SYNC_STATUS_NOTHING is only the read default when
     * nothing has been written; setLastSyncResult never stores it.
     */
    public static final int SYNC_STATUS_FAILED = -1, SYNC_STATUS_NOTHING = 0
            , SYNC_STATUS_SUCCESS = 1;
    public static final int SYNC_STATUS_DEVICE_CONFLICT = -2;

    private static WalletSyncRecord sInstance;

    private SharedPrefer mSp;

    /**
     * Lives only in memory, so it starts false in each new process and is not reported to
     * preference change listeners.
     */
    private boolean mCurrentSyncing = false;

    private WalletSyncRecord() {
    }

    /**
     * The constructor is private, so this is the only way to get an instance; it is created on the
     * first call.
     */
    public static WalletSyncRecord get() {
        if (sInstance == null) {
            sInstance = new WalletSyncRecord();
        }
        return sInstance;
    }

    public void setAutoSync(boolean autoSync) {
        getSharedPreference().edit().putBoolean(KEY_AUTO_SYNC_SWITCH, autoSync).apply();
    }

    public boolean getAutoSync() {
        // Reads false when the switch was never set, and again after clear() removes it.
        return getSharedPreference().read().getBoolean(KEY_AUTO_SYNC_SWITCH, false);
    }

    public boolean isSyncing() {
        return mCurrentSyncing;
    }

    public void setSyncing(boolean syncing) {
        this.mCurrentSyncing = syncing;
    }

    public void setLastUid(String accountName) {
        getSharedPreference().edit().putString(KEY_LAST_SYNC_UID, accountName).apply();
    }

    /**
     * 最近一次同步所用对应用户uid
     */
    public String getLastUid() {
        return getSharedPreference().read().getString(KEY_LAST_SYNC_UID, null);
    }

    public long getLastSyncTime() {
        // 0 means no sync attempt has been recorded, either never or since clear().
        return getSharedPreference().read().getLong(KEY_LAST_SYNC_TIME, 0);
    }

    public long getLastSyncSuccessTime() {
        return getSharedPreference().read().getLong(KEY_LAST_SYNC_SUCCESS_TIME, 0);
    }

    /**
     * Success takes priority over a device conflict. For example, (false, true) stores -2 and
     * updates only the last sync time. (true, true) stores 1 and writes the same timestamp to both
     * the last time and the last success time.
     */
    public void setLastSyncResult(boolean success, boolean deviceConflict) {
        final SharedPreferences.Editor editor = getSharedPreference().edit();
        int status = SYNC_STATUS_FAILED;
        if (success) {
            status = SYNC_STATUS_SUCCESS;
        } else if (deviceConflict) {
            status = SYNC_STATUS_DEVICE_CONFLICT;
        }
        final long time = System.currentTimeMillis();
        editor.putInt(KEY_LAST_SYNC_STATUS, status).putLong(KEY_LAST_SYNC_TIME, time);
        if (success) {
            editor.putLong(KEY_LAST_SYNC_SUCCESS_TIME, time);
        }
        editor.apply();
    }

    public int getLastSyncStatus() {
        return getSharedPreference().read().getInt(KEY_LAST_SYNC_STATUS, SYNC_STATUS_NOTHING);
    }

    /**
     * Clears every key in the file, including the auto-sync switch and the last warned user, so
     * isFirstUserLogin can warn the same account again.
     */
    public void clear() {
        mCurrentSyncing = false;
        getSharedPreference().edit().clear().apply();
        WalletSyncManager.clearSyncData();
    }

    public boolean isSyncUserException() {
        return isSyncUserChange() || isSyncUserLogout();
    }

    /**
     * 当前同步用户是否与之前同步的不一致
     */
    public boolean isSyncUserChange() {
        final Account account = AccountAssist.getMzAccount(
                WalletApplication.getInstance().getContext());
        final String lastUid = getLastUid();
        // Needs a recorded uid, so before any sync or after clear() this is false even when
        // another account is signed in.
        return account != null && !TextUtils.isEmpty(lastUid) && !lastUid.equals(account.name);
    }

    /**
     * 上次同步用户已经退出了
     */
    public boolean isSyncUserLogout() {
        final Account account = AccountAssist.getMzAccount(
                WalletApplication.getInstance().getContext());
        final String lastUid = getLastUid();
        // Also false when no uid was ever recorded, so a device that never synced does not count
        // as logged out.
        return !TextUtils.isEmpty(lastUid) && account == null;
    }

    /**
     * 是否是新登录同步钱包的用户
     * 取决于有新登录的flyme用户且没有上次同步的记录
     */
    public boolean isFirstUserLogin() {
        final Account account = AccountAssist.getMzAccount(
                WalletApplication.getInstance().getContext());
        final String lastUid = getLastUid();
        final boolean shouldShow = account != null && !TextUtils.isEmpty(account.name)
                && TextUtils.isEmpty(lastUid);
        // Returns true at most once per account name because it records the name it warned. For
        // example, with no last uid and account "a", the first call stores "a" and returns true,
        // and the next call returns false. Switching to account "b" returns true once more.
        if (shouldShow) {
            final String lastUser = getLastWarnSyncUser();
            if (account.name.equals(lastUser)) {
                return false;
            }
            setLastWarnSyncUser(account.name);
            return true;
        }
        return false;
    }

    public String getLastWarnSyncUser() {
        return getSharedPreference().read().getString(KEY_LAST_WARN_OPEN_SYNC_USER, null);
    }

    public void setLastWarnSyncUser(String user) {
        getSharedPreference().edit().putString(KEY_LAST_WARN_OPEN_SYNC_USER, user).apply();
    }

    /**
     * Opened on first use, so the application instance must exist before any read or write.
     */
    private SharedPrefer getSharedPreference() {
        if (mSp == null) {
            mSp = SharedPrefer.from(WalletApplication.getInstance().getContext())
                    .open(SYNC_PREFERENCE_FILE);
        }
        return mSp;
    }

    public void registerOnSpChange(SharedPreferences.OnSharedPreferenceChangeListener l) {
        // Listeners see only changes to keys in this file; changes to the in-memory syncing flag
        // are not reported.
        getSharedPreference().read().registerOnSharedPreferenceChangeListener(l);
    }

    public void unregisterOnSpChange(SharedPreferences.OnSharedPreferenceChangeListener l) {
        getSharedPreference().read().unregisterOnSharedPreferenceChangeListener(l);
    }
}
