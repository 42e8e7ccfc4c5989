/*
 * Builds an UpdateAssist with a listener that records which callback it receives, runs the main
 * looper until idle, and checks that the only expected outcome is "no update": the first callback
 * is onNoUpdate, the update info has no update and no APK is downloaded.
 */
package com.meizu.flyme.wallet.assist;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Self-update check: with the update service's stand-in an online check finds no update. */
@RunWith(RobolectricTestRunner.class)
public class UpdateAssistTest {

    @Test
    public void onlineCheckReportsNoUpdate() {
        // Callbacks are appended in the order they arrive, so get(0) is the first one, and it
        // throws if none arrived.
        final List<String> got = new ArrayList<>();
        UpdateAssist.UpdateListener listener = new UpdateAssist.UpdateListener() {
            @Override
            public void onGetSuccess() {
                got.add("update");
            }

            @Override
            public void onNoUpdate() {
                got.add("none");
            }

            @Override
            public void onGetFailed() {
                got.add("failed");
            }
        };
        UpdateAssist assist = new UpdateAssist(RuntimeEnvironment.getApplication(), listener, true);
        // idle runs the tasks queued on the main looper, so a callback posted there is recorded
        // before the asserts.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("none", got.get(0));
        assertFalse(assist.getUpdateInfo().mExistsUpdate);
        assertFalse(assist.isApkDownloaded());
    }
}
