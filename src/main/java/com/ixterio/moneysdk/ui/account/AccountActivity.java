/*
 * Hosts the account screen, where a toolbar chart-type switch swaps an account list, a pie chart
 * and a bar chart in one container, all fed from one AccountViewModel through the data-source
 * interfaces this activity implements. A single QueryCriteria filter is created together with the
 * view model; the filter settings screen edits it through the UserSession singleton, and the
 * result is copied back into the same object, which also relabels the time control. The fragment
 * on screen is remembered as currentFragment, and both a filter result and any subscribed event
 * force it to reload. onCreate needs the view model before the toolbar and the first list fragment
 * are set up.
 */
package com.ixterio.moneysdk.ui.account;

import android.app.Activity;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.ixterio.moneysdk.R;
import com.ixterio.moneysdk.database.MoneyDatabase;
import com.ixterio.moneysdk.exception.DatabaseException;
import com.ixterio.moneysdk.helper.UserSession;
import com.ixterio.moneysdk.ui.addtrans.launcher.AddTransLauncher;
import com.ixterio.moneysdk.ui.addtrans.util.ErrorLogger;
import com.ixterio.moneysdk.ui.chart.BarChartFragment;
import com.ixterio.moneysdk.ui.chart.BarDataSource;
import com.ixterio.moneysdk.ui.chart.FilterProvider;
import com.ixterio.moneysdk.ui.chart.LoadingAware;
import com.ixterio.moneysdk.ui.chart.PieChartFragment;
import com.ixterio.moneysdk.ui.chart.PieDataSource;
import com.ixterio.moneysdk.ui.common.TransFilterSettingActivity;
import com.ixterio.moneysdk.ui.common.multiedit.MultiEditActivity;
import com.ixterio.moneysdk.ui.common.search.SearchActivity;
import com.ixterio.moneysdk.ui.toobar.BaseToolbarActivity;
import com.ixterio.moneysdk.ui.toobar.ToolbarMenuItem;
import com.ixterio.moneysdk.ui.viewmodel.AccountViewModel;
import com.ixterio.moneysdk.ui.viewmodel.ViewModelFactory;
import com.ixterio.moneysdk.util.ToastUtil;
import com.ixterio.moneysdk.vo.ItemSummary;
import com.ixterio.moneysdk.vo.QueryCriteria;
import com.ixterio.moneysdk.widget.FilterToolbarView;

import java.util.ArrayList;
import java.util.List;

public class AccountActivity extends BaseToolbarActivity implements BarDataSource, PieDataSource, FilterProvider, DataSource {
    /**
     * Created in setupViewModel and afterwards only changed in place through copyFrom, never
     * reassigned, so getFilter keeps returning this same instance.
     */
    private QueryCriteria filter;
    private AccountViewModel viewModel;
    /**
     * Fragment now in the container, cast to LoadingAware; it is null until showAccountList runs,
     * which is why refreshCurrent checks it.
     */
    private LoadingAware currentFragment;
    private FilterToolbarView filterToolbar;

    // chartType: 1 = pie chart, 2 = bar chart, anything else = account list
    private Fragment createFragment(int chartType) {
        // Looks up a fragment by the same tag that onChartTypeChanged uses in its replace, so one
        // the manager already holds is reused instead of being recreated.
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment;
        if (chartType == 2) {
            fragment = fm.findFragmentByTag("BarChartFragment");
            if (fragment == null) {
                Bundle args = new Bundle();
                args.putBoolean("fromTrans", false);
                fragment = BarChartFragment.newInstance(args);
            }
        } else if (chartType == 1) {
            fragment = fm.findFragmentByTag("PieChartFragment");
            if (fragment == null) {
                Bundle args = new Bundle();
                args.putBoolean("fromTrans", false);
                fragment = PieChartFragment.newInstance(args);
            }
        } else {
            fragment = fm.findFragmentByTag("AccountListFragment");
            if (fragment == null) {
                fragment = AccountListFragment.newInstance();
            }
        }
        return fragment;
    }

