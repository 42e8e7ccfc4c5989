/*
 * Home-screen widget that shows the current month's spending, income and net balance, and opens
 * the billing screen when tapped. Update broadcasts and onUpdate both lead to executeUpdate. It
 * loads the month's bills through BillLoader on a background handler, sums them, and pushes one
 * RemoteViews to every instance of this provider. Other code calls notifyWalletBillWidgetUpdate to
 * send either a load broadcast or a clear broadcast, and the clear broadcast shows zeros without
 * loading. Preference flags make the enable and delete statistics events fire once per state
 * change, and limit time-change refreshes to month changes.
 */
package com.meizu.flyme.wallet.widget;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.meizu.flyme.wallet.assist.StatsAssist;
import com.meizu.flyme.wallet.entry.BillEntry;
import com.meizu.flyme.wallet.loader.BillLoader;
import com.meizu.flyme.wallet.mz.R;
import com.meizu.flyme.wallet.utils.BackgroundHandler;
import com.meizu.flyme.wallet.utils.ListUtils;
import com.meizu.flyme.wallet.utils.LogUtils;
import com.meizu.flyme.wallet.utils.SharedPrefer;
import com.meizu.flyme.wallet.utils.SysUtils;
import com.meizu.flyme.wallet.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Implementation of App Widget functionality.
 */
public class WalletBillWidgetProvider extends AppWidgetProvider {
    private static final String TAG = "WalletBillWidgetProvide";
    /**
     * Custom action sent by notifyWalletBillWidgetUpdate(context, false), and handled by redrawing
     * the widget with zero totals.
     */
    private static final String ACTION_CLEAR_WIDGET = "com.meizu.flyme.wallet.action.APPWIDGET_CLEAR";

