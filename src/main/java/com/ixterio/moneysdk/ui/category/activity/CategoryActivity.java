/*
 * Shows categories of one type, selected by the "categoryType" extra, as a list, pie chart or bar
 * chart. The charts and list share one query filter and one CategoryViewModel. The activity serves
 * as the data source and filter provider for whichever fragment is showing. The filter toolbar
 * swaps fragments and opens the filter settings screen. Filter changes travel to that screen and
 * back through the UserSession singleton, are copied into the held filter, and trigger a reload of
 * the current fragment. The listed category and transaction events also trigger a reload.
 */
package com.ixterio.moneysdk.ui.category.activity;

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
import com.ixterio.moneysdk.ui.chart.BarChartFragment;
import com.ixterio.moneysdk.ui.chart.BarDataSource;
import com.ixterio.moneysdk.ui.chart.FilterProvider;
import com.ixterio.moneysdk.ui.chart.LoadingAware;
import com.ixterio.moneysdk.ui.chart.PieChartFragment;
import com.ixterio.moneysdk.ui.chart.PieDataSource;
import com.ixterio.moneysdk.ui.addtrans.launcher.AddTransLauncher;
import com.ixterio.moneysdk.ui.addtrans.util.ErrorLogger;
import com.ixterio.moneysdk.ui.category.CategoryDataSource;
import com.ixterio.moneysdk.ui.category.CategoryList;
import com.ixterio.moneysdk.ui.category.list.CategoryListFragment;
import com.ixterio.moneysdk.ui.common.TransFilterSettingActivity;
import com.ixterio.moneysdk.ui.common.multiedit.MultiEditActivity;
import com.ixterio.moneysdk.ui.common.search.SearchActivity;
import com.ixterio.moneysdk.ui.toobar.BaseToolbarActivity;
import com.ixterio.moneysdk.ui.toobar.ToolbarMenuItem;
import com.ixterio.moneysdk.ui.viewmodel.CategoryViewModel;
import com.ixterio.moneysdk.ui.viewmodel.ViewModelFactory;
import com.ixterio.moneysdk.util.ToastUtil;
import com.ixterio.moneysdk.vo.ItemSummary;
import com.ixterio.moneysdk.vo.QueryCriteria;
import com.ixterio.moneysdk.widget.FilterToolbarView;

import java.util.ArrayList;
import java.util.List;