    private void setupViewModel() {
        filter = new QueryCriteria();
        // The provider returns the retained view model after a configuration change, so setFilter
        // runs again with the filter that this onCreate has just created.
        viewModel = ViewModelProviders.of(this, new ViewModelFactory(MoneyDatabase.getInstance())).get(AccountViewModel.class);
        viewModel.setFilter(filter);
    }

    private void setupToolbar() {
        filterToolbar = findViewById(R.id.filter_toolbar_view);
        filterToolbar.setFilterToolbarListener(new FilterToolbarView.FilterToolbarListener() {
            @Override
            public void onTimeSetClick() {
                openFilterSettings(true);
            }

            @Override
            public void onChartTypeChanged(int oldType, int newType) {
                // createFragment and the tag chosen below must use the same type-to-tag mapping,
                // or findFragmentByTag would never find the fragment replaced here.
                Fragment fragment = createFragment(newType);
                String tag;
                if (newType == 1) {
                    tag = "PieChartFragment";
                } else if (newType == 2) {
                    tag = "BarChartFragment";
                } else {
                    tag = "AccountListFragment";
                }
                int enterAnim, exitAnim;
                // Slide direction follows the numeric type order: going from pie (1) to bar (2)
                // gives newType > oldType, so the new fragment slides in from the right, and going
                // from bar back to pie slides it in from the left.
                if (newType > oldType) {
                    enterAnim = R.anim.slide_right_in;
                    exitAnim = R.anim.slide_left_out;
                } else {
                    enterAnim = R.anim.slide_left_in;
                    exitAnim = R.anim.slide_right_out;
                }
                getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(enterAnim, exitAnim)
                        .replace(R.id.fragment_container, fragment, tag).commit();

                // Kept so that later filter results and events reload the fragment that is now
                // shown.
                currentFragment = (LoadingAware) fragment;
            }

            @Override
            public void onFilterSetClick() {
                openFilterSettings(false);
            }
        });
    }

    private void openFilterSettings(boolean isAddTimeFilter) {
        // The filter is parked in the UserSession singleton for the settings screen and read back
        // in onActivityResult; request code 2 comes from the time control and 1 from the filter
        // control, and both are handled the same way on return.
        UserSession.getInstance().setInfo(filter);
        Intent intent = new Intent(this, TransFilterSettingActivity.class);
        intent.putExtra("from", 3);
        startActivityForResult(intent, isAddTimeFilter ? 2 : 1);
    }

