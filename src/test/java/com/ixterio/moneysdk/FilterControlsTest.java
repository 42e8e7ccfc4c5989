/*
 * Opens the bill list, search, filter settings and both data pickers as Robolectric activities and
 * taps their views through MoneyUi after idling. Screens opened for a result are only recorded, so
 * opened reads the recorded Intent and request code, the test builds that screen from the Intent,
 * and answer delivers its result code and data back to the caller; that is how a choice travels
 * from picker to settings to bill list. Background loads are awaited by polling an adapter or
 * LiveData with short real sleeps between 100 ms steps of looper time.
 */
package com.ixterio.moneysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.MutableLiveData;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ixterio.moneysdk.database.MoneyDatabase;
import com.ixterio.moneysdk.database.model.Category;
import com.ixterio.moneysdk.helper.UserSession;
import com.ixterio.moneysdk.ui.chart.BarChartFragment;
import com.ixterio.moneysdk.ui.chart.PieChartFragment;
import com.ixterio.moneysdk.ui.common.TransFilterSettingActivity;
import com.ixterio.moneysdk.ui.common.search.SearchActivity;
import com.ixterio.moneysdk.ui.common.selection.CommonMultipleChoiceVo;
import com.ixterio.moneysdk.ui.common.selection.MultiLevelBasicDataSelectorActivity;
import com.ixterio.moneysdk.ui.common.selection.MultipleChoiceExpandableAdapter;
import com.ixterio.moneysdk.ui.common.selection.OneLevelBasicDataSelectorActivity;
import com.ixterio.moneysdk.ui.trans.SuperTransActivity;
import com.ixterio.moneysdk.ui.trans.TransListData;
import com.ixterio.moneysdk.ui.trans.TransListFragment;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** The bill list's toolbar and tabs, the search's filter controls, the filter settings and their pickers, tapped as a person taps them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h720dp-xhdpi")
public class FilterControlsTest {

    /**
     * Runs before every test, so each starts with an initialised SDK and a logged-in session.
     */
    @Before
    public void init() throws Exception {
        MoneySDK.init(RuntimeEnvironment.getApplication());
        MoneyUi.logIn();
    }

