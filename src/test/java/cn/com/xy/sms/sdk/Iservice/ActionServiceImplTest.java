/*
 * Robolectric tests of the card action service's view-URL action, driven by JSON params. The
 * started intent's action, data, MIME type, flags and extras are read back from the shadow
 * application, and the clipboard is checked for the copied code. Refused actions must return false
 * and start nothing.
 */
package cn.com.xy.sms.sdk.Iservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActionServiceImplTest {
    /** A card action opens its URL with its extras and flags (less URI grants) and copies the code it carries. */
    @Test
    public void viewUrlActionStartsAndCopies() throws Throwable {
        Application app = RuntimeEnvironment.getApplication();
        // flags is a JSON array of ints; here one entry combines the new-task bit with the
        // read-URI grant bit.
        JSONObject params = new JSONObject()
                .put("viewUrl", "https://bank.example/bill")
                .put("flags", new org.json.JSONArray().put(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION))
                .put("extras", new JSONObject().put("from", "sms").put("n", 3))
                .put("copypassword", "842113");
        IActionService service = new ActionServiceImpl();
        // The third argument is passed as null, so the action must work from params alone.
        assertTrue(service.startAppActionViewURL(app, "com.bank.app", null, params));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        // Only the new-task bit survives, which shows that the grant bit was stripped from the
        // requested flags.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags());
        assertEquals("https://bank.example/bill", started.getDataString());
        assertEquals("sms", started.getStringExtra("from"));
        // A JSON number in extras comes back as an int extra, read here with 0 as the default.
        assertEquals(3, started.getIntExtra("n", 0));
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The value of copypassword must be the first item of the primary clip.
        assertEquals("842113", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** An action with both a URL and a MIME type opens the URL as that type. */
    @Test
    public void viewUrlWithTypeKeepsTheUrl() throws Throwable {
        Application app = RuntimeEnvironment.getApplication();
        JSONObject params = new JSONObject()
                .put("viewUrl", "https://bank.example/bill.pdf")
                .put("type", "application/pdf")
                .put("flags", new org.json.JSONArray().put(Intent.FLAG_ACTIVITY_NEW_TASK));
        assertTrue(new ActionServiceImpl().startAppActionViewURL(app, "com.bank.app", null, params));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("https://bank.example/bill.pdf", started.getDataString());
        // Data and type must both be set, which means setting the type did not clear the URL.
        assertEquals("application/pdf", started.getType());
    }

    /** Without params, or with a class that the app does not export, nothing starts. */
    @Test
    public void refusedActions() throws Throwable {
        Application app = RuntimeEnvironment.getApplication();
        IActionService service = new ActionServiceImpl();
        // A null params object is refused outright.
        assertFalse(service.startAppActionViewURL(app, "com.bank.app", null, null));
        assertFalse(service.startAppActionViewURL(app, "com.bank.app", null,
                new JSONObject().put("viewUrl", "https://bank.example").put("className", "com.bank.app.Main")));
        // Neither refused call may have queued an activity start.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }
}
