/*
 * Looks up the device's Meizu account through AccountManager by its account type, returning the
 * first match or null.
 */
package sdk.meizu.account.oauth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.util.Log;

public class AccountInfoHelper {

    private static final String TAG = AccountInfoHelper.class.getSimpleName();

    private static final String MEIZU_ACCOUNT_TYPE = "com.meizu.account";

    public static boolean hasMzAccount(Context context) {
        return getMzAccountInfo(context) != null;
    }

    public static Account getMzAccountInfo(Context context) {
        Account[] accounts = AccountManager.get(context).getAccountsByType(MEIZU_ACCOUNT_TYPE);

        // No account of this type gives null, which hasMzAccount turns into false.
        if(accounts == null || accounts.length == 0) {
            return null ;
        } else if(accounts.length != 1) {
            Log.e(TAG, "more than 1 flyme account : " + accounts.length);
        }

        return accounts[0];

    }

}
