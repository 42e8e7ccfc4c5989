package com.ixterio.moneysdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.ixterio.moneysdk.data.UserDataStore;
import com.ixterio.moneysdk.cache.AccountGroupCache;
import com.ixterio.moneysdk.ui.account.AccountActivity;
import com.ixterio.moneysdk.ui.account.AccountGroupListActivity;
import com.ixterio.moneysdk.ui.account.AddAccountActivity;
import com.ixterio.moneysdk.ui.common.icon.SelectIconActivity;
import com.ixterio.moneysdk.ui.category.activity.CategoryActivity;
import com.ixterio.moneysdk.ui.common.TransFilterSettingActivity;
import com.ixterio.moneysdk.ui.common.bank.SelectBankActivity;
import com.ixterio.moneysdk.ui.common.currency.SelectCurrencyActivity;
import com.ixterio.moneysdk.ui.common.multiedit.MultiEditActivity;
import com.ixterio.moneysdk.ui.common.search.SearchActivity;
import com.ixterio.moneysdk.ui.setting.SettingActivity;
import com.ixterio.moneysdk.ui.trans.SuperTransActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Each bookkeeping screen opens on the seeded book and shows its main view. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MoneyScreensTest {

    @Before
    public void init() {
        MoneySDK.init(RuntimeEnvironment.getApplication());
        UserDataStore.INSTANCE.setAccount("user-1");
    }

    private <T extends Activity> void open(Class<T> screen, Intent intent, int viewId) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(controller.get().isFinishing());
        assertNotNull(controller.get().findViewById(viewId));
        controller.pause().stop().destroy();
    }

    @Test
    public void transactionListAndCharts() {
        open(SuperTransActivity.class, new Intent().putExtra("transType", 0), R.id.toolbar);
    }

    @Test
    public void accounts() {
        open(AccountActivity.class, new Intent(), R.id.toolbar);
    }

    @Test
    public void categories() {
        open(CategoryActivity.class, new Intent().putExtra("categoryType", 0), R.id.toolbar);
    }

    @Test
    public void settings() {
        open(SettingActivity.class, new Intent(), R.id.readSms);
    }

    @Test
    public void search() {
        open(SearchActivity.class, new Intent(), R.id.search);
    }

    @Test
    public void filter() {
        open(TransFilterSettingActivity.class, new Intent(), R.id.time_all);
    }

    @Test
    public void batchEdit() {
        open(MultiEditActivity.class, new Intent().putExtra("dataType", 0), R.id.search);
    }

    @Test
    public void pickers() {
        open(SelectBankActivity.class, new Intent().putExtra("select_bank_view_type", 3), R.id.index_ily);
        open(SelectCurrencyActivity.class, new Intent(), R.id.index_currency_ily);
        open(SelectIconActivity.class, new Intent(), R.id.select_icon_tab_tl);
    }

    @Test
    public void addingAnAccount() {
        open(AccountGroupListActivity.class, new Intent(), R.id.add_account_list_rv);
        open(AddAccountActivity.class, new Intent().putExtra("extra_account_group", AccountGroupCache.getGroupVo(3L)), R.id.item1_iiv);
    }
}
