package com.meizu.flyme.wallet.cardsdk.update;

import android.content.Context;

import com.meizu.flyme.wallet.up.UpUserStockOptionalInfo;

import java.util.List;

/**
 * Draws the stock card and hands it to the assistant screen. CardSdkManager picks the variant
 * once: the collapsible one where the assistant can fold cards, the normal one elsewhere.
 */
public interface CardSdkUpdateHelper {

    /**
     * @param folding    whether the card shows in its folded form (fold-capable assistants only)
     * @param switchMode whether this redraw follows a switch between folded and unfolded
     */
    void updateCard(Context context, List<UpUserStockOptionalInfo> stockList, boolean folding, boolean switchMode);
}
