/*
 * Process-wide facade that hands out device identity values and server addresses read from a
 * LoginDataManager, caching each one in memory after its first read. Every static entry point goes
 * through get(), which builds the single instance on first use; construction registers a
 * TAFReceiver for the three change broadcasts and asks the provider's "login" module to start.
 * Each getter fills its cache field lazily under the instance lock and returns "" or null while
 * the data manager has nothing, so a later call tries again. The receiver nulls cache fields under
 * that same lock, which forces the next getter to reload, and failure reports lower an address's
 * rank in later lookups.
 */
package com.tormetra;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import com.tormetra.util.AndroidUtils;
import com.tormetra.util.StringUtils2;
import com.tormetra.login.Address;
import com.tormetra.login.LoginDataManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Final with a private constructor, so get() is the only way to obtain an instance.
 */
public final class TAFManager {

    /**
     * Broadcast action on which the receiver drops both the cached token bytes and the token
     * string.
     */
    public static final String ACTION_TOKEN_CHANGED = "com.tormetra.TAFManager.ACTION_TOKEN_CHANGED";

    /**
     * Broadcast action on which the receiver drops both the cached GUID bytes and the GUID string.
     */
    public static final String ACTION_GUID_CHANGED = "com.tormetra.TAFManager.ACTION_GUID_CHANGED";

    /**
     * 地址类型：WUP
     */
    public static final int ADDRESS_TYPE_WUP = 1;

    /**
     * 地址类型：PUSH
     */
    public static final int ADDRESS_TYPE_PUSH = 2;

    /**
     * Broadcast action on which the receiver drops the cached address list, so the next lookup
     * reads it again.
     */
    public static final String ACTION_ADDRESS_UPDATED = "com.tormetra.TAFManager.ACTION_ADDRESS_UPDATED";

    /**
     * Volatile so the unlocked first check in get() only ever sees a fully constructed instance
     * once it is published.
     */
    private static volatile TAFManager sInstance ;
    /** 应用的 Context */
    private final Context mContext;
    /** 登录模块数据管理 */
    private final LoginDataManager mDataManager;

    /**
     * Cached result of the data manager's getChannel(); null means not yet read or not available,
     * and the getter asks again.
     */
    private String mChannel;

    /**
     * Cached result of the data manager's readChannel(), kept apart from mChannel and filled by
     * getOriginChannel().
     */
    private String mOriginChannel;
    /**
     * GUID 字节数组
     */
    byte[] mGUID;
    /**
     * GUID 字符串
     */
    String mGUIDString;
    /**
     * 全量XUA字符
     */
    private String mXUA;

    /**
     * 精简版本的XUA
     */
    private String mSimpleXUA;

    /**
     * Token 字节数组
     */
    byte[] mToken;
    /**
     * Token 字符串
     */
    String mTokenString;

    /**
     * 地址列表
     */
    List<Address> mAddressList;

    /** 收听 GUID、Token 及地址变更的广播 */
    private final BroadcastReceiver mTAFReceiver = new TAFReceiver(this);

    /**
     * Converts the context so the long-lived singleton holds the application context rather than
     * the caller's.
     */
    private TAFManager(final Context context) {
        // 应用的 Context
        mContext = AndroidUtils.toApplicationContext(context);
        // 登录服务数据管理
        mDataManager = new LoginDataManager(mContext);

        // 收听广播
        final IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_GUID_CHANGED);
        filter.addAction(ACTION_TOKEN_CHANGED);
        filter.addAction(ACTION_ADDRESS_UPDATED);
        // The receiver clears cache fields on these actions, so after this point any cached value
        // can be invalidated for as long as the instance lives.
        mContext.registerReceiver(mTAFReceiver, filter);

