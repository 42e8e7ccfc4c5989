/*
 * Decides whether to show the e-cash push-tip dialog and remembers, per Flyme account, that it was
 * shown. check is called with the latest account and rate info, and the listener shows the dialog
 * and reports whether it succeeded. Only on success is the account name stored in
 * "system_preference", so the tip does not show again while that account stays the last one
 * recorded.
 */
package com.meizu.flyme.wallet.ecash;

import android.accounts.Account;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meizu.flyme.wallet.WalletApplication;
import com.meizu.flyme.wallet.assist.AccountAssist;
import com.meizu.flyme.wallet.ecash.model.EcashAccountInfo;
import com.meizu.flyme.wallet.ecash.model.EcashRateInfo;
import com.meizu.flyme.wallet.utils.LogUtils;
import com.meizu.flyme.wallet.utils.SharedPrefer;

public class EcashPushTipHelper {
    private static final String PRE_KEY_ECASH_LAST_PUSH_TIP_ACC = "key_ecash_last_push_tip_acc";

    private IPushTipListener mListener;

    protected EcashPushTipHelper(IPushTipListener listener) {
        this.mListener = listener;
    }

    /**
     * Does nothing if info or rate is null. Plus accounts (status 2) are skipped, and the tip also
     * needs the server flag, a different recorded account and a listener.
     */
    public void check(EcashAccountInfo info, EcashRateInfo rate) {
        if (info != null && rate != null) {
            if(info.acct_status != 2 &&
                    rate.isPushTipEnable() && getCheckStatus() && mListener != null) {
                //仅在弹框成功显示后记录当前账户
                boolean onShowResult = mListener.onShow(rate);
                if (onShowResult) {
                    setCheckStatus();
                }
            }
        }
    }

    /**
     * True when no account has been recorded yet or the recorded name differs from the current
     * one; false when no account is signed in, so the tip never shows while logged out.
     */
    private boolean getCheckStatus() {
        WalletApplication app = WalletApplication.getInstance();
        Account account = AccountAssist.getMzAccount(app);
        if (account != null) {
            String lastPushTipAcct = SharedPrefer.from(app).open("system_preference")
                    .read().getString(PRE_KEY_ECASH_LAST_PUSH_TIP_ACC, null);
            return !TextUtils.equals(lastPushTipAcct, account.name);
        }
        LogUtils.e("getNeedCheck while no account!");
        return false;
    }

    /**
     * With no signed-in account nothing is recorded, so a later check may try again.
     */
    private void setCheckStatus() {
        WalletApplication app = WalletApplication.getInstance();
        Account account = AccountAssist.getMzAccount(app);
        if (account != null) {
            SharedPreferences.Editor editor = SharedPrefer.from(app).open("system_preference")
                    .edit();
            editor.putString(PRE_KEY_ECASH_LAST_PUSH_TIP_ACC, account.name).apply();
        } else {
            LogUtils.e("setCheckStatus while no account!");
        }
    }

    public interface IPushTipListener {
        boolean onShow(EcashRateInfo rate);
    }

}
