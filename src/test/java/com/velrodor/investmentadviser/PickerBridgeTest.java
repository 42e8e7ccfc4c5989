/*
 * Tests the option and date pickers that `PickerBridge` opens. The bridge is attached to a
 * `HybridWebView` inside a real activity. `execute` with "pick" or "datePick" shows a popup or a
 * dialog, and the callback receives a JSON object with ret 0 and the chosen value, or ret -1 on
 * cancel. `answers` collects the callbacks in order, so index 0 is the first pick and index 1 the
 * second.
 */
package com.velrodor.investmentadviser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.velrodor.hybrid.core.HybridWebView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The option and date pickers an adviser page opens through the "Widget" plugin. */
@RunWith(RobolectricTestRunner.class)
public class PickerBridgeTest {

    /**
     * JUnit makes a new test instance for each test, so the list starts empty every time.
     */
    private final List<JSONObject> answers = new ArrayList<>();

    /**
     * The web view is set as the activity's content so the popup has a window to show in;
     * `onAttach` receives null for its first argument.
     */
    private PickerBridge bridge() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HybridWebView webView = new HybridWebView(activity);
        activity.setContentView(webView);
        PickerBridge bridge = new PickerBridge();
        bridge.onAttach(null, webView);
        return bridge;
    }

    /**
     * Depth-first search that returns the first view of the type; when text is given the view is
     * cast to `Button`, so text is only passed together with `Button.class`.
     */
    private static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && (text == null || text.equals(((Button) view).getText().toString()))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void optionPickerAnswersTheConfirmedValueOrACancel() throws Exception {
        PickerBridge bridge = bridge();
        // The options arrive as a JSON string, and the third entry has no value.
        JSONObject param = new JSONObject().put("options",
                "[{\"label\":\"一年\",\"value\":\"12\"},{\"label\":\"两年\",\"value\":\"24\"},{\"label\":\"x\"}]");
        assertTrue(bridge.execute("pick", param, answers::add));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        NumberPicker wheel = find(popup.getContentView(), NumberPicker.class, null);
        // Max value 1 means two rows, 0 and 1, so the entry without a value is not offered.
        assertEquals(1, wheel.getMaxValue());
        // Row 1 is the second option, whose value "24" must come back on confirm.
        wheel.setValue(1);
        find(popup.getContentView(), Button.class, "确定").performClick();
        assertEquals(0, answers.get(0).getInt("ret"));
        assertEquals("24", answers.get(0).getString("value"));
        assertTrue(!popup.isShowing());

        // The same params open a second popup; cancelling it must add exactly one answer with ret
        // -1, for two in all.
        bridge.execute("pick", param, answers::add);
        find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), Button.class, "取消").performClick();
        assertEquals(-1, answers.get(1).getInt("ret"));
        assertEquals(2, answers.size());
    }

    @Test
    public void datePickerAnswersTheChosenDayOrACancel() throws Exception {
        PickerBridge bridge = bridge();
        Calendar day = Calendar.getInstance();
        // `set` keeps the current time of day, and the range runs 30 days either side in
        // milliseconds (86,400,000 ms is one day).
        day.set(2026, Calendar.MARCH, 9);
        JSONObject param = new JSONObject().put("startDate", day.getTimeInMillis() - 86400000L * 30)
                .put("defaultDate", day.getTimeInMillis()).put("endDate", day.getTimeInMillis() + 86400000L * 30);
        assertTrue(bridge.execute("datePick", param, answers::add));
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The 20th is 11 days after the default day, well inside the range.
        dialog.updateDate(2026, Calendar.MARCH, 20);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets any callback posted by the button run before the answers are read.
        shadowOf(Looper.getMainLooper()).idle();
        Calendar got = Calendar.getInstance();
        // The value is epoch milliseconds, turned back into a calendar to check the day.
        got.setTimeInMillis(answers.get(0).getLong("value"));
        assertEquals(0, answers.get(0).getInt("ret"));
        assertEquals(20, got.get(Calendar.DAY_OF_MONTH));

        bridge.execute("datePick", param, answers::add);
        // Cancelling the dialog, rather than pressing a button, must also produce a ret -1 answer.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-1, answers.get(1).getInt("ret"));
    }
}
