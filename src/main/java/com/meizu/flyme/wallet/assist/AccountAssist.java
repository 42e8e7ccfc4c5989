/*
 * Obtains access tokens for the device's system account of type ACCOUNT_TYPE through Android's
 * AccountManager and tracks its login state. Constructing an instance with an IAccountListener
 * registers an accounts-changed watcher. getTokenAsync then reports a token, an error code or a
 * login Intent to that listener. Once the listener opens the login screen, the host Activity must
 * pass its result to handleActivityResult, which requests a fresh token. getTokenSync is the
 * blocking static path, and both paths share the static mAccessToken. Static helpers read the
 * account profile from a content provider and cache it as JSON in shared preferences; call cancel
 * to detach.
 */
package com.meizu.flyme.wallet.assist;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OnAccountsUpdateListener;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.meizu.flyme.wallet.common.CommonInitManager;
import com.meizu.flyme.wallet.entry.AccountEntry;
import com.meizu.flyme.wallet.model.AccountInfo;
import com.meizu.flyme.wallet.utils.LogUtils;
import com.meizu.flyme.wallet.utils.NetUtils;
import com.meizu.flyme.wallet.utils.SharedPrefer;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class AccountAssist {

    /**
     * Base content URI; getFlymeAccountInfo appends the account name to it to query that account's
     * profile row.
     */
    private static final String ACCOUNT_URI = "content://com.meizu.account/account";
    private static final String KEY_USER_ID = "userId";
    private static final String KEY_FLYME_NAME = "flyme";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_NICK_NAME = "nickName";
    private static final String KEY_ICON = "icon";

    /**
     * Option key put into the getAuthToken options Bundle when the caller passes invalidate as
     * true.
     */
    private static final String KEY_INVALIDATE_TOKEN = "invalidateToken";
    /**
     * Name of the placeholder Account used when no account of ACCOUNT_TYPE exists, so getAuthToken
     * still receives a non-null Account.
     */
    private static final String KEY_ACCOUNT_UNKNOW = "unknown";
    public static final String ACCOUNT_TYPE = "com.meizu.account";
    /**
     * Default request code (123) that the three-argument handleActivityResult matches against.
     */
    public static final int REQUEST_CODE_GET_AUTH = 0x7b;
    public static final String TOKEN_SCOPE_WALLET_TRUST = "wallet_trust";
    /**
     * Scope used when the app's manifest meta-data has no token_scope entry.
     */
    private static final String TOKEN_PERMISSION_SCOPE = "basic wallet_trust";
    public static final String BASIC_SCOPE = "basic";
    /**
     * Resolved lazily by getTokenScope on first use, then shared by both token paths.
     */
    private static String mTokenScope;

    /**
     * onLoginRequst receives the login Intent and returns whether it showed the login screen; that
     * return value is stored in mOnLoginView.
     */
    public interface IAccountListener {
        void onAccountUpdate(AccountEntry account);

        void onAccountLogin();

        void onAccountLogout();

        void onGetTokenSuccess(String accessToken);

        void onGetTokenError(int errCode);

        boolean onLoginRequst(Intent intent);
    }

    private static final String TAG = "AccountAssist";
    private Context mContext;
    private AccountManager mAccountManager;
    private IAccountListener mAuthListener;
    /**
     * Set by cancel; makes a pending getTokenAsync callback return early and stops onError and
     * onSuccess from reaching the listener. getTokenAsync resets it.
     */
    private boolean mCanceled;
    private AccountManagerFuture<Bundle> mRequestFuture;
    /**
     * Last account seen; the accounts-changed watcher compares each update with it to detect
     * login, switch and logout.
     */
    private Account mAccount;
    /**
     * True while the login screen is believed open, so a second KEY_INTENT result does not launch
     * it again; handleActivityResult clears it.
     */
    public boolean mOnLoginView;
    private OnAccountsUpdateListener mAccountListener;
    /**
     * Static and shared by every instance and by getTokenSync; empty means no usable token, and
     * errors, logout and clearLocalAccountCache all reset it to empty.
     */
    public static String mAccessToken = "";

    /**
     * Keeps only the application context and captures the current account before registering the
     * watcher, so the watcher's immediate first call compares against it.
     */
    public AccountAssist(Context context, IAccountListener listener) {
        mContext = context.getApplicationContext();
        mAuthListener = listener;
        mAccountManager = AccountManager.get(mContext);
        mAccount = getMzAccount(mContext);

        //注册监听器
        registerAccountsUpdateListener();
    }

    /**
     * Blocking token fetch, synchronized on the class so concurrent callers do not race on
     * mAccessToken. With an existing account and invalidate false, it returns the cached token
     * while TokenCacheHelper reports the cache valid. With no account, it skips the cache and asks
     * for a token on the placeholder account. It waits up to 100 seconds and must run off the main
     * thread, because AccountManager rejects a blocking getResult there.
     */
    public static synchronized String getTokenSync(Context context, boolean invalidate) {
        Account account = getMzAccount(context);
        if (account == null) {
            account = new Account(KEY_ACCOUNT_UNKNOW, ACCOUNT_TYPE);
        } else {
            if (!invalidate) {
                if (TokenCacheHelper.isTokenCacheValid() && !TextUtils.isEmpty(mAccessToken)) {
                    LogUtils.d("token cache is validate, unnecessary to get from account center");
                    return mAccessToken;
                }
            }
        }

        if (TextUtils.isEmpty(mTokenScope)) {
            mTokenScope = getTokenScope(context.getApplicationContext());
        }

        Bundle options = new Bundle();
        if(invalidate) {
            options.putBoolean(KEY_INVALIDATE_TOKEN, true);
        }
        // No Activity, callback or Handler is passed, so no login screen is launched; if
        // interaction is needed, the result holds an Intent rather than a token and the method
        // yields an empty string.
        AccountManagerFuture<Bundle> futureResult = AccountManager.get(context.getApplicationContext()).getAuthToken(
                account, mTokenScope, options, null, null, null);
        Bundle bundleResult = null;
        String accessToken = "";
        try {
            // A cancel, authenticator or I/O failure is only logged, leaving accessToken empty.
            bundleResult = futureResult.getResult(100, TimeUnit.SECONDS);
            if (bundleResult.containsKey(AccountManager.KEY_AUTHTOKEN)) {
                accessToken = bundleResult.getString(AccountManager.KEY_AUTHTOKEN);
            }
        } catch (OperationCanceledException e) {
            e.printStackTrace();
        } catch (AuthenticatorException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The outcome, empty or not, replaces the shared token, and the cache state is refreshed
        // either way.
        mAccessToken = accessToken;
        TokenCacheHelper.updateTokenCacheState();

        return accessToken;
    }

    /**
     * Non-blocking token fetch whose outcome goes to the listener. Success calls onGetTokenSuccess
     * with the token, and a login requirement calls onLoginRequst with an Intent. Failures call
     * onGetTokenError with code 4 for a cancelled operation, the returned AccountManager error
     * code when there is one, and 1 otherwise.
     */
    public void getTokenAsync(boolean invalidate) {
        //获取scope，指明获取accesstoken的权限
        if (TextUtils.isEmpty(mTokenScope)) {
            mTokenScope = getTokenScope(mContext);
        }

        //获取当前的系统Account
        Account mAccount = getMzAccount(mContext);
        if (mAccount == null) {
            mAccount = new Account(KEY_ACCOUNT_UNKNOW, ACCOUNT_TYPE);
        }

        Bundle bundle = new Bundle();
        if(invalidate) {
            bundle.putBoolean(KEY_INVALIDATE_TOKEN, true);
        }
        // Clears any earlier cancel so this request's callback is delivered; the future is kept so
        // cancel can abort it.
        mCanceled = false;
        mRequestFuture = mAccountManager.getAuthToken(mAccount, mTokenScope, bundle,
                null, new AccountManagerCallback<Bundle>() {
            // With a null Handler, AccountManager runs this callback on the main thread.
            @Override
            public void run(AccountManagerFuture<Bundle> future) {
                try {
                    // The callback can still arrive after cancel has dropped the listener and
                    // context.
                    if (mCanceled) {
                        return;
                    }

                    Bundle result = future.getResult();
                    if (result != null) {
                        //如果拿到了token
                        if (result.containsKey(AccountManager.KEY_AUTHTOKEN)) {
                            String token = result.getString(AccountManager.KEY_AUTHTOKEN);
                            onSuccess(token);
                        }

                        //需要授权
                        else if (result.containsKey(AccountManager.KEY_INTENT)) {
                            // Only the first login request hands the Intent over; while a login
                            // screen is already showing, the listener gets null and its return
                            // value is ignored.
                            if (!mOnLoginView){
                                if (mAuthListener != null) {
                                    Intent intent = result.getParcelable(AccountManager.KEY_INTENT);
                                    mOnLoginView = mAuthListener.onLoginRequst(intent);
                                }
                            } else {
                                if (mAuthListener != null)
                                    mAuthListener.onLoginRequst(null);
                            }
                        }
                        else if (result.containsKey(AccountManager.KEY_ERROR_CODE)) {
                            int errCode = result.getInt(AccountManager.KEY_ERROR_CODE);
                            onError(errCode);
                        }

                        //没有Token
                        else {
                            // A result carrying none of token, Intent or error code counts as
                            // error 1.
                            onError(1);
                        }
                    } else {
                        onError(1);
                    }
                    //当前出现了错误
                } catch (OperationCanceledException e) {
                    onError(4);
                } catch (AuthenticatorException | IOException e) {
                    onError(1);
                }
            }
        }, null);
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return handleActivityResult(requestCode, resultCode, data, REQUEST_CODE_GET_AUTH);
    }

    /**
     * Any result clears mOnLoginView, even one for another request code, so a later getTokenAsync
     * may show the login screen again. For the matching code, OK re-requests with invalidate true
     * to get the token from the new login. Cancel reports 4, and any other code reports 3 when
     * offline or 1 otherwise.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data, int requestCodeAuth) {
        mOnLoginView = false;
        boolean handled = false;
        if (requestCode == requestCodeAuth) {
            handled = true;
            if (resultCode == Activity.RESULT_OK) {
                //登录成功，重新获取一下Access Token
                getTokenAsync(true);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                onError(4);
            } else {
                //其他未知异常
                if (!NetUtils.checkNetConnected(mContext)) {
                    onError(3);
                } else {
                    onError(1);
                }
            }
        }

        return handled;
    }

    /**
     * Returns the first account of ACCOUNT_TYPE, or null if none exists or the lookup throws.
     */
    public static Account getMzAccount(Context context) {
        Account account = null;
        try {
            Account[] accounts = AccountManager.get(context.getApplicationContext()).getAccountsByType(ACCOUNT_TYPE);
            if (accounts != null && accounts.length > 0) {
                account = accounts[0];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return account;
    }

    public static boolean hasFlymeAccount(Context context) {
        return getMzAccount(context) != null;
    }

    /**
     * Builds the profile from the current account's provider row, copying only the columns that
     * exist. When the query returns no row, userId falls back to the account name. With no
     * account, or on a query exception, the entry comes back with whatever had been set;
     * try-with-resources closes the cursor.
     */
    public static AccountEntry getFlymeAccountInfo() {
        //获得上下文对象
        Context appContext = CommonInitManager.getAppContext();
        AccountEntry account = new AccountEntry();
        Account mAccount = getMzAccount(appContext);
        if (mAccount != null) {
            String name = mAccount.name;
            Uri queryUri = Uri.withAppendedPath(Uri.parse(ACCOUNT_URI), name);
            try (Cursor c = appContext.getContentResolver().query(queryUri, null, null, null, null)) {
                if (c != null && c.moveToFirst()) {
                    if (c.getColumnIndex(KEY_USER_ID) != -1)
                        account.userId = c.getString(c.getColumnIndex(KEY_USER_ID));

                    if (c.getColumnIndex(KEY_FLYME_NAME) != -1)
                        account.account = c.getString(c.getColumnIndex(KEY_FLYME_NAME));

                    if (c.getColumnIndex(KEY_PHONE) != -1)
                        account.phone = c.getString(c.getColumnIndex(KEY_PHONE));

                    if (c.getColumnIndex(KEY_NICK_NAME) != -1)
                        account.nickName = c.getString(c.getColumnIndex(KEY_NICK_NAME));

                    if (c.getColumnIndex(KEY_ICON) != -1)
                        account.icon = c.getString(c.getColumnIndex(KEY_ICON));
                } else {
                    //查询失败时以账户名作为userId
                    account.userId = name;
                    LogUtils.d("cursor of Account error");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return account;
    }

    /**
     * Unregisters the watcher first, then flags the instance cancelled and aborts the pending
     * request before dropping the context and listener, so late callbacks find mCanceled set.
     */
    public void cancel() {
        unregisterAccountsUpdateListener();

        mCanceled = true;
        if (mRequestFuture != null) {
            mRequestFuture.cancel(true);
        }
        mContext = null;
        mAuthListener = null;
    }

    /**
     * Treated like a cancelled request: clears the shared token and reports code 4.
     */
    public void onAccountLogout() {
        onError(4);
    }

    /**
     * The shared token is cleared even after cancel; only the listener notification is suppressed.
     */
    private void onError(int errCode) {
        mAccessToken = "";
        if (!mCanceled && mAuthListener != null) {
            mAuthListener.onGetTokenError(errCode);
        }
    }

    private void onSuccess(String token) {
        mAccessToken = token;
        TokenCacheHelper.updateTokenCacheState();
        if (!mCanceled && mAuthListener != null) {
            mAuthListener.onGetTokenSuccess(token);
        }
    }

    /**
     * Registers once per instance. With updateImmediately true, the watcher fires straight away
     * with the current accounts, and with a null Handler it runs on the main thread.
     */
    private void registerAccountsUpdateListener() {
        if (mAccountListener == null) {
            mAccountListener = new OnAccountsUpdateListener() {
                @Override
                public void onAccountsUpdated(Account[] accounts) {
                    Account account = null;
                    // Only the first account of ACCOUNT_TYPE in the array is considered.
                    for (Account acc : accounts) {
                        if (TextUtils.equals(acc.type, ACCOUNT_TYPE)) {
                            account = acc;
                            break;
                        }
                    }
                    // && binds tighter than ||, so this reads: no account before and one now, or
                    // both present and different. For example, a switch from account A to account
                    // B fires onAccountLogin, while the same account reported again fires nothing.
                    if ((mAccount == null && account != null) || (mAccount != null && account != null) && (!mAccount.equals(account))) {
                        //判定逻辑，判断当前页面中的Account与传入的Account是否一致
                        mAccount = account;
                        if (mAuthListener != null) {
                            mAuthListener.onAccountLogin();
                        }
                    } else if (mAccount != null && account == null) {
                        //从已登录到未登录
                        mAccount = null;
                        mAccessToken = "";
                        if (mAuthListener != null) {
                            mAuthListener.onAccountLogout();
                        }
                    }
                }
            };
            AccountManager.get(CommonInitManager.getAppContext()).addOnAccountsUpdatedListener(
                    mAccountListener, null, true);
        }
    }

    public void unregisterAccountsUpdateListener() {
        if (mAccountListener != null) {
            AccountManager.get(CommonInitManager.getAppContext()).removeOnAccountsUpdatedListener(
                    mAccountListener);
        }
    }

    public boolean isLoadingView() {
        return mOnLoginView;
    }

    /**
     * Returns the cached profile only when a current account with a non-empty name exists and the
     * cached userId equals that name ignoring case; for example, name "Abc" matches cached "abc".
     * Otherwise it returns null.
     */
    public static AccountEntry getLocalAccountCache() {
        Context context = CommonInitManager.getAppContext();
        Account flymeAccount = AccountAssist.getMzAccount(context);
        if (flymeAccount == null || TextUtils.isEmpty(flymeAccount.name)){
            return null;
        }
        String userId = flymeAccount.name;
        SharedPrefer sharedPrefer = SharedPrefer.from(context);
        String localAccountUserInfo = sharedPrefer.open("system_preference").
                read().getString("local_user_info_cache", null);

        AccountEntry accountEntry = null;
        AccountInfo cacheUserInfo = AccountInfo.fromJson(localAccountUserInfo);
        if (cacheUserInfo != null && userId.equalsIgnoreCase(cacheUserInfo.userId)){
            accountEntry = new AccountEntry();
            accountEntry.account = cacheUserInfo.account;
            accountEntry.icon = cacheUserInfo.icon;
            accountEntry.nickName = cacheUserInfo.nickname;
            accountEntry.phone = cacheUserInfo.phone;
            accountEntry.userId = cacheUserInfo.userId;
        }
        return accountEntry;
    }

    public static void saveLocalAccountCache(AccountEntry accountEntry) {
        // A null entry or empty JSON leaves the stored cache untouched; otherwise the cache is
        // overwritten via apply.
        String json = accountEntry != null ? accountEntry.toJson() : "";
        if (!TextUtils.isEmpty(json)) {
            SharedPrefer.from(CommonInitManager.getAppContext()).open("system_preference").edit().
                    putString("local_user_info_cache", json).apply();
        }
    }

    public static void saveLocalAccountCache(AccountInfo accountInfo) {
        // Same as the AccountEntry overload but serialises an AccountInfo; both write the key that
        // getLocalAccountCache reads.
        String json = accountInfo != null ? accountInfo.toJson() : "";
        if (!TextUtils.isEmpty(json)) {
            SharedPrefer.from(CommonInitManager.getAppContext()).open("system_preference").edit().
                    putString("local_user_info_cache", json).apply();
        }
    }

    /**
     * Also empties the shared in-memory token, then writes null under the cache key.
     */
    public static void clearLocalAccountCache() {
        mAccessToken = "";
        SharedPrefer.from(CommonInitManager.getAppContext()).open("system_preference").edit()
                .putString("local_user_info_cache", null)
                .apply();
    }

    /**
     * Reads the token_scope string from the application's manifest meta-data; a null context, a
     * lookup failure or a missing key all yield TOKEN_PERMISSION_SCOPE.
     */
    private static String getTokenScope(Context context) {
        String tokenScope = TOKEN_PERMISSION_SCOPE;
        if (context != null) {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = null;
            try {
                info = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                Log.w(TAG, "Can not find package:" + context.getPackageName());
            }

            if (info != null && info.metaData != null) {
                tokenScope = info.metaData.getString("token_scope", TOKEN_PERMISSION_SCOPE);
            }
        }
        return tokenScope;
    }
}
