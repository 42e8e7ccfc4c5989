/*
 * Search result row for one transaction that builds its label, icon and formatted amount on first
 * request and caches them, so a Context is used only the first time each is resolved. Label and
 * icon both branch on the transaction type: 8 to 10 get fixed balance-change text and icon, 0 and
 * 1 use the category, and 2 and 3 use account names and transfer in/out icons. Only the getters
 * assign the cached fields, so later changes to the wrapped transaction do not show once a value
 * is cached.
 */
package com.ixterio.moneysdk.ui.common.search.item;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.TextUtils;

import com.ixterio.moneysdk.R;
import com.ixterio.moneysdk.database.model.Account;
import com.ixterio.moneysdk.database.model.Transaction;
import com.ixterio.moneysdk.helper.IconCatalog;
import com.ixterio.moneysdk.helper.MoneyFormatter;

public class SearchTransactionItem extends SearchItemBase {
    private Transaction transaction;
    private String cachedLabel;
    private Drawable cachedIcon;
    private Spannable cachedHighlight;

    public SearchTransactionItem(Transaction trans) {
        super(TYPE_SEARCH_TRANSACTION);
        transaction = trans;
    }

    public Transaction getTransaction() {
        return transaction;
    }

    /**
     * The label is rebuilt whenever the cache is null or empty, so a transfer with no account
     * names builds its empty label again on each call. Types outside the switch, such as 4 to 7,
     * leave the label null.
     */
    public String getLabel(Context context) {
        if (TextUtils.isEmpty(cachedLabel)) {
            // 0/1: category based, 2/3: transfers, 8-10: balance changes
            switch (transaction.getType()) {
                case 8:
                    cachedLabel = context.getResources().getString(R.string.trans_common_res_id_32);
                    break;
                case 9:
                    cachedLabel = context.getResources().getString(R.string.trans_common_res_id_33);
                    break;
                case 10:
                    cachedLabel = context.getResources().getString(R.string.trans_common_res_id_34);
                    break;
                case 0:
                case 1:
                    // A generic string is used when the category is missing or has an empty name.
                    if (transaction.getCategory() != null && !TextUtils.isEmpty(transaction.getCategory().getName())) {
                        cachedLabel = transaction.getCategory().getName();
                    } else {
                        cachedLabel = context.getResources().getString(R.string.trans_common_res_id_31);
                    }
                    break;
                case 2:
                case 3:
                    // Builds "buyer->seller" and cuts any name longer than 7 characters to its
                    // first 7 plus "...". For example, buyer "Savings" (7 chars) stays whole and
                    // seller "Credit Card" becomes "Credit ...", giving "Savings->Credit ...". The
                    // arrow is added only when the seller name is non-empty, so a null buyer with
                    // a named seller gives "->" followed by the seller.
                    Account buyer = transaction.getBuyerAccount();
                    Account seller = transaction.getSellerAccount();
                    StringBuilder accounts = new StringBuilder();
                    if (buyer != null) {
                        String name = buyer.getName();
                        if (name.length() > 7) {
                            accounts.append(name.substring(0, 7)).append("...");
                        } else {
                            accounts.append(name);
                        }
                    }
                    if (seller != null) {
                        String name = seller.getName();
                        if (!TextUtils.isEmpty(name)) {
                            accounts.append("->");
                        }

                        if (name.length() > 7) {
                            accounts.append(name.substring(0, 7)).append("...");
                        } else {
                            accounts.append(name);
                        }
                    }

                    cachedLabel = accounts.toString();
            }
        }

        return cachedLabel;
    }

    public Drawable getIcon(Context context) {
        if (cachedIcon == null) {
            // The default shop icon remains for unknown types and for category transactions with
            // no category or with an icon that cannot be resolved.
            int iconId = IconCatalog.DEFAULT_SHOP_ICON;
            switch (transaction.getType()) {
                case 9:
                case 10:
                case 8:
                    iconId = R.drawable.icon_balance_change;
                    break;
                case 1:
                case 0:
                    if (transaction.getCategory() == null) {
                        break;
                    }
                    String icon = transaction.getCategory().getIconName();
                    // A catalog icon resolves to a resource id. Otherwise a bitmap is loaded by
                    // name, and when that works it is returned at once without being stored in
                    // cachedIcon, so the bitmap is loaded again on each call.
                    if (IconCatalog.hasIcon(icon)) {
                        iconId = IconCatalog.getIconResId(icon);
                    } else {
                        Bitmap bitmap = IconCatalog.loadIconBitmap(icon);
                        if (bitmap != null) {
                            return new BitmapDrawable(bitmap);
                        } else {
                            iconId = IconCatalog.DEFAULT_SHOP_ICON;
                        }
                    }
                    break;
                case 2:
                    iconId = R.drawable.icon_trans_transfer_in;
                    break;
                case 3:
                    iconId = R.drawable.icon_trans_transfer_out;
                    break;
            }

            // Only icons chosen by resource id reach this point and get cached.
            cachedIcon = context.getResources().getDrawable(iconId);
        }

        return cachedIcon;
    }

    public Spannable getHighlightedText(Context context) {
        if (cachedHighlight == null) {
            // MoneyFormatter builds the amount span from the whole transaction once, and the span
            // is reused afterwards.
            cachedHighlight = MoneyFormatter.formatAmountSpan(context, transaction);
        }

        return cachedHighlight;
    }
}
