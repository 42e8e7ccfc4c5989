/*
 * Receives lifecycle broadcasts from the assistant and turns each known action into a callback
 * that carries the card id from the intent extra. Subclasses must handle enable and disable, while
 * resume, pause and collapse default to doing nothing. Unknown actions are ignored.
 */
package com.meizu.assistant.cardsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class AssistantCardProvider extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents without an action are dropped; the card id can still be null when its extra is
        // missing.
        if (intent == null || intent.getAction() == null) {
            return;
        }
        final String action = intent.getAction();
        final String cardId = intent.getStringExtra(AssistantIntents.EXTRA_CARD_ID);
        if (AssistantIntents.ACTION_ON_ENABLE_CARD.equals(action)) {
            onEnableCard(context, cardId);
        } else if (AssistantIntents.ACTION_ON_DISABLE_CARD.equals(action)) {
            onDisableCard(context, cardId);
        } else if (AssistantIntents.ACTION_ON_RESUME_CARD.equals(action)) {
            onResumeCard(context, cardId);
        } else if (AssistantIntents.ACTION_ON_PAUSE_CARD.equals(action)) {
            onPauseCard(context, cardId);
        } else if (AssistantIntents.ACTION_ON_CARD_COLLAPSE.equals(action)) {
            // When the extra is absent, the fold type defaults to 0, the FOLD_TYPE_NONE code.
            onCardCollapsed(context, cardId, intent.getIntExtra(AssistantIntents.EXTRA_CARD_FOLD_TYPE, 0));
        }
    }

    protected abstract void onEnableCard(Context context, String cardId);

    protected abstract void onDisableCard(Context context, String cardId);

    protected void onResumeCard(Context context, String cardId) {
    }

    protected void onPauseCard(Context context, String cardId) {
    }

    protected void onCardCollapsed(Context context, String cardId, int type) {

    }
}
