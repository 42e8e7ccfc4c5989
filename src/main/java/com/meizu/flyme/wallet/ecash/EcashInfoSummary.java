/*
 * Holds the latest account and rate responses and derives from them what the e-cash view shows.
 * Balance, profit and opened status come from the in-memory account info; status 1 or 2 counts as
 * opened and only 2 counts as plus. Rate values are written to the "system_preference" store when
 * a rate response arrives and are always read back from there. So getRate and getRateForEarning
 * return the last value ever received, even before a response arrives in this session, and fall
 * back to fixed defaults if nothing was stored.
 */
package com.meizu.flyme.wallet.ecash;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meizu.flyme.wallet.WalletApplication;
import com.meizu.flyme.wallet.ecash.model.EcashAccountInfo;
import com.meizu.flyme.wallet.ecash.model.EcashRateInfo;
import com.meizu.flyme.wallet.utils.LogUtils;
import com.meizu.flyme.wallet.utils.SharedPrefer;

public class EcashInfoSummary {
    private static final String PRE_KEY_ECASH_LAST_RATE_VALUE = "key_ecash_last_rate_value";
    private static final String PRE_KEY_ECASH_LAST_RATE_EARNING_VALUE =
            "key_ecash_last_rate_earning_value";

    /**
     * Fallbacks used when nothing is stored, or when the stored earning text fails to parse.
     */
    private static final String RATE_DEFAULT = "3.8470";
    private static final double RATE_EARNING_DEFAULT = 1.03f;

    private EcashAccountInfo mEcashAccountInfo;
    private EcashRateInfo mRateInfo;

    public void updateAccountInfo(EcashAccountInfo info) {
        this.mEcashAccountInfo = info;
    }

    /**
     * The parsed values are saved at once; the in-memory rate object is kept only for the push-tip
     * check.
     */
    public void updateRateInfo(EcashRateInfo info) {
        this.mRateInfo = info;
        parseRate();
        parseRateOfEarning();
    }

    public EcashAccountInfo getEcashAccountInfo() {
        return mEcashAccountInfo;
    }

    public EcashRateInfo getEcashRateInfo() {
        return mRateInfo;
    }

    /**
     * 余额
     */
    public double getBalance() {
        // Example: status 1 with avaliable_bal 20 gives 20; status 2 with total_asset 100 and
        // avaliable_bal 20 gives 120; any other status, or no account info, gives 0. A missing
        // sub-object adds nothing.
        double balance = 0;
        if (mEcashAccountInfo != null) {
            switch (mEcashAccountInfo.acct_status) {
                case 1:
                    //余利宝账户里只有可用余额
                    if (mEcashAccountInfo.acct_account_info != null) {
                        balance += mEcashAccountInfo.acct_account_info.avaliable_bal;
                    }
                    break;
                case 2:
                    if (mEcashAccountInfo.acctplus_account_info != null) {
                        balance += mEcashAccountInfo.acctplus_account_info.total_asset;
                    }
                    if (mEcashAccountInfo.acct_account_info != null) {
                        balance += mEcashAccountInfo.acct_account_info.avaliable_bal;
                    }
                    break;
                default:
                    break;
            }
        }
        return balance;
    }

    /**
     * 是否已产生收益
     * 默认已产生
     */
    public boolean isProfitComplete() {
        // Stays true unless plus is open and its account info reports otherwise, so users without
        // plus count as complete.
        boolean isProfitComplete = true;
        if (mEcashAccountInfo != null && mEcashAccountInfo.acct_status
                == 2 &&
                mEcashAccountInfo.acctplus_account_info != null) {
            isProfitComplete = mEcashAccountInfo.acctplus_account_info.isProfitComplete();
        }
        return isProfitComplete;
    }

    /**
     * 获取最新的累计收益
     */
    public double getTotalProfit() {
        // Stays 0 unless plus is open and the plus account info is present.
        double totalProfit = 0;
        if (mEcashAccountInfo != null && mEcashAccountInfo.acct_status
                == 2 &&
                mEcashAccountInfo.acctplus_account_info != null) {
            totalProfit = mEcashAccountInfo.acctplus_account_info.getLatestProfitAmount();
        }
        return totalProfit;
    }

    /**
     * 是否已开通余额账户
     */
    public boolean isAccountOpened() {
        return mEcashAccountInfo != null && (mEcashAccountInfo.acct_status
                == 1
                || mEcashAccountInfo.acct_status == 2);
    }

    /**
     * 是否已开通Balance-Plus
     */
    public boolean isPlusOpened() {
        return mEcashAccountInfo != null && (mEcashAccountInfo.acct_status
                == 2);
    }

    private void parseRate() {
        // The tip text is stored as the rate exactly as received; null or empty keeps the
        // previously stored value.
        if (mRateInfo != null && !TextUtils.isEmpty(mRateInfo.fund_product_tips)) {
            setLastRate(mRateInfo.fund_product_tips);
        }
    }

    private void parseRateOfEarning() {
        if (mRateInfo != null && !TextUtils.isEmpty(mRateInfo.exp_per_profit)) {
            // A non-numeric exp_per_profit is logged and the previously stored value is kept.
            try {
                setLastRateEarning(Double.parseDouble(mRateInfo.exp_per_profit));
            } catch (Exception e) {
                LogUtils.e("parse exp_per_profit error:" + mRateInfo.exp_per_profit);
            }
        }
    }

    /**
     * 年化收益率
     */
    public String getRate() {
        return getLastRate();
    }

    /**
     * 30天收益
     */
    public double getRateForEarning() {
        // The stored daily value times 30; for example, a stored "0.85" gives 25.5, and with
        // nothing stored the default is used.
        return getLastRateEarning() * 30;
    }

    private String getLastRate() {
        SharedPreferences preferences = SharedPrefer.from(WalletApplication.getInstance()).
                open("system_preference").read();
        String result = preferences.getString(PRE_KEY_ECASH_LAST_RATE_VALUE, null);
        if (TextUtils.isEmpty(result)) {
            result = RATE_DEFAULT;
        }
        return result;
    }

    private void setLastRate(String rate) {
        SharedPreferences.Editor editor = SharedPrefer.from(WalletApplication.getInstance()).
                open("system_preference").edit();
        // apply writes to disk in the background, but the in-memory preferences change at once, so
        // an immediate getRate already sees the new value.
        editor.putString(PRE_KEY_ECASH_LAST_RATE_VALUE, rate).apply();

    }

    private double getLastRateEarning() {
        SharedPreferences preferences = SharedPrefer.from(WalletApplication.getInstance()).
                open("system_preference").read();
        String result = preferences.getString(PRE_KEY_ECASH_LAST_RATE_EARNING_VALUE, null);
        // A missing or unparseable value falls back to the default instead of throwing.
        double ret = RATE_EARNING_DEFAULT;
        if (!TextUtils.isEmpty(result)) {
            try {
                ret = Double.parseDouble(result);
            } catch (Exception ex) {
                ex.printStackTrace();
                ret = RATE_EARNING_DEFAULT;
            }
        }
        return ret;
    }

    private void setLastRateEarning(double rate) {
        SharedPreferences.Editor editor = SharedPrefer.from(WalletApplication.getInstance()).
                open("system_preference").edit();
        // Stored as text through String.valueOf, so a parsed 0.850 is saved as "0.85".
        editor.putString(PRE_KEY_ECASH_LAST_RATE_EARNING_VALUE, String.valueOf(rate)).apply();
    }
}