    /**
     * Always creates a new list fragment, without the lookup in createFragment or any animation;
     * onCreate is its only caller here.
     */
    private void showAccountList() {
        AccountListFragment fragment = AccountListFragment.newInstance();
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment, "AccountListFragment").commit();
        currentFragment = fragment;
    }

    /**
     * For AccountListFragment, setLoading(true) calls getItems(true) on this activity, which ends
     * in viewModel.getSummary(true).
     */
    private void refreshCurrent(boolean isForceRefresh) {
        if (currentFragment != null) {
            currentFragment.setLoading(isForceRefresh);
        }
    }

    private void openSearch() {
        Intent intent = new Intent(this, SearchActivity.class);
        intent.putExtra("searchType", 2);
        startActivity(intent);
    }

    private void openMultiEdit() {
        Intent intent = new Intent(this, MultiEditActivity.class);
        intent.putExtra("dataType", 1);
        startActivity(intent);
    }

    private void openAddTransaction() {
        AddTransLauncher.openAddTrans(this, 0);
    }

    @Override
    public MutableLiveData<AccountItemList> getItems(boolean isForceRefresh) {
        return viewModel.getSummary(isForceRefresh);
    }

    @Override
    public void deleteAccount(long id) {
        try {
            viewModel.deleteAccount(id);
        } catch (DatabaseException e) {
            ErrorLogger.error("", e);
            ToastUtil.showShortToast(this, getString(R.string.trans_common_res_id_38));
        }
    }

    @Override
    public void onEvent(String eventKey, Bundle eventArgs) {
        refreshCurrent(true);
    }

    @Override
    public String[] getEventNames() {
        return new String[]{
                "add_account",
                "update_account",
                "delete_account",
                "add_trans",
                "update_trans",
                "delete_trans"
        };
    }

    @Override
    public boolean onMenuItemSelected(ToolbarMenuItem item) {
        // These ids match the third constructor argument in buildMenu: 1 search, 2 add
        // transaction, 3 multi-edit, 4 AccountGroupListActivity; any other id goes to the base
        // class.
        int menuId = item.getItemId();
        switch (menuId) {
            case 1: {
                openSearch();
                return true;
            }
            case 2: {
                openAddTransaction();
                return true;
            }
            case 3: {
                openMultiEdit();
                return true;
            }
            case 4: {
                openActivity(AccountGroupListActivity.class);
                return true;
            }
            default: {
                return super.onMenuItemSelected(item);
            }
        }
    }

    @Override
    protected boolean buildMenu(ArrayList<ToolbarMenuItem> menuItems) {
        // The third argument is the id that onMenuItemSelected switches on; only the search item
        // gets an icon and keeps its default show-as-action, and the other three get
        // setShowAsAction(0).
        ToolbarMenuItem searchItem = new ToolbarMenuItem(getApplicationContext(), 0, 1, 0, getString(R.string.toolbar_search_text));
        searchItem.setIconRes(R.drawable.icon_toolbar_search);
        menuItems.add(searchItem);
        ToolbarMenuItem addItem = new ToolbarMenuItem(getApplicationContext(), 0, 2, 0, getString(R.string.toolbar_add_trans));
        addItem.setShowAsAction(0);
        menuItems.add(addItem);
        ToolbarMenuItem multiEditItem = new ToolbarMenuItem(getApplicationContext(), 0, 3, 0, getString(R.string.toolbar_multi_edit));
        multiEditItem.setShowAsAction(0);
        menuItems.add(multiEditItem);
        ToolbarMenuItem addAccountItem = new ToolbarMenuItem(getApplicationContext(), 0, 4, 0, getString(R.string.toolbar_add_account));
        addAccountItem.setShowAsAction(0);
        menuItems.add(addAccountItem);
        return true;
    }

    @Override
    public MutableLiveData<List<ItemSummary>> getData2(boolean isForceRefresh) {
        return viewModel.getAccountListData(isForceRefresh);
    }

    @Override
    public QueryCriteria getFilter() {
        return filter;
    }

    @Override
    public MutableLiveData<List<ItemSummary>> getData(boolean isForceRefresh) {
        return viewModel.getNonZeroListData(isForceRefresh);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both request codes from openFilterSettings are handled the same way; a canceled or other
        // result leaves the filter and the label untouched.
        if (resultCode == Activity.RESULT_OK &&
                (requestCode == 1 || requestCode == 2)) {
            // Values are copied into the existing filter object instead of replacing it, so
            // getFilter still returns the same instance.
            filter.copyFrom(UserSession.getInstance().getInfo());
            // Range types map to labels as 1 month, 2 year, 3 today, 4 week and 5 quarter; the
            // default branch is listed first but still only catches values that match no case, and
            // those show the all-time label.
            switch (filter.getRangeType()) {
                default: {
                    filterToolbar.setTimeLabel(getString(R.string.filter_condition_time_all));
                    break;
                }
                case 3: {
                    filterToolbar.setTimeLabel(getString(R.string.filter_condition_time_today));
                    break;
                }
                case 4: {
                    filterToolbar.setTimeLabel(getString(R.string.filter_condition_time_week));
                    break;
                }
                case 1: {
                    filterToolbar.setTimeLabel(getString(R.string.filter_condition_time_month));
                    break;
                }
                case 5: {
                    filterToolbar.setTimeLabel(getString(R.string.filter_condition_time_quarter));
                    break;
                }
                case 2: {
                    filterToolbar.setTimeLabel(getString(R.string.filter_condition_time_year));
                    break;
                }
            }
            // The reload comes after the filter update, so the shown fragment loads with the new
            // criteria.
            refreshCurrent(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be inflated before setupToolbar looks up the filter toolbar, and
        // setupViewModel must run before showAccountList, because the list fragment asks this
        // activity for data that comes from the view model.
        setContentView(R.layout.activity_account);
        setToolbarTitle(getString(R.string.trans_common_res_id_2));

        setupViewModel();
        setupToolbar();
        showAccountList();
    }
}
