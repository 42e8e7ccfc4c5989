/*
 * Turns a Transaction's trade money into display text. formatAmountSpan returns text tinted by
 * transaction type, and formatSignedAmount returns a plain string whose sign follows the type
 * rather than only the stored amount. Both add currency only for synced transactions, deriving it
 * from the source name through MoneyFormatUtil.
 */
package com.ixterio.moneysdk.helper;

import android.content.Context;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.ixterio.moneysdk.R;
import com.ixterio.moneysdk.database.model.Transaction;
import com.ixterio.moneysdk.util.MoneyFormatUtil;

import java.text.DecimalFormat;

public class MoneyFormatter {

    /**
     * Shared pattern with thousands grouping and exactly two decimals, so 1234.5 prints as
     * 1,234.50 and 0.3 as 0.30.
     */
    private static DecimalFormat amountFormat = new java.text.DecimalFormat("#,##0.00");

    public static Spannable formatAmountSpan(Context context, Transaction trans) {
        // Synced transactions get currency from their source name; others show the bare amount.
        String text = trans.isSynced() ? MoneyFormatUtil.formatAmountWithCurrency(trans.getTradeMoney(),
                trans.getSourceName()) : MoneyFormatUtil.formatAmount(trans.getTradeMoney());
        Spannable spannable = Spannable.Factory.getInstance().newSpannable(text);
        if (!TextUtils.isEmpty(spannable)) {
            int color = 0;
            // type 0: payout, type 1: income
            switch (trans.getType()) {
                case 1:
                    color = context.getResources().getColor(R.color.money_income_color);
                    break;
                case 0:
                    color = context.getResources().getColor(R.color.money_payout_color);
                    break;
                default:
                    color = context.getResources().getColor(R.color.minor_text_color);
                    break;
            }
            ForegroundColorSpan span = new ForegroundColorSpan(color);
            spannable.setSpan(span, 0, spannable.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    public static String formatSignedAmount(Transaction trans) {
        String currencySymbol = "";
        if (trans.isSynced() && !TextUtils.isEmpty(trans.getSourceName())) {
            currencySymbol = MoneyFormatUtil.getCurrencySymbol(trans.getSourceName());
        }
        double amount = trans.getTradeMoney();
        String prefix;
        // Type 1 keeps the amount's own sign and type 0 inverts it, so a type 0 amount of 12.5
        // becomes -12.50 and -12.5 becomes +12.50. Any other type shows only a minus for negative
        // amounts, so -3 gives -3.00 and 3 gives 3.00.
        if (trans.getType() == 1) {
            prefix = (amount >= 0) ? "+" : "-";
        } else if (trans.getType() == 0) {
            prefix = (amount >= 0) ? "-" : "+";
        } else {
            prefix = (amount < 0) ? "-" : "";
        }
        // The absolute value is formatted, so the prefix is the only sign in the result.
        return prefix.concat(currencySymbol).concat(amountFormat.format(Math.abs(amount)));
    }

}
