package com.ixterio.moneysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.ixterio.moneysdk.cache.DataCache;
import com.ixterio.moneysdk.data.UserDataStore;
import com.ixterio.moneysdk.database.MoneyDatabase;
import com.ixterio.moneysdk.database.model.Transaction;
import com.ixterio.moneysdk.ui.addtrans.activity.AddTransActivity;
import com.ixterio.moneysdk.vo.QueryCriteria;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Adding an expense or an income from the add screen stores a transaction with the page's category and account. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AddTransTest {

    @Before
    public void init() {
        MoneySDK.init(RuntimeEnvironment.getApplication());
        UserDataStore.INSTANCE.setAccount("user-1");
        DataCache.getInstance();
    }

    private Transaction add(int page, String amount) {
        org.robolectric.android.controller.ActivityController<AddTransActivity> controller = Robolectric.buildActivity(AddTransActivity.class,
                new Intent().putExtra("fragment_index", page)).setup();
        AddTransActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        android.support.v4.view.ViewPager pager = activity.findViewById(R.id.vp_add_trans);
        pager.setCurrentItem(page);
        shadowOf(Looper.getMainLooper()).idle();
        TextView cost = pager.getChildAt(page).findViewById(R.id.tv_add_trans_cost);
        cost.setText(amount);
        activity.findViewById(R.id.tv_add_trans).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        List<Transaction> all = MoneyDatabase.getInstance().getTransactions(new QueryCriteria());
        return all.get(0);
    }

    @Test
    public void anExpenseLeavesItsAccount() {
        Transaction t = add(0, "25.5");
        assertEquals(0, t.getType());
        assertEquals(25.5, t.getTradeMoney(), 0.001);
        assertEquals(0, t.getCategory().getType());
        assertTrue(t.getBuyerAccount().getId() > 0);
    }

    @Test
    public void anIncomeReachesItsAccount() {
        Transaction t = add(1, "300");
        assertEquals(1, t.getType());
        assertEquals(1, t.getCategory().getType());
        assertTrue(t.getSellerAccount().getId() > 0);
    }
}
