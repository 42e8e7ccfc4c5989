/*
 * Maps the folding flag to a fold type and wraps the stock title, that type and the list's view id
 * into a card style. It then sends a remote view built for the same type under the shared card id,
 * and switchMode decides whether the animated call is used.
 */
package com.meizu.flyme.wallet.cardsdk.update;

import android.content.Context;

import com.meizu.assistant.cardsdk.AssistantCardManager;
import com.meizu.flyme.wallet.cardsdk.CardSdkConstants;
import com.meizu.flyme.wallet.cardsdk.CardSdkViewBuilder;
import com.meizu.flyme.wallet.mz.R;
import com.meizu.flyme.wallet.up.UpUserStockOptionalInfo;

import java.util.List;

/**
 * The fold layout (two fixed stocks and a foldable part) sent as a styled card; a switch between
 * folded and unfolded is sent animated.
 */
public class CollapsibleCardSdkUpdateHelper implements CardSdkUpdateHelper {

    @Override
    public void updateCard(Context context, List<UpUserStockOptionalInfo> stockList, boolean folding, boolean switchMode) {
        // A true folding flag gives the collapsed type and false gives the expanded one. The same
        // value drives both the style and the remote view, so the two always agree.
        AssistantCardManager.FoldType type = folding ? AssistantCardManager.FoldType.FOLD_TYPE_COLLAPSED
                : AssistantCardManager.FoldType.FOLD_TYPE_EXPANED;
        AssistantCardManager.CardStyle style = new AssistantCardManager.CardStyle(
                context.getString(R.string.card_stock_title), type, R.id.collapsible_list_items);
        CardSdkViewBuilder builder = new CardSdkViewBuilder(context);
        if (switchMode) {
            AssistantCardManager.updateCardAnimated(context, CardSdkConstants.CARD_ID,
                    builder.getRemoteView(type, stockList), style);
        } else {
            AssistantCardManager.updateStyledCard(context, CardSdkConstants.CARD_ID,
                    builder.getRemoteView(type, stockList), style);
        }
    }
}
