/*
 * Holds the stock card's id, as the card assistant sends it, and the preference key that stores
 * its last fold form.
 */
package com.meizu.flyme.wallet.cardsdk;

public class CardSdkConstants {

    public static final String CARD_ID = "mz_wallet_stock_card";

    /**
     * 用于记录上一次卡片显示的形式
     */
    public static final String LAST_FOLD_STATUS = "stock_card_last_fold_status";
}
