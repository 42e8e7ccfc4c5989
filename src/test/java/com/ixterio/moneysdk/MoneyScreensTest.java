/*
 * Tests the bookkeeping screens under Robolectric after SDK init and login. Screens are built with
 * ActivityController, and because data loads off the main thread most tests poll: they sleep, idle
 * the main looper and recheck a view or adapter, up to a bounded count. The open helper covers
 * screens that only need to start and show one view. Other tests drive forms through
 * MoneyUi.findText and toast checks, seed bills with MoneyUi.addTrans or MoneySDK.importSMSBill,
 * and read category rows back by binding each adapter position. Each controller is paused, stopped
 * and destroyed before the test ends.
 */
package com.ixterio.moneysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixterio.moneysdk.database.MoneyDatabase;
import com.ixterio.moneysdk.database.model.Transaction;
import com.ixterio.moneysdk.ui.addtrans.activity.AddTransActivity;
import com.ixterio.moneysdk.ui.addtrans.activity.AddTransEditActivity;
import com.ixterio.moneysdk.ui.toobar.SuiToolbar;
import com.ixterio.moneysdk.ui.category.activity.AddCategoryActivity;
import com.ixterio.moneysdk.vo.QueryCriteria;
import com.ixterio.moneysdk.util.MoneyFormatUtil;
import com.ixterio.moneysdk.cache.AccountGroupCache;
import com.ixterio.moneysdk.ui.account.AccountActivity;
import com.ixterio.moneysdk.ui.account.AccountGroupListActivity;
import com.ixterio.moneysdk.ui.account.AddAccountActivity;
import com.ixterio.moneysdk.ui.account.widget.InputItemData;
import com.ixterio.moneysdk.ui.account.widget.InputItemView;
import com.ixterio.moneysdk.ui.common.icon.SelectIconActivity;
import com.ixterio.moneysdk.ui.category.activity.CategoryActivity;
import com.ixterio.moneysdk.ui.common.TransFilterSettingActivity;
import com.ixterio.moneysdk.ui.common.bank.SelectBankActivity;
import com.ixterio.moneysdk.ui.common.currency.SelectCurrencyActivity;
import com.ixterio.moneysdk.ui.common.multiedit.MultiEditActivity;
import com.ixterio.moneysdk.ui.common.search.SearchActivity;
import com.ixterio.moneysdk.ui.setting.SettingActivity;
import com.ixterio.moneysdk.ui.trans.SuperTransActivity;