        // 启动登录服务
        TAFInvoke.callRecord(mContext, "login", "login", null, null);
    }

    /**
     * 使用 TAF 模块需要在 Application 初始化时预加载它，以使登录流程能够及时进行。
     *
     * @param context
     *            上下文
     */
    public static void start(final Context context) {
        // 以保证初始化
        TAFManager.get(context);
    }

    /**
     * 单例
     *
     * @param context
     *            上下文
     * @return TAFManager 的单例
     */
    private static TAFManager get(final Context context) {
        // The unlocked check skips the monitor on every call once the instance exists; the second
        // check inside the lock stops two threads that both saw null from building two instances.
        // The lock is the class object, which TAFInvoke.getUri also synchronizes on.
        if (sInstance == null) {
            synchronized (TAFManager.class) {
                if (sInstance == null) {
                    sInstance = new TAFManager(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * 获取 GUID
     *
     * @param context
     *            上下文
     * @return GUID
     */
    public static byte[] getGUID(final Context context) {
        // The context is only used if this call is the one that constructs the manager; afterwards
        // it is ignored.
        return get(context).getGUID();
    }

    /**
     * 获取 GUID 的字符串格式
     *
     * @param context
     *            上下文
     * @return GUIDString GUID 的字符串格式
     */
    public static String getGUIDString(final Context context) {
        return get(context).getGUIDString();
    }

    /**
     * 获取 XUA
     *
     * @param context
     *            上下文
     * @return XUA
     */
    public static String getXUA(final Context context) {
        return get(context).getXUA();
    }


    /**
     * Comes from the data manager's getDeviceInfoDetailed(), whereas getXUA() comes from
     * getDeviceInfo().
     */
    public static String getSimpleXUA(final Context context) {
        return get(context).getSimpleXUA();
    }


    /**
     * 获取 Channel
     *
     * @param context
     *            上下文
     * @return channel
     */
    public static String getChannel(final Context context) {
        return get(context).getChannel();
    }

    /**
     * 获取原始的 Channel
     *
     * @param context 上下文
     * @return channel
     */
    public static String getOriginChannel(final Context context) {
        return get(context).getOriginChannel();
    }

    /**
     * 获取 Token
     *
     * @param context
     *            上下文
     * @return Token
     */
    public static byte[] getToken(final Context context) {
        return get(context).getToken();
    }

    /**
     * 获取 Token 的字符串格式
     *
     * @param context
     *            上下文
     * @return TokenString Token 的字符串格式
     */
    public static String getTokenString(final Context context) {
        return get(context).getTokenString();
    }

    /**
     * 设置额外的 ID
     */
    public static void setExtraID(final Context context, final String idType, final String id) {
        get(context).setExtraID(idType, id);
    }

    /**
     * 获取地址
     * @param type 地址类型 {@link #ADDRESS_TYPE_PUSH}, {@link #ADDRESS_TYPE_WUP}
     * @return 地址
     */
    public static String getAddressByType(final Context context, final int type) {
        // A null servant is passed through to Address.match, which decides how entries score
        // without one.
        return TAFManager.getAddressByServant(context, type, null);
    }

    /**
     * 获取地址
     * @param type 地址类型  {@link #ADDRESS_TYPE_PUSH}, {@link #ADDRESS_TYPE_WUP}
     * @param servant servant 标识，可为空
     * @return 地址
     */
    public static String getAddressByServant(final Context context, final int type, final String servant) {
        return get(context).getAddressByServant(type, servant);
    }

    /**
     * 访问地址失败。
     *
     * @param type 地址类型 {@link #ADDRESS_TYPE_PUSH}, {@link #ADDRESS_TYPE_WUP}
     * @param  address 失败的地址
     *
     * 注意：如果 {@link #getAddressByType(Context, int)} 或者 {@link #getAddressByServant(Context, int, String)} 返回了 null，则不需要调 {@link #addressFailed(Context, int, String)}
     */
    public static void addressFailed(final Context context, final int type, final String address) {
        get(context).addressFailed(type, address);
    }

    /**
     * 设置测试环境参数。
     * @param testEnv 是否使用测试环境
     */
    public static void setTestEnv(Context context, final boolean testEnv) {
        get(context).setTestEnv(testEnv);
    }

    /**
     * Reads the data manager's flag on every call; unlike the identity values it is never cached
     * here.
     */
    public static boolean isTestEnv(final Context context) {
        return get(context).isTestEnv();
    }

    /**
     * Holds the lock for the whole read so a receiver reset and the reload cannot interleave; a
     * null from the data manager leaves mGUID null, so the next call asks again.
     */
    byte[] getGUID() {
        synchronized (this) {
            if (mGUID == null) {
                mGUID = mDataManager.getGuid();
            }
            // Returns a copy so callers cannot change the cached bytes.
            return mGUID != null ? Arrays.copyOf(mGUID, mGUID.length) : null;
        }
    }

    /**
     * Lazy hex form of the GUID; it stays null while getGUID() returns null, so callers get "" and
     * a later call retries.
     */
    String getGUIDString() {
        if (mGUIDString == null) {
            synchronized (this) {
                if (mGUIDString == null) {
                    // getGUID() takes the same monitor again, which Java allows because intrinsic
                    // locks are reentrant.
                    byte[] guid = getGUID();
                    if (guid != null) {
                        mGUIDString = StringUtils2.toHexString(guid);
                    }
                }
            }
        }
        String guidString = mGUIDString;
        return guidString == null ? "" : guidString;
    }

    String getXUA() {
        if (mXUA == null) {
            synchronized (this) {
                if (mXUA == null) {
                    String xua = mDataManager.getDeviceInfo();
                    // A null result is stored as null, so the outer check fails again and the next
                    // call re-queries the data manager.
                    mXUA = xua;
                }
            }
        }
        String xua = mXUA;
        return xua == null ? "" : xua;
    }


    String getSimpleXUA() {
        if (mSimpleXUA == null) {
            synchronized (this) {
                if (mSimpleXUA == null) {
                    String xua = mDataManager.getDeviceInfoDetailed();
                    mSimpleXUA = xua;
                }
            }
        }
        String simpleXua = mSimpleXUA;
        return simpleXua == null ? "" : simpleXua;
    }
    /**
     * Same scheme as getGUID(): the lock covers load and copy, and a null token is fetched again
     * on the next call.
     */
    byte[] getToken() {
        synchronized (this) {
            if (mToken == null) {
                mToken = mDataManager.getToken();
            }
            return mToken != null ? Arrays.copyOf(mToken, mToken.length) : null;
        }
    }

    /**
     * Hex form built from a fresh getToken() copy; "" is returned until a token exists.
     */
    String getTokenString() {
        if (mTokenString == null) {
            synchronized (this) {
                if (mTokenString == null) {
                    byte[] token = getToken();
                    if (token != null) {
                        mTokenString = StringUtils2.toHexString(token);
                    }
                }
            }
        }
        String tokenString = mTokenString;
        return tokenString == null ? "" : tokenString;
    }

    void setExtraID(final String idType, final String id) {
        // A blank type or id is ignored without contacting the provider.
        if (TextUtils.isEmpty(idType) || TextUtils.isEmpty(id)) {
            return;
        }
        Bundle params = new Bundle();
        params.putString("data", id);
        // The id travels in the extras under "data" and the type as the call argument; callRecord
        // adds the module name "login", so TAFProvider routes this to that module's call2 with
        // method "set_extra_id".
        TAFInvoke.callRecord(mContext, "login", "set_extra_id", idType, params);
    }

    String getChannel() {
        if (mChannel == null) {
            synchronized (this) {
                if (mChannel == null) {
                    mChannel = mDataManager.getChannel();
                }
            }
        }
        String channel = mChannel;
        return channel == null ? "" : channel;
    }

    String getOriginChannel() {
        if (mOriginChannel == null) {
            synchronized (this) {
                if (mOriginChannel == null) {
                    // Uses readChannel(), a different data manager call from the one behind
                    // getChannel().
                    mOriginChannel = mDataManager.readChannel();
                }
            }
        }

        String originChannel = mOriginChannel;
        return originChannel == null ? "" : originChannel;
    }

    /**
     * Works on a snapshot copy of the cached list taken under the lock, so the receiver can null
     * mAddressList meanwhile without affecting the scan.
     */
    String getAddressByServant(int type, String servant) {
        List<Address> list;
        synchronized (this) {
            if (mAddressList == null) {
                mAddressList = mDataManager.getAddresses();
            }
            list = mAddressList != null ? new ArrayList<Address>(mAddressList) : null;
        }

        if (list != null && !list.isEmpty()) {
            Address matched = null;

            // A score of 0 means nothing has matched yet; only entries whose match score is above
            // zero compete.
            int score = 0;
            for (Address address : list) {
                int s = address.match(type, servant);
                if (s > 0) {
                    if (score == 0) {
                        matched = address;
                        score = s;
                    } else if (s > score) {
                        matched = address;
                        score = s;
                    } else if (s == score) {
                        // On equal scores the entry with fewer recorded failures wins, and the
                        // earlier entry is kept on a full tie. Example: scores 2 (failed 3), 2
                        // (failed 1), 1 (failed 0) select the second entry.
                        if (address.failed < matched.failed) {
                            matched = address;
                            score = s;
                        }
                    }

                }
            }

            if (matched != null) {
                return matched.address;
            }
        }
        // Null when no list is available, the list is empty, or no entry scores above zero.
        return null;
    }

    /**
     * Copies the list but not the Address objects, so raising failed on the copy's elements
     * changes the cached entries that getAddressByServant ranks.
     */
    void  addressFailed(int type, String addr) {
        List<Address> list;
        synchronized (this) {
            // Unlike the lookup, this does not load the list; with nothing cached there is nothing
            // to mark.
            list = mAddressList != null ? new ArrayList<Address>(mAddressList) : null;
        }

        if (list != null && !list.isEmpty()) {
            for (Address address : list) {
                // Every entry with this type and address is marked, not only the first;
                // TextUtils.equals treats two nulls as equal.
                if (address.type == type && TextUtils.equals(address.address, addr)) {
                    address.failed++;
                }
            }
        }
    }

    /**
     * Only forwards to the data manager; cached GUID, token and address fields are left as they
     * are.
     */
    void setTestEnv(final boolean testEnv) {
        mDataManager.setTestMode(testEnv);
    }

    boolean isTestEnv() {
        return mDataManager.isTestMode();
    }
}
