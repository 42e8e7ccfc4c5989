/*
 * Fills the watch list through `OptionalManager`, then drives the edit screen's RecyclerView by
 * hand: a top-button click, a row check, a delete with confirmation, and a finish. Adds and saves
 * complete asynchronously, so `await` polls the stored list, and `codes` reads it back as a
 * comma-joined string. The expected order follows the clicks in sequence, so the steps must stay
 * in this order.
 */
package com.velrodor.market.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velrodor.sdk.user.OptionalManager;
import com.velrodor.sdk.user.UserSdk;
import com.velrodor.sdk.user.entity.UPOptional;
import com.velrodor.third.manager.StocksProcess;
import com.velrodor.upstocksdk.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Watch-list editing: the newest stock stands first, a stock's "top" button moves it to the head,
 * checked rows are deleted after the confirmation, and leaving the screen saves the new order.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketOptionalEditActivityTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        StocksProcess.reset();
        UserSdk.setFirstEnter(app, false);
    }

    /**
     * Up to 200 rounds of 25 ms, idling the main looper each time, and returns quietly on timeout.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Joins the stored codes with commas in list order, giving an empty string for a null or empty
     * list.
     */
    private String codes() {
        List<UPOptional> list = OptionalManager.getOptionals(app);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; list != null && i < list.size(); i++) {
            sb.append(i == 0 ? "" : ",").append(list.get(i).code);
        }
        return sb.toString();
    }

    @Test
    public void moveToTopDeleteAndSave() throws Exception {
        String[] added = {"600519", "000858", "300750"};
        for (int i = 0; i < added.length; i++) {
            // Only the first add passes 1 as the second argument; after each add the test waits
            // until the list holds that many entries.
            OptionalManager.addOptional(app, i == 0 ? 1 : 0, added[i]);
            final int n = i + 1;
            await(() -> OptionalManager.getOptionals(app) != null && OptionalManager.getOptionals(app).size() == n);
        }
        // The last stock added stands first: adding in the order 600519, 000858, 300750 gives
        // 300750, 000858, 600519.
        assertEquals("300750,000858,600519", codes());

        ActivityController<MarketOptionalEditActivity> screen = Robolectric.buildActivity(MarketOptionalEditActivity.class).setup();
        RecyclerView rows = screen.get().findViewById(R.id.recycler_view);
        // Measuring and laying out by hand creates the view holders, since nothing else does.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        // Position 2 holds 600519; its top button moves it to the head, giving 600519, 300750,
        // 000858.
        rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.top_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A second layout rebinds the holders, so position 2 now holds 000858, and clicking that
        // row checks it.
        rows.layout(0, 0, 1080, 1920);
        rows.findViewHolderForAdapterPosition(2).itemView.performClick();
        screen.get().findViewById(R.id.delete_text).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        // Finishing the screen saves the new order; the delete leaves 600519, 300750, which is
        // written asynchronously.
        screen.get().finish();

        await(() -> "600519,300750".equals(codes()));
        assertEquals("600519,300750", codes());
    }
}