    private static void idle() {
        // Runs the main-looper tasks that come due within the next 100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** A finger's tap at the centre of the screen's view. */
    private static void tap(Activity screen, int id) {
        // Idling first lets pending posts run, so the tap meets the view's current state.
        idle();
        MoneyUi.tap(screen.findViewById(id));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static Object shownFragment(FragmentActivity screen) {
        // The fragment now in fragment_container, which tells list, pie chart and bar chart apart.
        return screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** The screen that the last tap opened for a result, with the request code it was opened with. */
    private static IntentForResult opened(Activity screen, Class<? extends Activity> expected, int requestCode) {
        // Takes and removes the oldest recorded start-for-result, so consecutive calls see
        // consecutive launches; the target class and request code are both asserted.
        IntentForResult next = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(expected.getName(), next.intent.getComponent().getClassName());
        assertEquals(requestCode, next.requestCode);
        return next;
    }

    /** Hands the finished screen's result back to the screen that opened it. */
    private static void answer(Activity caller, IntentForResult request, Activity finished) {
        // The picker or settings screen must have finished itself before its result is read.
        assertTrue(finished.isFinishing());
        // Replays the finished screen's result code and data into the caller's onActivityResult,
        // matched by the Intent it was started with.
        shadowOf(caller).receiveResult(request.intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idle();
    }

    @Test
    public void theBillListSwitchesToItsChartsAndBackAndItsTimeAndFilterOpenTheFilterSettings() throws Exception {
        ActivityController<SuperTransActivity> controller = Robolectric.buildActivity(SuperTransActivity.class, new Intent()).setup();
        SuperTransActivity bills = controller.get();
        // Before any filter is chosen the time label reads 全部时间.
        assertEquals("全部时间", text(bills, R.id.time_tv));
        tap(bills, R.id.pie_chart_container);
        assertTrue(shownFragment(bills) instanceof PieChartFragment);
        tap(bills, R.id.bar_chart_container);
        assertTrue(shownFragment(bills) instanceof BarChartFragment);
        tap(bills, R.id.list_chart_container);
        assertTrue(shownFragment(bills) instanceof TransListFragment);
        // On the bill list the time row opens the settings with request code 2 and the filter row
        // with code 1.
        tap(bills, R.id.time_set_ly);
        opened(bills, TransFilterSettingActivity.class, 2);
        tap(bills, R.id.filter_set_ly);
        opened(bills, TransFilterSettingActivity.class, 1);
        controller.pause().stop().destroy();
    }

    @Test
    public void theBottomTabsShowTheirNamesAndRegroupTheBills() throws Exception {
        ActivityController<SuperTransActivity> controller = Robolectric.buildActivity(SuperTransActivity.class, new Intent()).setup();
        SuperTransActivity bills = controller.get();
        // The LiveData the bill list publishes its grouped data to; its mode shows which tab took
        // effect.
        MutableLiveData<TransListData> report = bills.getTransData(false);
        // tabs and names are indexed by mode: 0 is tab_month with 月, 1 tab_day with 日, 2 tab_year
        // with 年, 3 tab_category with 分类, 4 tab_account with 账户.
        int[] tabs = {R.id.tab_month, R.id.tab_day, R.id.tab_year, R.id.tab_category, R.id.tab_account};
        String[] names = {"月", "日", "年", "分类", "账户"};
        for (int mode : new int[] {1, 2, 3, 4, 0}) {
            assertEquals(names[mode], text(bills, tabs[mode]));
            tap(bills, tabs[mode]);
            // Polls up to 100 rounds of 20 ms until the published data reports the tapped mode,
            // since regrouping does not finish within the tap.
            for (int i = 0; i < 100 && (report.getValue() == null || report.getValue().getMode() != mode); i++) {
                Thread.sleep(20);
                idle();
            }
            assertEquals(mode, report.getValue().getMode());
            // The tapped tab's text must take bottom_tab_selected_color.
            assertEquals(bills.getResources().getColor(R.color.bottom_tab_selected_color),
                    ((TextView) bills.findViewById(tabs[mode])).getCurrentTextColor());
        }
        controller.pause().stop().destroy();
    }

    @Test
    public void theSearchsTimeAndFilterOpenTheFilterSettingsWhoseTimeItShows() throws Exception {
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class, new Intent()).setup();
        SearchActivity search = controller.get();
        // In search both the filter row and the time row use request code 2.
        tap(search, R.id.filter_set_ly);
        opened(search, TransFilterSettingActivity.class, 2);
        tap(search, R.id.time_set_ly);
        IntentForResult request = opened(search, TransFilterSettingActivity.class, 2);
        ActivityController<TransFilterSettingActivity> settings = Robolectric.buildActivity(TransFilterSettingActivity.class,
                request.intent).setup();
        // Choosing the year range and saving finishes the settings; once its result is handed
        // back, the search's time label must begin with 本年/.
        tap(settings.get(), R.id.time_year);
        tap(settings.get(), R.id.save);
        answer(search, request, settings.get());
        assertTrue(text(search, R.id.time_tv).startsWith("本年/"));
        settings.pause().stop().destroy();
        controller.pause().stop().destroy();
    }

    @Test
    public void theFilterSettingsRowsOpenPickersThatToggleAllAndGoBackAndResetAndSaveApply() throws Exception {
        ActivityController<SuperTransActivity> billScreen = Robolectric.buildActivity(SuperTransActivity.class, new Intent()).setup();
        SuperTransActivity bills = billScreen.get();
        tap(bills, R.id.filter_set_ly);
        IntentForResult filterRequest = opened(bills, TransFilterSettingActivity.class, 1);
        ActivityController<TransFilterSettingActivity> settingsScreen = Robolectric.buildActivity(TransFilterSettingActivity.class,
                filterRequest.intent).setup();
        TransFilterSettingActivity settings = settingsScreen.get();
        // Both rows read 全部 before anything is chosen.
        assertEquals("全部", text(settings, R.id.category_desc));
        assertEquals("全部", text(settings, R.id.account_desc));

        // the category row: its picker's 全选 clears the checked categories, a second tap checks them all, a third clears them
        tap(settings, R.id.category_set);
        IntentForResult request = opened(settings, MultiLevelBasicDataSelectorActivity.class, 1);
        ActivityController<MultiLevelBasicDataSelectorActivity> categoryScreen = Robolectric.buildActivity(
                MultiLevelBasicDataSelectorActivity.class, request.intent).setup();
        MultiLevelBasicDataSelectorActivity categories = categoryScreen.get();
        // Waits for the picker's background load and gets its group adapter.
        MultipleChoiceExpandableAdapter groupAdapter = groups(categories);
        assertTrue(groupAdapter.getGroupCount() > 0);
        assertEquals("分类", text(categories, R.id.title_tv));
        assertEquals("全选", text(categories, R.id.right_menu_tv));
        // Per the comment above, every group reports 4 after a clearing tap and 1 after a checking
        // tap; the three taps end cleared.
        for (int expected : new int[] {4, 1, 4}) {
            tap(categories, R.id.right_menu_tv);
            for (int i = 0; i < groupAdapter.getGroupCount(); i++) {
                assertEquals(expected, groupAdapter.getGroupVo(i).getSelectState());
            }
        }
        // Tapping the title bar leaves the picker with everything cleared, so the settings row
        // then reads 无.
        tap(categories, R.id.title_ly);
        answer(settings, request, categories);
        assertEquals("无", text(settings, R.id.category_desc));
        categoryScreen.pause().stop().destroy();

        // the account row, the same way on its one-level picker
        tap(settings, R.id.account_set);
        request = opened(settings, OneLevelBasicDataSelectorActivity.class, 2);
        ActivityController<OneLevelBasicDataSelectorActivity> accountScreen = Robolectric.buildActivity(
                OneLevelBasicDataSelectorActivity.class, request.intent).setup();
        OneLevelBasicDataSelectorActivity accounts = accountScreen.get();
        AdapterView<?> rows = accounts.findViewById(R.id.basic_data_lv);
        // The one-level picker sets its adapter only after its load, so it is polled for up to 100
        // rounds of 20 ms.
        for (int i = 0; i < 100 && rows.getAdapter() == null; i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(rows.getAdapter().getCount() > 0);
        assertEquals("账户", text(accounts, R.id.title_tv));
        // Same 4, 1, 4 cycle as the category picker, read from each row's CommonMultipleChoiceVo.
        for (int expected : new int[] {4, 1, 4}) {
            tap(accounts, R.id.right_menu_tv);
            for (int i = 0; i < rows.getAdapter().getCount(); i++) {
                assertEquals(expected, ((CommonMultipleChoiceVo) rows.getAdapter().getItem(i)).getSelectState());
            }
        }
        tap(accounts, R.id.title_ly);
        answer(settings, request, accounts);
        assertEquals("无", text(settings, R.id.account_desc));
        accountScreen.pause().stop().destroy();

        // 重置 drops the unsaved choices; 确定 hands the chosen time to the bill list
        tap(settings, R.id.reset);
        assertEquals("全部", text(settings, R.id.category_desc));
        assertEquals("全部", text(settings, R.id.account_desc));
        assertEquals("重置", text(settings, R.id.reset));
        assertEquals("确定", text(settings, R.id.save));
        tap(settings, R.id.time_month);
        tap(settings, R.id.save);
        // Saving with the month range stores range type 1 in the user session's info; the bill
        // list then labels its time 本月.
        assertEquals(1, UserSession.getInstance().getInfo().getRangeType());
        answer(bills, filterRequest, settings);
        assertEquals("本月", text(bills, R.id.time_tv));
        settingsScreen.pause().stop().destroy();
        billScreen.pause().stop().destroy();
    }

    @Test
    public void aSavedChoiceOfEveryChildOfAGroupChecksTheGroupAndStaysChosen() throws Exception {
        List<Category> children = null;
        // The loop keeps the children of the first income category that has any.
        for (Category parent : MoneyDatabase.getInstance().getIncomeCategories()) {
            children = MoneyDatabase.getInstance().getChildCategories(parent.getId());
            if (children != null && !children.isEmpty()) break;
        }
        long[] childIds = new long[children.size()];
        for (int i = 0; i < childIds.length; i++) {
            childIds[i] = children.get(i).getId();
        }
        // as the filter settings open the category picker on a saved choice of categories
        ActivityController<MultiLevelBasicDataSelectorActivity> controller = Robolectric.buildActivity(
                MultiLevelBasicDataSelectorActivity.class,
                new Intent().putExtra("selectStatus", 2).putExtra("secondLevelIds", childIds)).setup();
        MultiLevelBasicDataSelectorActivity picker = controller.get();
        MultipleChoiceExpandableAdapter adapter = groups(picker);
        // The first group must report 1, the state a checking 全选 tap gives in the test above.
        assertEquals(1, adapter.getGroupVo(0).getSelectState());
        tap(picker, R.id.title_ly);
        // Leaving through the title bar must hand back selectStatus 2; -1 is only the default for
        // a missing extra.
        assertEquals(2, shadowOf(picker).getResultIntent().getIntExtra("selectStatus", -1));
        controller.pause().stop().destroy();
    }

    /** The category picker's groups, once its background load has given them to the list. */
    private static MultipleChoiceExpandableAdapter groups(MultiLevelBasicDataSelectorActivity picker) throws Exception {
        ExpandableListView groups = picker.findViewById(R.id.multi_level_basic_data_elv);
        // Polls the expandable list's adapter for up to 100 rounds of 20 ms and returns it, which
        // is null if the load never set one.
        for (int i = 0; i < 100 && groups.getExpandableListAdapter() == null; i++) {
            Thread.sleep(20);
            idle();
        }
        return (MultipleChoiceExpandableAdapter) groups.getExpandableListAdapter();
    }
}
