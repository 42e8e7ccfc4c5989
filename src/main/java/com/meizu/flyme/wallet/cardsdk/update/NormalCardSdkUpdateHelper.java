/*
 * Builds the stock remote view from the list alone and sends it under the shared card id with the
 * plain update call. folding and switchMode are ignored, so every call redraws the card the same
 * way.
 */
package com.meizu.flyme.wallet.cardsdk.update;

import android.content.Context;

import com.meizu.assistant.cardsdk.AssistantCardManager;
import com.meizu.flyme.wallet.cardsdk.CardSdkConstants;
import com.meizu.flyme.wallet.cardsdk.CardSdkViewBuilder;
import com.meizu.flyme.wallet.up.UpUserStockOptionalInfo;

import java.util.List;

/**
 * The flat card (up to six stocks); the fold state does not apply.
 */
public class NormalCardSdkUpdateHelper implements CardSdkUpdateHelper {

    @Override
    public void updateCard(Context context, List<UpUserStockOptionalInfo> stockList, boolean folding, boolean switchMode) {
        AssistantCardManager.updateCard(context, CardSdkConstants.CARD_ID,
                new CardSdkViewBuilder(context).getRemoteView(stockList));
    }
}
