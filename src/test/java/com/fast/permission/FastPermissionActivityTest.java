/*
 * Drives FastPermissionActivity under Robolectric. requestPermission is asked to start the screen,
 * the intent it started is used to build the activity, and the outcome reported to an IPermission
 * listener is recorded as strings in results. One test also registers with MsgBus to collect
 * events posted under permission_dialog. The cases cover a permission already granted, a contacts
 * request explained by a dialog and then refused, and a system request refused with the never-ask
 * flag.
 */
package com.fast.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;

import com.fast.bus.MsgBus;
import com.fast.bus.Subscribe;
import com.fast.permission.core.IPermission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FastPermissionActivityTest {
    private final List<String> results = new ArrayList<>();
    private final List<String> events = new ArrayList<>();

    /**
     * Each callback appends one string, so results.toString() shows both which callbacks ran and
     * in what order. The method names ganted and cancled are those IPermission declares.
     */
    private final IPermission listener = new IPermission() {
        public void ganted(String permission) {
            results.add("granted");
        }

        public void cancled(String permission) {
            results.add("canceled");
        }

        public void denied(String permission, boolean isNeverAsk) {
            results.add("denied " + isNeverAsk);
        }
    };

    /**
     * Called by MsgBus for posts under this name, but only while the test instance is registered.
     */
    @Subscribe("permission_dialog")
    void onDialogEvent(String event) {
        events.add(event);
    }

    /**
     * requestPermission is given the application, so the screen's intent is read back from the
     * application's shadow and then built through setup, which takes it up to resumed.
     */
    private FastPermissionActivity start(String permission, int code) {
        Application app = RuntimeEnvironment.getApplication();
        FastPermissionActivity.requestPermission(app, new String[]{permission}, code, listener);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(FastPermissionActivity.class, intent).setup().get();
    }

    /** A permission already held is reported granted at once and the screen closes. */
    @Test
    public void grantedPermissionReportsAtOnce() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        FastPermissionActivity activity = start(Manifest.permission.CAMERA, 1);
        assertEquals("[granted]", results.toString());
        assertTrue(activity.isFinishing());
    }

    /** The contact request explains itself first; refusing reports denied and posts the dialog events. */
    @Test
    public void explainedRequestRefused() {
        MsgBus.getDefault().register(this);
        try {
            FastPermissionActivity activity = start(Manifest.permission.READ_CONTACTS, 9997);
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            // The negative button is the refusal. Idling the main looper lets posted callbacks and
            // bus deliveries run before the assertions.
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals("[denied false]", results.toString());
            // One event when the explanation dialog shows and one when it is cancelled, in that
            // order.
            assertEquals("[contact_permission_dialog, contact_permission_dialog_cancel]", events.toString());
            assertTrue(activity.isFinishing());
        } finally {
            // Unregistered in finally, so a failed assertion still leaves the bus without this
            // test instance.
            MsgBus.getDefault().unregister(this);
        }
    }

    /** A system request answered with a refusal that may not be asked again reports denied (never ask). */
    @Test
    public void systemRefusal() {
        FastPermissionActivity activity = start(Manifest.permission.CAMERA, 2);
        // -1 is PackageManager.PERMISSION_DENIED, and request code 2 matches the one passed to
        // start. The expected "denied true" carries the never-ask flag.
        activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.CAMERA}, new int[]{-1});
        assertEquals("[denied true]", results.toString());
    }
}
