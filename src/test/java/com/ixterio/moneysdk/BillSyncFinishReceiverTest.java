/*
 * Registers a listener for the "migrate_trans" bus event, hands MZTransSyncFinishReceiver one
 * bill-sync-finish intent and one unrelated intent, runs the main looper, then checks that exactly
 * one event arrived and that its sync_result is true. The listener is removed in a finally block,
 * so a failed assertion cannot leave it on EventBus2 for later tests.
 */
package com.ixterio.moneysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.ixterio.moneysdk.event.EventBus2;
import com.ixterio.moneysdk.event.EventListener;
import com.ixterio.moneysdk.receiver.MZTransSyncFinishReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** The wallet's bill-sync-finish broadcast becomes the SDK's "migrate_trans" bus event. */
@RunWith(RobolectricTestRunner.class)
public class BillSyncFinishReceiverTest {

    /**
     * Holds the Bundle of every onEvent call in arrival order; the test reads its size and first
     * entry.
     */
    private final List<Bundle> received = new ArrayList<>();

    private final EventListener listener = new EventListener() {
        @Override
        public void onEvent(String name, Bundle data) {
            received.add(data);
        }

        @Override
        public String[] getEventNames() {
            return new String[]{"migrate_trans"};
        }

        @Override
        public String getSenderFilter() {
            return null;
        }
    };

    @Test
    public void finishedSyncReachesListenersWithItsResult() {
        EventBus2.register(listener);
        try {
            MZTransSyncFinishReceiver receiver = new MZTransSyncFinishReceiver();
            receiver.onReceive(RuntimeEnvironment.getApplication(),
                    new Intent("com.ixterio.moneysdk.action.BILL_SYNC_FINISH").putExtra("sync_result", true));
            // The unrelated action must add nothing, which the size check of 1 below confirms.
            receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("other.action"));
            // Runs every task queued on the main looper before counting, so an event the bus posts
            // there is still seen.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, received.size());
            assertTrue(received.get(0).getBoolean("sync_result"));
        } finally {
            EventBus2.unregister(listener);
        }
    }
}