import java.time.Duration;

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
    public void init() throws Exception {
        MoneySDK.init(RuntimeEnvironment.getApplication());
        MoneyUi.logIn();
    }

    /**
     * Builds and sets up the screen, drains the main looper, then asserts that the screen did not
     * finish itself and that the view id is in its layout. Tearing it down before returning lets
     * one test call this for several screens in turn.
     */
    private <T extends Activity> void open(Class<T> screen, Intent intent, int viewId) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(controller.get().isFinishing());
        assertNotNull(controller.get().findViewById(viewId));
        controller.pause().stop().destroy();
    }

    @Test
    public void transactionListAndChartsOfABookWithTransactions() throws Exception {
        // One bill of each type, so the unfiltered list has at least two rows to wait for.
        MoneyUi.addTrans(0, 25);
        MoneyUi.addTrans(1, 300);
        ActivityController<SuperTransActivity> controller = Robolectric.buildActivity(SuperTransActivity.class,
                new Intent().putExtra("transType", 0)).setup();
        SuperTransActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Waits up to 200 rounds of 50 ms, about ten seconds, for two laid-out rows; the list
        // fills from a background load, so a single idle is not enough.
        for (int i = 0; i < 200 && list.getChildCount() < 2; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(list.getChildCount() > 1);
        // Only checks that tapping each chart container in turn leaves the screen running.
        activity.findViewById(R.id.pie_chart_container).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.bar_chart_container).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void theExpenseCategoriesShowTheExpenseTotal() throws Exception {
        MoneyUi.addTrans(0, 25);
        MoneyUi.addTrans(1, 300);
        ActivityController<CategoryActivity> controller = Robolectric.buildActivity(CategoryActivity.class,
                new Intent().putExtra("categoryType", 0)).setup();
        // The type 0 page must show 25 formatted by MoneyFormatUtil and never 300, which belongs
        // to the type 1 bill; up to 40 rounds are polled first.
        for (int i = 0; i < 40 && MoneyUi.findText(controller.get(), MoneyFormatUtil.formatAmount(25)) == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(MoneyUi.findText(controller.get(), MoneyFormatUtil.formatAmount(25)));
        assertNull(MoneyUi.findText(controller.get(), MoneyFormatUtil.formatAmount(300)));
        controller.pause().stop().destroy();
    }

    @Test
    public void addingACategoryTellsEachStep() {
        // With is_add_payout_category false the form opens for income, as the first title checked
        // shows.
        AddCategoryActivity activity = Robolectric.buildActivity(AddCategoryActivity.class,
                new Intent().putExtra("is_add_payout_category", false)).setup().get();
        assertNotNull(MoneyUi.findText(activity, "添加收入一级分类"));
        // Walks the two-step form, judging each click by the last toast: an empty name, a name the
        // seeded book already has, a new first-level name with no second level yet, a second level
        // equal to its parent, and a distinct one that saves.
        MoneyUi.findText(activity, "下一步").performClick();
        assertEquals("分类名称不能为空", MoneyUi.lastToast());
        ((EditText) activity.findViewById(R.id.et_category_name)).setText("其他收入");
        MoneyUi.findText(activity, "下一步").performClick();
        assertEquals("分类名称已存在", MoneyUi.lastToast());
        ((EditText) activity.findViewById(R.id.et_category_name)).setText("租金");
        MoneyUi.findText(activity, "下一步").performClick();
        assertEquals("请输入二级分类名称", MoneyUi.lastToast());
        assertNotNull(MoneyUi.findText(activity, "添加收入二级分类"));
        ((EditText) activity.findViewById(R.id.et_category_name)).setText("租金");
        MoneyUi.findText(activity, "保存").performClick();
        assertEquals("二级分类不能与一级分类同名", MoneyUi.lastToast());
        ((EditText) activity.findViewById(R.id.et_category_name)).setText("房租");
        MoneyUi.findText(activity, "保存").performClick();
        assertEquals("保存成功", MoneyUi.lastToast());
        // The save is confirmed in the database, not only by its toast.
        assertTrue(MoneyDatabase.getInstance().categoryNameExists("房租"));
    }

    @Test
    public void aFirstLevelCategoryKeepsTheIconPickedForItAfterBackFromTheSubCategoryStep() {
        // A bare intent opens the expense form, as the later "添加支出一级分类" title shows.
        ActivityController<AddCategoryActivity> screen = Robolectric.buildActivity(AddCategoryActivity.class,
                new Intent()).setup();
        AddCategoryActivity activity = screen.get();
        ((EditText) activity.findViewById(R.id.et_category_name)).setText("饮品");
        activity.findViewById(R.id.rl_icon_container).performClick();
        // The icon picker is not run; the intent it was started with is answered with RESULT_OK
        // and an icon name under "extra_select_icon_date", as the picker returns it.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("extra_select_icon_date", "icon_qtzx"));
        MoneyUi.findText(activity, "下一步").performClick();
        // A back key down and up returns from the sub-category step to the first-level step, which
        // must still hold the picked icon.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertNotNull(MoneyUi.findText(activity, "添加支出一级分类"));
        MoneyUi.findText(activity, "下一步").performClick();
        ((EditText) activity.findViewById(R.id.et_category_name)).setText("Coffee");
        MoneyUi.findText(activity, "保存").performClick();
        // The first-level category found by name must carry the icon picked before the back step.
        assertEquals("icon_qtzx", MoneyDatabase.getInstance().getCategory("饮品").getIconName());
        screen.pause().stop().destroy();
    }

    @Test
    public void addedAndImportedCategoriesListUnderTheirParentsAndAddUpToTheHeader() throws Exception {
        AddCategoryActivity add = Robolectric.buildActivity(AddCategoryActivity.class, new Intent()).setup().get();
        ((EditText) add.findViewById(R.id.et_category_name)).setText("饮品");
        MoneyUi.findText(add, "下一步").performClick();
        ((EditText) add.findViewById(R.id.et_category_name)).setText("Coffee");
        MoneyUi.findText(add, "保存").performClick();
        assertTrue(add.isFinishing());
        // The finishing form returns the new child's id as "categoryIdReturn"; 0 is read if the
        // extra is missing.
        long coffee = shadowOf(add).getResultIntent().getLongExtra("categoryIdReturn", 0);
        // fragment_index 0 and the new category id open the bill form on Coffee, so the 18 typed
        // below is filed there.
        ActivityController<AddTransActivity> billScreen = Robolectric.buildActivity(AddTransActivity.class,
                new Intent().putExtra("fragment_index", 0).putExtra("category_id", coffee)).setup();
        AddTransActivity bill = billScreen.get();
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) bill.findViewById(R.id.tv_add_trans_cost)).setText("18");
        bill.findViewById(R.id.tv_add_trans).performClick();
        billScreen.pause().stop().destroy();
        // Two SMS bills, one of each type; the rows expected below show which category each is
        // filed under.
        MoneySDK.importSMSBill("[{\"type\":0,\"amount\":12.5,\"category\":\"a\",\"memo\":\"\"},"
                + "{\"type\":1,\"amount\":200,\"category\":\"b\",\"memo\":\"\"}]");
        // The import runs off the test thread; polling for three stored rows (the Coffee bill plus
        // two imports) waits up to ten seconds without idling the looper.
        for (int i = 0; i < 200 && MoneyDatabase.getInstance().getTransactions(new QueryCriteria()).size() < 3; i++) {
            Thread.sleep(50);
        }
        // Each string is a parent row "#name money" then its child rows, all joined by "|": the
        // expense page must hold 饮品 18.00 with Coffee 18.00, and the imported 12.50 under 其他杂项
        // with 其他支出.
        assertRowsAddUpToTheHeader(0, "#饮品 18.00|Coffee 18.00", "#其他杂项 12.50|其他支出 12.50");
        assertRowsAddUpToTheHeader(1, "#其他收入 200.00|其他 200.00");
    }

    @Test
    public void anIncomeCategoryOpensItsBillsAsIncome() throws Exception {
        // One type 1 bill is imported and waited for before the income category page opens.
        MoneySDK.importSMSBill("[{\"type\":1,\"amount\":200,\"category\":\"b\",\"memo\":\"\"}]");
        for (int i = 0; i < 200 && MoneyDatabase.getInstance().getTransactions(new QueryCriteria()).isEmpty(); i++) {
            Thread.sleep(50);
        }
        ActivityController<CategoryActivity> controller = Robolectric.buildActivity(CategoryActivity.class,
                new Intent().putExtra("categoryType", 1)).setup();
        RecyclerView list = controller.get().findViewById(R.id.recycler_view);
        // Waits up to 40 rounds for the adapter to hold at least three items.
        for (int i = 0; i < 40 && list.getAdapter().getItemCount() < 3; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A measure and layout this tall brings every row into the child views, so the loop below
        // can reach the "其他" row whatever the screen size.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.title_tv);
            if (title != null && "其他".contentEquals(title.getText())) {
                // Tapping the row's content container starts the category's bill page, whose
                // intent is taken next.
                list.getChildAt(i).findViewById(R.id.content_container_ly).performClick();
            }
        }
        ActivityController<SuperTransActivity> pageScreen = Robolectric.buildActivity(SuperTransActivity.class,
                shadowOf(controller.get()).getNextStartedActivity()).setup();
        SuperTransActivity page = pageScreen.get();
        // Polls until getData2(false) holds a value; its first entry's label must read 收入, showing
        // that the page opened the bills as income.
        for (int i = 0; i < 40 && page.getData2(false).getValue() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("收入", page.getData2(false).getValue().get(0).getLabel());
        pageScreen.pause().stop().destroy();
        controller.pause().stop().destroy();
    }

    /** The category page of the type lists each parent with its first children, and its parent rows add up to its header. */
    private void assertRowsAddUpToTheHeader(int type, String... parentsAndChildren) throws Exception {
        ActivityController<CategoryActivity> controller = Robolectric.buildActivity(CategoryActivity.class,
                new Intent().putExtra("categoryType", type)).setup();
        RecyclerView list = controller.get().findViewById(R.id.recycler_view);
        for (int i = 0; i < 40 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        StringBuilder rows = new StringBuilder();
        String header = null;
        double sum = 0;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(i));
            list.getAdapter().bindViewHolder(holder, i);
            View row = holder.itemView;
            TextView top = row.findViewById(R.id.header_money_top_tv);
            if (top != null) {
                header = top.getText().toString();
                continue;
            }
            TextView sectionView = row.findViewById(R.id.section_title_tv);
            if (sectionView != null) {
                String section = sectionView.getText().toString();
                String money = ((TextView) row.findViewById(R.id.section_money_tv)).getText().toString();
                // Grouping commas are dropped before parsing, so "1,200.00" adds 1200.0. Only
                // parent rows add to the sum, so a child's amount is not counted twice.
                sum += Double.parseDouble(money.replace(",", ""));
                rows.append("|#").append(section).append(' ').append(money);
            } else {
                rows.append('|').append(((TextView) row.findViewById(R.id.title_tv)).getText())
                        .append(' ').append(((TextView) row.findViewById(R.id.money_tv)).getText());
            }
        }
        for (String parentAndChildren : parentsAndChildren) {
            // The "|" after both sides pins each expected run to a row boundary, so "Coffee 18.00"
            // cannot match a row whose text runs on past it. On failure the whole built string is
            // the message.
            assertTrue(rows.toString(), (rows + "|").contains(parentAndChildren + "|"));
        }
        // The header must equal the summed parent amounts in the same format; in the earlier test
        // the expenses give 18.00 + 12.50 = 30.50.
        assertEquals(header, MoneyFormatUtil.formatAmount(sum));
        controller.pause().stop().destroy();
    }

    @Test
    public void aSearchListsTheBillOfAMemoAndTheCategoryOfANameAndTheirHitsOpen() throws Exception {
        // The bill is saved through the add screen with the memo 生日蛋糕, so the search below can
        // find it by part of that text.
        ActivityController<AddTransActivity> bill = Robolectric.buildActivity(AddTransActivity.class, new Intent()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) bill.get().findViewById(R.id.tv_add_trans_cost)).setText("18");
        ((EditText) bill.get().findViewById(R.id.et_add_trans_extra)).setText("生日蛋糕");
        bill.get().findViewById(R.id.tv_add_trans).performClick();
        bill.pause().stop().destroy();
        // The first stored transaction is taken as this bill; its id and category are what the
        // hits must lead to.
        Transaction cake = MoneyDatabase.getInstance().getTransactions(new QueryCriteria()).get(0);
        ActivityController<SuperTransActivity> bills = Robolectric.buildActivity(SuperTransActivity.class, new Intent()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // 搜索 in the bill list's toolbar
        ((SuiToolbar) bills.get().findViewById(R.id.toolbar)).getActionMenuView().getMenu().performIdentifierAction(1, 0);
        ActivityController<SearchActivity> searchScreen = Robolectric.buildActivity(SearchActivity.class,
                shadowOf(bills.get()).getNextStartedActivity()).setup();
        SearchActivity search = searchScreen.get();

        // Part of the memo must list the bill row, titled with its category and carrying an
        // amount; tapping it starts the edit screen for that transaction id.
        hitOf(search, "蛋糕", cake.getCategory().getName(), true).performClick();
        Intent edit = shadowOf(search).getNextStartedActivity();
        assertEquals(AddTransEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(cake.getId(), edit.getLongExtra("transaction_id", 0));

        // The category name itself must list a category row without a money view; tapping it opens
        // the bill page for that category id.
        hitOf(search, cake.getCategory().getName(), cake.getCategory().getName(), false).performClick();
        Intent category = shadowOf(search).getNextStartedActivity();
        assertEquals(SuperTransActivity.class.getName(), category.getComponent().getClassName());
        assertEquals(cake.getCategory().getId(), category.getLongExtra("categoryId", 0));
        searchScreen.pause().stop().destroy();
        bills.pause().stop().destroy();
    }

    /** Types the text into the search box and waits for the shown row with the title: a bill's (with its amount) or a category's. */
    private View hitOf(SearchActivity search, String text, String title, boolean bill) throws Exception {
        ((EditText) search.findViewById(R.id.search)).setText(text);
        RecyclerView list = search.findViewById(R.id.recycler_view);
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (int j = 0; j < list.getChildCount(); j++) {
                View row = list.getChildAt(j);
                TextView money = row.findViewById(R.id.money_tv);
                if (MoneyUi.findText(row, title) != null && (bill ? money != null && money.length() > 0 : money == null)) {
                    return row;
                }
            }
            // the hits below scroll up, as a thumb pushes them
            list.scrollBy(0, 100);
            Thread.sleep(20);
        }
        throw new AssertionError("no hit for " + text);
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
        // The account form needs a group extra; group 3 from AccountGroupCache is the same one the
        // dot-amount test saves under.
        open(AddAccountActivity.class, new Intent().putExtra("extra_account_group", AccountGroupCache.getGroupVo(3L)), R.id.item1_iiv);
    }

    /** A row made in code, as its one-argument constructor makes it, shows the item it is given. */
    @Test
    public void anInputRowMadeInCodeShowsItsItem() {
        InputItemView row = new InputItemView(RuntimeEnvironment.getApplication());
        row.setAttr(new InputItemData(ContextCompat.getDrawable(RuntimeEnvironment.getApplication(),
                R.drawable.icon_account_name), null, "账户名", "<输入名称>", 1, 1, 2, 0));
        // Only the tag text is checked, read back from tag_tv after setAttr.
        assertEquals("账户名", ((TextView) row.findViewById(R.id.tag_tv)).getText().toString());
    }

    /** A new cash account whose amount is only a decimal point is saved with no balance. */
    @Test
    public void anAccountWhoseAmountIsOnlyADotIsSaved() throws Exception {
        ActivityController<AddAccountActivity> add = Robolectric.buildActivity(AddAccountActivity.class,
                new Intent().putExtra("extra_account_group", AccountGroupCache.getGroupVo(3L))).setup();
        AddAccountActivity activity = add.get();
        ((InputItemView) activity.findViewById(R.id.item1_iiv)).getContentEt().setText("零钱包");
        ((InputItemView) activity.findViewById(R.id.item3_iiv)).getContentEt().setText(".");
        // 完成, the toolbar's right-hand item
        ((SuiToolbar) activity.findViewById(R.id.toolbar)).getActionMenuView().getMenu()
                .performIdentifierAction(100, 0);
        // Finishing the screen is the sign that the save went through; up to 200 rounds of 50 ms
        // are polled.
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
        add.pause().stop().destroy();
    }
}
