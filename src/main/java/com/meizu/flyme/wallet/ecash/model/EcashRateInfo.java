/*
 * Holds the push-tip config values. isPushTipEnable needs both strings to be non-empty and
 * show_fund_toast to equal "true" when trimmed and compared ignoring case. For example, " TRUE "
 * enables the tip, while "yes" or an empty tip text does not.
 */
package com.meizu.flyme.wallet.ecash.model;

import android.text.TextUtils;

public class EcashRateInfo {
    public String show_fund_toast;
    public String fund_product_tips;

    public String exp_per_profit;//	Y	String	预期收益,千份基金单位净收益
    public boolean isPushTipEnable() {
        return !TextUtils.isEmpty(show_fund_toast)
                && !TextUtils.isEmpty(fund_product_tips)
                && "true".equalsIgnoreCase(show_fund_toast.trim());
    }


    public String getFundProductTips() {
        return fund_product_tips;
    }

    @Override
    public String toString() {
        return "EcashRateInfo{"
                + "show_fund_toast='" + show_fund_toast + '\''
                + ", fund_product_tips='" + fund_product_tips + '\''
                + ", exp_per_profit=" + exp_per_profit + '}';
    }
}
