/*
 * Tests the assistant card library. A styled card update goes out as a broadcast carrying the card
 * id and the style extras. An update without the update permission is refused. The receiver
 * provider routes enable and disable actions to its callbacks.
 */
package com.meizu.assistant.cardsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AssistantCardManagerTest {

    @Test
    public void styledCardUpdateReachesAssistantWithFoldExtras() {
        Application app = RuntimeEnvironment.getApplication();
        // Without this grant, sending the update throws, as the second test shows.
        shadowOf(app).grantPermissions(AssistantIntents.PERMISSION_UPDATE_CARD);
        RemoteViews views = new RemoteViews(app.getPackageName(), android.R.layout.simple_list_item_1);
        AssistantCardManager.updateStyledCard(app, "wallet", views,
                new AssistantCardManager.CardStyle("Wallet", AssistantCardManager.FoldType.values()[1], 7));

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Takes the last broadcast sent, which is the one this update produced.
        Intent intent = sent.get(sent.size() - 1);
        assertEquals(AssistantIntents.ACTION_UPDATE_CARD, intent.getAction());
        // The card id goes into the data URI as card:wallet, and the intent is addressed to the
        // assistant's package.
        assertEquals("card:wallet", intent.getDataString());
        assertEquals("com.meizu.assistant", intent.getPackage());
        assertEquals(7, intent.getIntExtra(AssistantIntents.EXTRA_CARD_COLLAPSE_VIEW_ID, 0));
        assertEquals(AssistantCardManager.FoldType.values()[1].getFoldType(),
                intent.getIntExtra(AssistantIntents.EXTRA_CARD_FOLD_TYPE, -1));
    }

    /**
     * Robolectric gives each test a fresh application, so the grant from the first test does not
     * carry over here.
     */
    @Test(expected = SecurityException.class)
    public void updateWithoutPermissionIsRefused() {
        AssistantCardManager.updateCardToEmpty(RuntimeEnvironment.getApplication(), "wallet");
    }

    @Test
    public void providerDispatchesLifecycleActions() {
        final List<String> calls = new ArrayList<>();
        AssistantCardProvider provider = new AssistantCardProvider() {
            @Override
            protected void onEnableCard(Context context, String cardId) {
                calls.add("enable:" + cardId);
            }

            @Override
            protected void onDisableCard(Context context, String cardId) {
                calls.add("disable:" + cardId);
            }
        };
        Context app = RuntimeEnvironment.getApplication();
        // Each action carries its card id in the extra; the provider must pass the id through to
        // the matching callback.
        provider.onReceive(app, new Intent(AssistantIntents.ACTION_ON_ENABLE_CARD).putExtra(AssistantIntents.EXTRA_CARD_ID, "a"));
        provider.onReceive(app, new Intent(AssistantIntents.ACTION_ON_DISABLE_CARD).putExtra(AssistantIntents.EXTRA_CARD_ID, "b"));
        // The list is the failure message, so a wrong dispatch shows what was actually called.
        assertTrue(calls.toString(), calls.contains("enable:a") && calls.contains("disable:b"));
    }
}