    @Override
    public void onReceive(Context context, Intent intent) {
        // super dispatches the standard widget callbacks such as onUpdate and onEnabled before the
        // actions below are checked.
        super.onReceive(context, intent);
        if (intent == null) {
            return;
        }

        // Nothing is refreshed while the monkey test tool is driving the device.
        if (ActivityManager.isUserAMonkey()) {
            return;
        }

        String action = intent.getAction();
        if (TextUtils.equals(Intent.ACTION_TIME_CHANGED, action)) {
            {
                // Calendar.MONTH is zero-based, so January is 0, and 0 is also the default when
                // nothing is stored. A stored or missing 0 therefore always refreshes; otherwise
                // the widget refreshes only when the month differs from the one last stored.
                int lastMonth = Calendar.getInstance().get(Calendar.MONTH);
                int month = SharedPrefer.from(context).open("system_preference").read().getInt("widget_last_month", 0);
                if (month == 0 || lastMonth != month) {
                    executeUpdate(context);
                    // The month is stored once the work is queued, not after it finishes, because
                    // executeUpdate returns as soon as it has posted the runnable.
                    SharedPrefer.from(context).open("system_preference").edit().putInt("widget_last_month", lastMonth).apply();
                }
            }
        } else if (TextUtils.equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, action)) {
            executeUpdate(context);
        } else if (TextUtils.equals(ACTION_CLEAR_WIDGET, action)) {
            executeUpdate(context, false);
        }
    }

    public static void notifyWalletBillWidgetUpdate(Context context) {
        notifyWalletBillWidgetUpdate(context, true);
    }

    public static void notifyWalletBillWidgetUpdate(Context context, boolean load) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, WalletBillWidgetProvider.class);
        // The intent names this provider explicitly, so only this class receives the broadcast.
        intent.setAction(load ? AppWidgetManager.ACTION_APPWIDGET_UPDATE : ACTION_CLEAR_WIDGET);
        context.sendBroadcast(intent);
    }

    private PendingIntent getClickPendingIntent(Context context) {
        Intent intent = new Intent("com.meizu.flyme.wallet.billing.start");
        intent.putExtra("start_source", "launcher_widget");
        // Request code 0 with FLAG_UPDATE_CURRENT makes every call return the same PendingIntent,
        // with its extras refreshed.
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private void executeUpdate(Context context) {
        executeUpdate(context, true);
    }

    private void executeUpdate(final Context context, final boolean needLoad) {
        final Calendar calendar = Calendar.getInstance();
        // The month range is computed on the calling thread from this calendar, which is also used
        // later for the month label.
        String[] times = TimeUtils.getMillisByMonth(calendar);
        final BillLoader loader = new BillLoader(context, times[0], times[1]);
        BackgroundHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                Cursor cursor = null;
                // When needLoad is false the cursor stays null, so all three totals keep their
                // zero defaults; this is the clear path.
                if (needLoad) {
                    cursor = loader.loadInBackground();
                }
                double spending = 0.000;
                double income = 0.000;
                String surplus = "0.00";
                if (cursor != null) {
                    List<BillEntry> entrieList = BillLoader.getBillsByCursor(cursor);
                    if (!ListUtils.isEmpty(entrieList)) {
                        for (BillEntry entry : entrieList) {
                            // Type 1 counts as spending and every other type as income. Amounts
                            // are strings, so one that Double.parseDouble cannot read throws on
                            // the background thread.
                            if (entry.type == 1) {
                                spending += Double.parseDouble(entry.amount);
                            } else {
                                income += Double.parseDouble(entry.amount);
                            }
                        }
                    }

                    // The sign comes from the comparison. Spending 120.5 against income 100 gives
                    // "-" plus the formatted 20.5, and only exactly equal totals show "0.00".
                    if (spending == income) {
                        surplus = "0.00";
                    } else if (spending > income) {
                        surplus = "-" + SysUtils.getMoneyFormatWithUnit(spending - income);
                    } else {
                        surplus = "+" + SysUtils.getMoneyFormatWithUnit(income - spending);
                    }
                    // The cursor is closed only on the load path, and the isClosed check avoids
                    // closing it twice.
                    if (!cursor.isClosed()) {
                        cursor.close();
                    }
                }

                RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_wallet_bill);
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                ComponentName componentName = new ComponentName(context, WalletBillWidgetProvider.class);

                // Spending always gets "-" and income always gets "+", even when the amount is
                // zero.
                remoteViews.setTextViewText(R.id.tv_widget_spending, "-" + SysUtils.getMoneyFormatWithUnit(spending));
                remoteViews.setTextViewText(R.id.tv_widget_income, "+" + SysUtils.getMoneyFormatWithUnit(income));
                remoteViews.setTextViewText(R.id.tv_widget_surplus, surplus);
                // "MMM" gives the abbreviated month name in the device locale, taken from the
                // calendar captured when the update was requested.
                remoteViews.setTextViewText(R.id.tv_widget_month, new SimpleDateFormat("MMM", Locale.getDefault()).format(calendar.getTime()));
                remoteViews.setOnClickPendingIntent(android.R.id.background, getClickPendingIntent(context));
                // Updating by ComponentName replaces the views of every placed instance of this
                // widget in one call.
                appWidgetManager.updateAppWidget(componentName, remoteViews);
            }
        });
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        // The enable event is skipped only when the flag is stored as true. With no stored value,
        // the default false logs it.
        if (SharedPrefer.from(context).open("wallet_preference").read().getBoolean("is_widget_enabled", false)) {
            return;
        }

        StatsAssist.onEvent(StatsAssist.EVENT_WIDGET_ENABLED);
        // The flag is stored as true so later onEnabled calls skip the event until onDeleted sets
        // it back to false.
        SharedPrefer.from(context).open("wallet_preference").edit().putBoolean("is_widget_enabled", true).apply();
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
    }

    @Override
    public void onRestored(Context context, int[] oldWidgetIds, int[] newWidgetIds) {
        super.onRestored(context, oldWidgetIds, newWidgetIds);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        LogUtils.d("onUpdate() called with: appWidgetIds = [" + appWidgetIds + "]");
        // Only the click intent is set for each instance here, so a newly placed widget responds
        // to taps before the totals arrive. executeUpdate then fills in the text for all
        // instances.
        for (int appWidgetId : appWidgetIds) {
            // Get the layout for the App Widget and attach an on-click listener
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_wallet_bill);
            views.setOnClickPendingIntent(android.R.id.background, getClickPendingIntent(context));
            // Tell the AppWidgetManager to perform an update on the current app
            // widget
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }

        executeUpdate(context);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);

        // The default here is true, the opposite of onEnabled, so a missing flag still logs the
        // disable event. Because the flag is then set to false, only the first deletion after
        // enabling logs it.
        if (SharedPrefer.from(context).open("wallet_preference").read().getBoolean("is_widget_enabled", true)) {
            StatsAssist.onEvent(StatsAssist.EVENT_WIDGET_DISABLED);
            SharedPrefer.from(context).open("wallet_preference").edit().putBoolean("is_widget_enabled", false).apply();

        }
    }

}
