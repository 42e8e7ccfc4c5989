/*
 * Receives the card assistant's lifecycle callbacks and acts only for the stock card id. Enabling
 * forces a one-shot refresh and registers frequent events, and disabling unregisters them. Resume
 * starts periodic refreshing and reports a display event, and pause stops refreshing. A collapse
 * event toggles the card's fold form through CardSdkManager.
 */
package com.meizu.flyme.wallet.cardsdk;

import android.content.Context;

import com.meizu.assistant.cardsdk.AssistantCardProvider;
import com.meizu.flyme.wallet.utils.LogUtils;

/**
 * Card sdk 的提供者
 */
public class CardSdkProvider extends AssistantCardProvider {

    @Override
    protected void onCardCollapsed(Context context, String cardId, int foldType) {
        LogUtils.d("onCardCollapsed: " + cardId + ", foldType:" + foldType);
        if (!isMyCard(cardId)) {
            return;
        }
        CardSdkManager.switchCardType(context);
    }

    @Override
    protected void onEnableCard(Context context, String cardId) {
        LogUtils.d("onEnableCard:" + cardId);
        if (!isMyCard(cardId)) {
            return;
        }
        // The forced one-shot draws cached data at once; a later resume turns the running one-shot
        // into continuous refreshing.
        CardSdkRefreshWorker.startOneShotAndForce();
        CardSdkManager.registerFrequentEvent(context);
    }

    @Override
    protected void onDisableCard(Context context, String cardId) {
        LogUtils.d("onDisableCard:" + cardId);
        if (!isMyCard(cardId)) {
            return;
        }
        CardSdkManager.unregisterFrequentEvent(context);
    }

    @Override
    protected void onResumeCard(Context context, String cardId) {
        LogUtils.d("onResumeCard:" + cardId);
        if (!isMyCard(cardId)) {
            return;
        }
        CardSdkRefreshWorker.start();
        CardSdkUsageHelper.onDisplay();
    }

    @Override
    protected void onPauseCard(Context context, String cardId) {
        LogUtils.d("onPauseCard:" + cardId);
        if (!isMyCard(cardId)) {
            return;
        }
        // Stops any refresh, including a pending one-shot, by tearing down the worker thread.
        CardSdkRefreshWorker.stop();
    }

    /**
     * 未满足条件的卡片不需要响应任何回调
     *
     * @param cardId cardId
     * @return 是本卡片时返回true
     */
    private boolean isMyCard(String cardId) {
        return CardSdkConstants.CARD_ID.equals(cardId);
    }
}
