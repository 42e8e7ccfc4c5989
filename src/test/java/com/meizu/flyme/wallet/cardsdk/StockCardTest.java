/*
 * Builds stock card RemoteViews with CardSdkViewBuilder from generated stock lists, inflates them
 * with draw, then counts rows and reads texts. A second test sends the enable action to
 * CardSdkProvider and polls the application's sent broadcasts for the card update. stocks makes
 * the inputs, and draw turns RemoteViews into real views so that findViewById works on them.
 */
package com.meizu.flyme.wallet.cardsdk;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.meizu.assistant.cardsdk.AssistantCardManager;
import com.meizu.flyme.wallet.FreshStart;
import com.meizu.flyme.wallet.mz.R;
import com.meizu.flyme.wallet.up.UpUserStockOptionalInfo;
import com.meizu.flyme.wallet.utils.PermissionAuthorizeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The assistant stock card (C3): the flat card shows six stocks and a "more" button once there are
 * six or more, the folded card two fixed rows and up to ten foldable ones, and no stock gives the
 * empty card.
 */
@RunWith(RobolectricTestRunner.class)
public class StockCardTest {

    private static List<UpUserStockOptionalInfo> stocks(int n) {
        List<UpUserStockOptionalInfo> list = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            // Codes are "60000" followed by the index, which keeps them distinct: 600000 up to
            // 6000014 for the fifteen stocks used below.
            UpUserStockOptionalInfo info = UpUserStockOptionalInfo.fromValue("60000" + i, "S" + i, 1);
            // Prices run 10, 11, 12 and so on. Changes alternate +0.5 and −0.5 by index parity.
            // Every stock gets the ratio 0.0123, which the card shows as 1.23%.
            info.refreshData(10 + i, i % 2 == 0 ? 0.5 : -0.5, 0.0123, "S" + i, 0);
            list.add(info);
        }
        return list;
    }

    private static View draw(RemoteViews views) {
        Context context = RuntimeEnvironment.getApplication();
        // apply inflates the RemoteViews under the FrameLayout, giving a real view tree to search.
        return views.apply(context, new FrameLayout(context));
    }

    @Test
    public void cardShowsTheWatchList() {
        Context context = RuntimeEnvironment.getApplication();
        CardSdkViewBuilder builder = new CardSdkViewBuilder(context);

        View flat = draw(builder.getRemoteView(stocks(8)));
        // Eight stocks still give only six rows on the flat card, and the button shows the "view
        // more" text.
        assertEquals(6, ((ViewGroup) flat.findViewById(R.id.list_item)).getChildCount());
        assertEquals(context.getString(R.string.card_stock_view_more),
                ((TextView) flat.findViewById(R.id.tv_more)).getText().toString());
        TextView ratio = flat.findViewById(R.id.tv_change_ratio);
        // The expected text is built from 1.23, the ratio 0.0123 as a percentage, formatted with
        // two decimals in the default locale.
        assertEquals(String.format("%.2f", 1.23) + "%", ratio.getText().toString());

        // Fifteen stocks in the collapsed fold type give two fixed rows, and ten of the remaining
        // thirteen go in the collapsible list.
        View folded = draw(builder.getRemoteView(AssistantCardManager.FoldType.FOLD_TYPE_COLLAPSED, stocks(15)));
        assertEquals(2, ((ViewGroup) folded.findViewById(R.id.fixed_list_items)).getChildCount());
        assertEquals(10, ((ViewGroup) folded.findViewById(R.id.collapsible_list_items)).getChildCount());

        // Three stocks, fewer than six, turn the button into the add-stock text.
        View few = draw(builder.getRemoteView(stocks(3)));
        assertEquals(context.getString(R.string.card_stock_add),
                ((TextView) few.findViewById(R.id.tv_more)).getText().toString());

        // An empty list gives the no-data text in tv_empty.
        View empty = draw(builder.getRemoteView(new ArrayList<UpUserStockOptionalInfo>()));
        assertEquals(context.getString(R.string.card_stock_no_data),
                ((TextView) empty.findViewById(R.id.tv_empty)).getText().toString());
    }

    /** The assistant enables the card: with consent and the permissions the app asks for, the card goes out. */
    @Test
    public void enabledCardIsSentToTheAssistant() throws Exception {
        Application app = FreshStart.start();
        // Consent and every permission the manifest requests are granted before the broadcast, as
        // the test's case requires.
        PermissionAuthorizeUtil.authorizePermission(app);
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        // The enable action with the card id is handed straight to onReceive.
        new CardSdkProvider().onReceive(app, new Intent("com.meizu.assistant.third.action.ON_ENABLE_CARD")
                .putExtra("assistant.extra.CARD_ID", CardSdkConstants.CARD_ID));
        String sent = null;
        // Polls up to 100 times, about 3 s plus looper work. The broadcast list is copied each
        // round because idling the looper may add to it, and the data string of any UPDATE_CARD
        // broadcast is kept, with later ones overwriting earlier ones.
        for (int i = 0; i < 100 && sent == null; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent intent : new ArrayList<>(shadowOf(app).getBroadcastIntents())) {
                if ("com.meizu.assistant.third.action.UPDATE_CARD".equals(intent.getAction())) {
                    sent = intent.getDataString();
                }
            }
        }
        assertEquals("card:" + CardSdkConstants.CARD_ID, sent);
    }
}
