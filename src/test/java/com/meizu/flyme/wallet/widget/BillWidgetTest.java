/*
 * Creates a bill widget through the shadow AppWidgetManager and sends the provider its clear
 * action. It then runs the background looper and FreshStart's idle so that the update reaches the
 * widget's view. The shadow below routes name-based updates to id-based ones, so the view of the
 * created widget is the one that changes.
 */
package com.meizu.flyme.wallet.widget;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.meizu.flyme.wallet.FreshStart;
import com.meizu.flyme.wallet.mz.R;
import com.meizu.flyme.wallet.utils.BackgroundHandler;
import com.meizu.flyme.wallet.utils.SysUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The home-screen bill widget: cleared, it shows zero totals for the month. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BillWidgetTest.ProviderUpdates.class)
public class BillWidgetTest {
    /** Robolectric updates widgets by id only; the provider updates all of its widgets by name. */
    @Implements(AppWidgetManager.class)
    public static class ProviderUpdates extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // Looks up every widget id registered for the provider and updates each one with the
            // same views.
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    private Application app;

    @Before
    public void setUp() throws Exception {
        // FreshStart.start supplies the application used for the widget manager and the provider
        // in each test.
        app = FreshStart.start();
    }

    @Test
    public void clearedWidgetShowsZeroTotals() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(WalletBillWidgetProvider.class, R.layout.widget_wallet_bill);
        new WalletBillWidgetProvider().onReceive(app,
                new Intent("com.meizu.flyme.wallet.action.APPWIDGET_CLEAR"));
        // The test idles the BackgroundHandler looper first and FreshStart second, in this order,
        // before it reads the widget view.
        shadowOf(BackgroundHandler.getInstance().getLooper()).idle();
        FreshStart.idle();
        View view = widgets.getViewFor(id);
        // Spending shows the formatted zero with a leading minus, while surplus is the plain text
        // 0.00.
        assertEquals("-" + SysUtils.getMoneyFormatWithUnit(0),
                ((TextView) view.findViewById(R.id.tv_widget_spending)).getText().toString());
        assertEquals("0.00", ((TextView) view.findViewById(R.id.tv_widget_surplus)).getText().toString());
    }
}