public class CategoryActivity extends BaseToolbarActivity implements BarDataSource,
		PieDataSource, FilterProvider, CategoryDataSource {
	private FilterToolbarView filterToolbar;
	private QueryCriteria filterCondition;
	private CategoryViewModel viewModel;
	private int categoryType;
	/**
	 * The fragment shown now. Every fragment put into the container is cast to LoadingAware, so
	 * the list and both charts must implement it.
	 */
	private LoadingAware currentFragment;

	/**
	 * Chart type 2 is the bar chart, 1 the pie chart, and any other value the category list. A
	 * fragment already registered under the matching tag is reused instead of built again.
	 */
	private Fragment findOrCreateFragment(int chartType) {
		Fragment fragment = null;
		FragmentManager fragmentManager = getSupportFragmentManager();
		if (chartType == 2) {
			fragment = fragmentManager.findFragmentByTag("BarChartFragment");
			if (fragment == null) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("fromTrans", false);
				fragment = BarChartFragment.newInstance(bundle);
			}
		} else if (chartType == 1) {
			fragment = fragmentManager.findFragmentByTag("PieChartFragment");
			if (fragment == null) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("fromTrans", false);
				fragment = PieChartFragment.newInstance(bundle);
			}
		} else {
			fragment = fragmentManager.findFragmentByTag("CategoryListFragment");
			if (fragment == null) {
				fragment = CategoryListFragment.newInstance();
			}
		}

		return fragment;
	}

	private void initViewModel() {
		filterCondition = new QueryCriteria();
		if (categoryType == 1) {
			filterCondition.setAccountIds(new int[]{});
		} else {
			filterCondition.setAccountIds(new int[]{});
		}
		// The factory hands the shared database to the view model. The view model then gets the
		// filter and the type that the data getters below query with.
		viewModel = ViewModelProviders.of(this, new ViewModelFactory(MoneyDatabase.getInstance())).get(CategoryViewModel.class);
		viewModel.setFilter(filterCondition);
		viewModel.setType(categoryType);
	}

	private void setupFilterToolbar() {
		filterToolbar = (FilterToolbarView) findViewById(R.id.filter_toolbar_view);
		filterToolbar.setFilterToolbarListener(new FilterToolbarView.FilterToolbarListener() {
			@Override
			public void onTimeSetClick() {
				openFilterSetting(true);
			}

			@Override
			public void onChartTypeChanged(int oldType, int newType) {
				Fragment fragment = findOrCreateFragment(newType);
				String fragmentTag;
				// These tags must match the ones findOrCreateFragment looks up, or later switches
				// would build fresh fragments.
				if (newType == 1) {
					fragmentTag = "PieChartFragment";
				} else if (newType == 2) {
					fragmentTag = "BarChartFragment";
				} else {
					fragmentTag = "CategoryListFragment";
				}
				int startAnimId;
				int exitAnimId;
				// The animation direction follows the type order. For example, going from 0 (list)
				// to 1 (pie) slides the new fragment in from the right, and going from 2 back to 1
				// slides it in from the left.
				if (newType > oldType) {
					startAnimId = R.anim.slide_right_in;
					exitAnimId = R.anim.slide_left_out;
				} else {
					startAnimId = R.anim.slide_left_in;
					exitAnimId = R.anim.slide_right_out;
				}
				getSupportFragmentManager().beginTransaction()
						.setCustomAnimations(startAnimId, exitAnimId)
						.replace(R.id.fragment_container, fragment, fragmentTag).commit();
				currentFragment = (LoadingAware) fragment;
			}

			@Override
			public void onFilterSetClick() {
				openFilterSetting(false);
			}
		});
	}

	@Override
	public QueryCriteria getFilter() {
		return filterCondition;
	}

	private void openFilterSetting(boolean timeSetMode) {
		// The settings screen reads the current filter from UserSession and writes the edited one
		// back there for onActivityResult.
		UserSession.getInstance().setInfo(filterCondition);
		Intent intent = new Intent(this, TransFilterSettingActivity.class);
		// 5 marks the type-1 category screen and 4 the other type.
		intent.putExtra("from", categoryType == 1 ? 5 : 4);
		if (timeSetMode) {
			// Request code 2 is the time setting and 1 the general filter. onActivityResult
			// handles both the same way.
			startActivityForResult(intent, 2);
		} else {
			startActivityForResult(intent, 1);
		}
	}

	/**
	 * The initial screen always starts with a new list fragment tagged "CategoryListFragment", so
	 * chart switching can find it later.
	 */
	private void showCategoryList() {
		CategoryListFragment fragment = CategoryListFragment.newInstance();
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.fragment_container, fragment, "CategoryListFragment")
				.commit();
		currentFragment = fragment;
	}

	@Override
	public MutableLiveData<CategoryList> getCategories(boolean refresh) {
		return viewModel.getSummary(refresh);
	}

	private void notifyFragment(boolean refresh) {
		if (currentFragment != null) {
			// true asks the fragment to reload its data.
			currentFragment.setLoading(refresh);
		}
	}

	@Override
	public MutableLiveData<List<ItemSummary>> getData(boolean refresh) {
		return viewModel.getNonZeroCategoryData(refresh);
	}

	@Override
	public MutableLiveData<List<ItemSummary>> getData2(boolean refresh) {
		return viewModel.getCategoryListData(refresh);
	}

	@Override
	public void setSelectedId(long selectedId) {
		try {
			viewModel.deleteCategory(selectedId);
		} catch (DatabaseException e) {
			ErrorLogger.logException("", e);
			ToastUtil.showShortToast(this, getString(R.string.trans_common_res_id_39));
		}
	}

	@Override
	public String[] getEventNames() {
		return new String[]{"add_category", "update_category", "delete_category", "add_trans", "update_trans", "delete_trans"};
	}

	@Override
	public void onEvent(String eventName, Bundle data) {
		notifyFragment(true);
	}

	@Override
	protected boolean buildMenu(ArrayList<ToolbarMenuItem> menuItems) {
		ToolbarMenuItem item;
		// Item ids 1 to 4 must match the cases in onMenuItemSelected. Only the search item keeps
		// an icon. The others set showAsAction to 0.
		item = new ToolbarMenuItem(getApplicationContext(), 0, 1, 0, getString(R.string.toolbar_search_text));
		item.setIconRes(R.drawable.icon_toolbar_search);
		menuItems.add(item);
		item = new ToolbarMenuItem(getApplicationContext(), 0, 2, 0, getString(R.string.toolbar_add_trans));
		item.setShowAsAction(0);
		menuItems.add(item);
		item = new ToolbarMenuItem(getApplicationContext(), 0, 3, 0, getString(R.string.toolbar_multi_edit));
		item.setShowAsAction(0);
		menuItems.add(item);
		item = new ToolbarMenuItem(getApplicationContext(), 0, 4, 0, getString(R.string.toolbar_add_category));
		item.setShowAsAction(0);
		menuItems.add(item);
		return true;
	}

	@Override
	public boolean onMenuItemSelected(ToolbarMenuItem item) {
		boolean ret = true;
		switch (item.getItemId()) {
			case 1:
				openSearch();
				break;
			case 2:
				openAddTransaction();
				break;
			case 3:
				openMultiEdit();
				break;
			case 4:
				openSelectFirstCategory();
				break;
			default:
				// Unhandled ids go to the base toolbar, and its answer is returned.
				ret = super.onMenuItemSelected(item);
		}

		return ret;
	}

	private void openSearch() {
		Intent intent = new Intent(this, SearchActivity.class);
		intent.putExtra("searchType", 3);
		intent.putExtra("categoryType", categoryType);
		startActivity(intent);
	}

	private void openAddTransaction() {
		if (categoryType == 1) {
			// Category type 1 opens add-transaction in mode 1, and any other type opens it in mode
			// 0.
			AddTransLauncher.openAddTrans(this, 1);
		} else {
			AddTransLauncher.openAddTrans(this, 0);
		}
	}

	private void openSelectFirstCategory() {
		Intent intent = new Intent(this, SelectFirstCategoryActivity.class);
		// SelectFirstCategoryActivity reads this under "category_type", not "categoryType".
		intent.putExtra("category_type", categoryType);
		startActivity(intent);
	}

	private void openMultiEdit() {
		Intent intent = new Intent(this, MultiEditActivity.class);
		intent.putExtra("dataType", 2);
		intent.putExtra("categoryType", categoryType);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && (requestCode == 2 || requestCode == 1)) {
			// The edited filter is copied into the existing object, the same one getFilter returns
			// to the fragments.
			filterCondition.copyFrom(UserSession.getInstance().getInfo());
			// Range types 1 to 5 map to month, year, today, week and quarter. Any other value
			// shows the all-time label.
			switch (filterCondition.getRangeType()) {
				case 1:
					filterToolbar.setTimeLabel(getString(R.string.filter_condition_time_month));
					break;
				case 2:
					filterToolbar.setTimeLabel(getString(R.string.filter_condition_time_year));
					break;
				case 3:
					filterToolbar.setTimeLabel(getString(R.string.filter_condition_time_today));
					break;
				case 4:
					filterToolbar.setTimeLabel(getString(R.string.filter_condition_time_week));
					break;
				case 5:
					filterToolbar.setTimeLabel(getString(R.string.filter_condition_time_quarter));
					break;
				default:
					filterToolbar.setTimeLabel(getString(R.string.filter_condition_time_all));
			}
			notifyFragment(true);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_category);
		// Read first, because the title, the view model and the launched screens all depend on it.
		// A missing extra means type 0.
		categoryType = getIntent().getIntExtra("categoryType", 0);
		setToolbarTitle(getString(categoryType == 1 ? R.string.trans_common_res_id_26 : R.string.trans_common_res_id_12));
		initViewModel();
		setupFilterToolbar();
		showCategoryList();
	}
}
