package sdk.meizu.traffic.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import sdk.meizu.account.oauth.AccountInfoHelper;

/**
 * The vendor account on this phone (AccountManager type com.meizu.account).
 */
public class MzAccountManager {
    private static final String USER_DATA_PHONE = "phone";

    public static Account getBaseAccount(Context context) {
        return AccountInfoHelper.getMzAccountInfo(context);
    }

    /** The account's details, or null when nobody is signed in. */
    public static MeizuAccountInfo loadMzAccountInfo(Context context) {
        Account account = getBaseAccount(context);
        if (account == null) {
            return null;
        }
        return new MeizuAccountInfo(AccountManager.get(context).getUserData(account, USER_DATA_PHONE));
    }
}
