/*
 * Shows transactions for all records, one account or one category, and switches among a list, a
 * pie chart and a bar chart inside one fragment container. initData reads the intent, builds the
 * QueryCriteria and configures TransViewModel, and the child fragments pull their data back
 * through the BarDataSource, PieDataSource, FilterProvider and TransListHost callbacks, which
 * delegate to that view model. Filters are edited in another activity: the criteria are put in the
 * UserSession singleton before launch and copied back in onActivityResult, after which the current
 * fragment reloads. onCreate must run initData before initViews and the entrance animation, since
 * the animation needs both the intent values from initData and the views found in initViews.
 */
package com.ixterio.moneysdk.ui.trans;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixterio.moneysdk.R;
import com.ixterio.moneysdk.database.MoneyDatabase;
import com.ixterio.moneysdk.database.model.Account;
import com.ixterio.moneysdk.database.model.Category;
import com.ixterio.moneysdk.exception.DatabaseException;
import com.ixterio.moneysdk.helper.UserSession;
import com.ixterio.moneysdk.ui.chart.BarChartFragment;
import com.ixterio.moneysdk.ui.chart.BarDataSource;
import com.ixterio.moneysdk.ui.chart.FilterProvider;
import com.ixterio.moneysdk.ui.chart.LoadingAware;
import com.ixterio.moneysdk.ui.chart.PieChartFragment;
import com.ixterio.moneysdk.ui.chart.PieDataSource;
import com.ixterio.moneysdk.ui.account.AccountGroupListActivity;
import com.ixterio.moneysdk.ui.account.EditAccountActivity;
import com.ixterio.moneysdk.ui.addtrans.launcher.AddTransLauncher;
import com.ixterio.moneysdk.ui.addtrans.util.ErrorLogger;
import com.ixterio.moneysdk.ui.category.activity.EditCategoryActivity;
import com.ixterio.moneysdk.ui.category.activity.SelectFirstCategoryActivity;
import com.ixterio.moneysdk.ui.common.TransFilterSettingActivity;
import com.ixterio.moneysdk.ui.common.multiedit.TransMultiEditActivity;
import com.ixterio.moneysdk.ui.common.search.SearchActivity;
import com.ixterio.moneysdk.ui.toobar.BaseToolbarActivity;
import com.ixterio.moneysdk.ui.toobar.ToolbarMenuItem;
import com.ixterio.moneysdk.ui.viewmodel.TransViewModel;
import com.ixterio.moneysdk.ui.viewmodel.ViewModelFactory;
import com.ixterio.moneysdk.tracking.EventTracker;
import com.ixterio.moneysdk.util.ToastUtil;
import com.ixterio.moneysdk.vo.ItemSummary;
import com.ixterio.moneysdk.vo.QueryCriteria;
import com.ixterio.moneysdk.widget.BottomTabView;
import com.ixterio.moneysdk.widget.FilterToolbarView;

import java.util.ArrayList;
import java.util.List;

public class SuperTransActivity extends BaseToolbarActivity implements BarDataSource, PieDataSource, FilterProvider
		, TransListHost {
	private TransViewModel    viewModel;
	private Account           account;
	private Category          category;
	/**
	 * Selected bottom tab, passed to the view model as its type and to multi-edit as filterType;
	 * starts at 0, so the view model begins on the first tab.
	 */
	private int               tabIndex = 0;
	/**
	 * Read from the transType extra: 1 opens the screen for an account, 2 for a category, and any
	 * other value keeps the generic title and leaves the criteria unrestricted.
	 */
	private int               transType;
	private BottomTabView     bottomTabView;
	private FilterToolbarView filterToolbar;
	/**
	 * Criteria object returned by getFilter; after filtering it is updated in place by copyFrom
	 * rather than replaced.
	 */
	private QueryCriteria     filterParams;
	/**
	 * Fragment shown in the container, refreshed through setLoading; set by showListFragment
	 * during onCreate and updated on each chart switch.
	 */
	private LoadingAware      currentFragment;
	private LinearLayout      contentLayout;
	private RelativeLayout    parentLayout;
	/**
	 * Opacity the entrance fade starts from; read only when hasStartAlpha is true, meaning the
	 * intent carried an alpha extra.
	 */
	private float             startAlpha;
	private boolean           hasStartAlpha;

	private ObjectAnimator translationAnimator;
	private ObjectAnimator alphaAnimator;
	/**
	 * Built once when the parent fade reaches 1.0; its non-null value stops the content animation
	 * from being created again on later frames.
	 */
	private AnimatorSet    contentAnimatorSet;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_super_trans);
		initData();
		initViews();
		showListFragment();
		startEntranceAnimation();
	}

	/**
	 * Returns the fragment for type 2 (bar chart), 1 (pie chart) or any other value (list),
	 * reusing a fragment already registered under the matching tag and otherwise creating one; new
	 * chart fragments get fromTrans=true in their arguments.
	 */
	private Fragment getFragmentForType(int type) {
		FragmentManager fm       = getSupportFragmentManager();
		Fragment        fragment = null;

		if (type == 2) {
			EventTracker.trackClick("");
			fragment = fm.findFragmentByTag("BarChartFragment");
			if (fragment == null) {
				final Bundle bdl = new Bundle();
				bdl.putBoolean("fromTrans", true);
				fragment = BarChartFragment.newInstance(bdl);
			}
		} else if (type == 1) {
			EventTracker.trackClick("");
			fragment = fm.findFragmentByTag("PieChartFragment");
			if (fragment == null) {
				final Bundle bdl = new Bundle();
				bdl.putBoolean("fromTrans", true);
				fragment = PieChartFragment.newInstance(bdl);
			}
		}
		else {
			EventTracker.trackClick("");
			fragment = fm.findFragmentByTag("SuperTransListFragment");
			if (fragment == null) {
				fragment = TransListFragment.newInstance();
			}
		}

		return fragment;
	}

	private void initData() {
		MoneyDatabase db = MoneyDatabase.getInstance();
		filterParams = new QueryCriteria();

		final Intent intent = getIntent();
		if (intent.hasExtra("alpha")) {
			hasStartAlpha = true;
			startAlpha = intent.getFloatExtra("alpha", 0);
		}

		transType = getIntent().getIntExtra("transType", 0);
		String title = getString(R.string.trans_common_res_id_30);
		if (transType == 1) {  // 进账户的
			long accountId = getIntent().getLongExtra("accountId", 0);
			account = db.getAccount(accountId);
			// If the requested account or category is not found, the generic title stays and the
			// criteria get no account or category restriction.
			if (account != null) {
				title = account.getName();
				// Account mode restricts the criteria to this account id through the book ids.
				filterParams.setBookIds(new long[] { accountId });
			}
		} else if (transType == 2) { // 进分类的
			long categoryId = getIntent().getLongExtra("categoryId", 0);
			category = db.getCategory(categoryId);
			if (category != null) {
				title = category.getName();
				// Category mode clears the tag ids and restricts through the member ids instead.
				filterParams.setTagIds(null);
				filterParams.setMemberIds(new long[] { categoryId });
			}
		}

		setToolbarTitle(title);
		viewModel = ViewModelProviders.of(this, new ViewModelFactory(MoneyDatabase
				.getInstance()))
				.get(TransViewModel.class);
		viewModel.setFilterCriteria(filterParams);
		viewModel.setType(tabIndex);
		if (account != null) {
			viewModel.setAccount(account);
		}
		if (category != null) {
			viewModel.setCategory(category);
		}
	}

	private void initViews() {
		filterToolbar = (FilterToolbarView) findViewById(R.id.filter_toolbar_view);
		filterToolbar.setFilterToolbarListener(new FilterToolbarView.FilterToolbarListener() {
			@Override public void onTimeSetClick() {
				openFilterSetting(true);
			}

			@Override public void onChartTypeChanged(int old, int next) {
				Fragment fragment;
				String   tag;
				int      enterAnim   = 0;
				int      exitAnim    = 0;

				// The tags chosen below must match the ones getFragmentForType looks up, or an
				// existing fragment would not be found again and a new one would be created.
				fragment = getFragmentForType(next);
				if (next == 1) {
					tag = "PieChartFragment";
				} else if (next == 2) {
					tag = "BarChartFragment";
				} else {
					tag = "SuperTransListFragment";
				}

				// A higher type index slides the new fragment in from the right and the old one
				// out to the left; a lower one does the reverse. For example switching from 0 to 2
				// uses slide_right_in with slide_left_out.
				if (next > old) {
					enterAnim = R.anim.slide_right_in;
					exitAnim = R.anim.slide_left_out;
				}
				else {
					enterAnim = R.anim.slide_left_in;
					exitAnim = R.anim.slide_right_out;
				}

				getSupportFragmentManager().beginTransaction()
						.setCustomAnimations(enterAnim, exitAnim)
						.replace(R.id.fragment_container, fragment, tag)
						.commit();
				currentFragment = (LoadingAware) fragment;
			}

			@Override public void onFilterSetClick() {
				openFilterSetting(false);
			}
		});

		bottomTabView = (BottomTabView) findViewById(R.id.bottom_tab_view);
		bottomTabView.setBottomTabChangeListener(new BottomTabView.OnTabChangeListener() {
			@Override public void onTabSelected(int index) {
				// Changing the tab updates the view model type, then asks the current fragment to
				// reload without forcing.
				tabIndex = index;

				viewModel.setType(index);
				refreshCurrentFragment(false);
				logTabClick(index);
			}
		});

		contentLayout = (LinearLayout) findViewById(R.id.ll_content);
		parentLayout = (RelativeLayout) findViewById(R.id.rl_parent);
	}

	/**
	 * force goes straight to setLoading: tab changes pass false, while data events and filter
	 * results pass true.
	 */
	private void refreshCurrentFragment(boolean force) {
		if (currentFragment != null) {
			currentFragment.setLoading(force);
		}
	}

	/**
	 * Starts with a new list fragment under the list tag and records it as current, so refreshes
	 * reach it before any chart switch.
	 */
	private void showListFragment() {
		TransListFragment fragment = TransListFragment.newInstance();

		getSupportFragmentManager().beginTransaction()
				.replace(R.id.fragment_container, fragment, "SuperTransListFragment")
				.commit();
		currentFragment = fragment;
	}

	/**
	 * Indices 0 to 4 send a click event; any other index returns without tracking.
	 */
	private void logTabClick(int index) {
		String eventId = "";
		switch (index) {
			case 0:
				eventId = "";
				break;
			case 1:
				eventId = "";
				break;
			case 2:
				eventId = "";
				break;
			case 3:
				eventId = "";
				break;
			case 4:
				eventId = "";
				break;
			default:
				return;
		}
		EventTracker.trackClick(eventId);
	}

	private void openFilterSetting(boolean timeSetting) {
		// The filter screen reads the current criteria from the UserSession singleton;
		// onActivityResult copies the edited values back.
		com.ixterio.moneysdk.helper.UserSession.getInstance().setInfo(filterParams);
		Intent intent = new Intent(SuperTransActivity.this,
				TransFilterSettingActivity.class);
		// from tells the filter screen whether it was opened for an account (1) or a category (2);
		// the extra is left out otherwise.
		if (transType == 1) { // 进账户的
			intent.putExtra("from", 1);
		}
		else if (transType == 2) { // 进分类的
			intent.putExtra("from", 2);
		}
		// request code 2 opens the time filter, 1 the other filters
		if (timeSetting) {
			startActivityForResult(intent, 2);
		}
		else {
			startActivityForResult(intent, 1);
		}
	}

	/**
	 * Without an alpha extra the content is simply shown. Otherwise the parent fades from
	 * startAlpha to 1 in 250*(1-startAlpha) ms, so a start of 0.6 gives 100 ms.
	 */
	private void startEntranceAnimation() {
		if (hasStartAlpha) {
			translationAnimator = ObjectAnimator.ofFloat(bottomTabView, "translationY",
					400, 0);
			translationAnimator.setDuration(400);

			alphaAnimator = ObjectAnimator.ofFloat(parentLayout, "alpha",
					startAlpha, 1.0f);
			alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override public void onAnimationUpdate(ValueAnimator animation) {
					Log.i("tag", "(float)animation.getAnimatedValue(): " + (float) animation.getAnimatedValue());
					// The bottom tabs start sliding up from 400 px once the fade is 30% of the way
					// through; for startAlpha 0.6 the threshold is 0.6+0.4*0.3 = 0.72.
					if ((float)animation.getAnimatedValue() > startAlpha + (1.0f - startAlpha) * 0.3 && !translationAnimator.isRunning())
						translationAnimator.start();

					// When the fade reaches its end value 1.0, the content layout becomes visible
					// and fades in while sliding up from 400 px over 240 ms.
					if ((float)animation.getAnimatedValue() == 1.0f && contentAnimatorSet == null) {
						contentLayout.setVisibility(View.VISIBLE);
						ObjectAnimator contentAnimator = ObjectAnimator.ofFloat(contentLayout, "alpha", 0f, 1.0f);
						ObjectAnimator contentTranslationAnimator = ObjectAnimator.ofFloat(contentLayout, "translationY", 400, 0);
						contentAnimatorSet = new AnimatorSet();
						contentAnimatorSet.playTogether(contentAnimator, contentTranslationAnimator);
						contentAnimatorSet.setDuration(240);
						contentAnimatorSet.start();
					}
				}
			});
			alphaAnimator.setDuration((long) (250 * (1.0f - startAlpha)));
			alphaAnimator.start();
		}
		else {
			contentLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * These ids match the ones assigned in buildMenu.
	 */
	@Override public boolean onMenuItemSelected(final ToolbarMenuItem item) {
		switch (item.getItemId()) {
			case 1:
				openSearch();
				break;
			case 2:
				onAddTransClick();
				break;
			case 3:
				openMultiEdit();
				break;
			case 4:
				openSelectCategory();
				break;
			case 5:
				openAccountGroups();
				break;
			case 6:
				openEditSetting();
				break;
			default:
				return super.onMenuItemSelected(item);
		}
		return true;
	}

	/**
	 * Search, add and multi-edit always appear. With a loaded account or category the last entry
	 * is settings (id 6), giving four items; otherwise add category (4) and add account (5) are
	 * both added, giving five.
	 */
	@Override protected boolean buildMenu(ArrayList<ToolbarMenuItem> items) {
		ToolbarMenuItem search = new ToolbarMenuItem(getApplicationContext(), 0, 1, 0,
				getString(R.string.toolbar_search_text));
		search.setIconRes(R.drawable.icon_toolbar_search);
		items.add(search);

		ToolbarMenuItem addTrans = new ToolbarMenuItem(getApplicationContext(), 0, 2, 0,
				getString(R.string.toolbar_add_trans));
		addTrans.setShowAsAction(0);
		items.add(addTrans);

		ToolbarMenuItem multiEdit = new ToolbarMenuItem(getApplicationContext(), 0, 3, 0,
				getString(R.string.toolbar_multi_edit));
		multiEdit.setShowAsAction(0);
		items.add(multiEdit);

		ToolbarMenuItem lastItem;
		if ((transType == 1 && account != null) || (transType == 2 && category != null)) {
			lastItem = new ToolbarMenuItem(getApplicationContext(), 0, 6, 0,
					getString(R.string.toolbar_setting));
		} else {
			lastItem = new ToolbarMenuItem(getApplicationContext(), 0,
					4,
					0,
					getString(R.string.toolbar_add_category));
			// lastItem is reused: the add-category item is added here, then the variable holds
			// add-account for the shared add at the end.
			lastItem.setShowAsAction(0);
			items.add(lastItem);

			lastItem = new ToolbarMenuItem(getApplicationContext(), 0, 5, 0,
					getString(R.string.toolbar_add_account));
		}
		lastItem.setShowAsAction(0);
		items.add(lastItem);
		return true;
	}

	private void openSearch() {
		EventTracker.trackClick("");
		com.ixterio.moneysdk.helper.UserSession.getInstance().setInfo(filterParams);
		Intent intent = new Intent(this, SearchActivity.class);
		intent.putExtra("searchType", 1);
		startActivity(intent);
	}

	/**
	 * A loaded account prefills the add screen with its id; a category of type 1 passes 1 as the
	 * second argument and any other type passes 0; with neither the plain add screen opens.
	 */
	private void onAddTransClick() {
		EventTracker.trackClick("");
		if (transType == 1 && account != null) {
			AddTransLauncher.openAddTransWithAccount(this, 0, account.getId());
		} else if (transType == 2 && category != null) {
			if (category.getType() == 1) {
				AddTransLauncher.openAddTransWithCategory(this, 1, category.getId());
			} else {
				AddTransLauncher.openAddTransWithCategory(this, 0, category.getId());
			}
		} else {
			AddTransLauncher.openAddTrans(this, 0);
		}
	}

	private void openSelectCategory() {
		EventTracker.trackClick("");
		Intent intent = new Intent(this, SelectFirstCategoryActivity.class);
		intent.putExtra("category_type", -1);
		startActivity(intent);
	}

	private void openAccountGroups() {
		EventTracker.trackClick("");
		openActivity(AccountGroupListActivity.class);
	}

	/**
	 * Multi-edit reads the criteria from UserSession and gets the tab index as filterType, plus
	 * the account id in account mode.
	 */
	private void openMultiEdit() {
		EventTracker.trackClick("");
		com.ixterio.moneysdk.helper.UserSession.getInstance().setInfo(filterParams);
		Intent intent = new Intent(this, TransMultiEditActivity.class);
		if (account != null && transType == 1) {
			intent.putExtra("accountId", account.getId());
		}
		intent.putExtra("filterType", tabIndex);
		startActivity(intent);
	}

	/**
	 * Does nothing without a loaded account or category; buildMenu only offers the settings item
	 * when one of them is loaded.
	 */
	private void openEditSetting() {
		if (transType == 1 && account != null) {
			EditAccountActivity.Companion.start(this, account.getId());
		} else if (transType == 2 && category != null) {
			Intent intent = new Intent(this, EditCategoryActivity.class);
			intent.putExtra("category_id", category.getId());
			startActivity(intent);
		}
	}

	/**
	 * getData supplies the view model's entries and getData2 its summary, with force passed
	 * through unchanged.
	 */
	@Override public MutableLiveData<List<ItemSummary>> getData(boolean force) {
		return viewModel.getEntries(force);
	}

	@Override public MutableLiveData<List<ItemSummary>> getData2(boolean force) {
		return viewModel.getSummary(force);
	}

	@Override public QueryCriteria getFilter() {
		return filterParams;
	}

	@Override public MutableLiveData<TransListData> getTransData(boolean force) {
		return viewModel.getReport(force);
	}

	/**
	 * Deletes the transaction with the given id through the view model; a DatabaseException is
	 * logged and shown as a short toast instead of propagating.
	 */
	@Override public void setSelectedDate(long transId) {
		try {
			viewModel.deleteTrans(transId);
		} catch (DatabaseException ex) {
			ErrorLogger.logError("", ex);
			ToastUtil.showShortToast(this, getString(R.string.trans_common_res_id_40));
		}
	}

	/**
	 * Any event listed in getEventNames forces the current fragment to reload, whatever the event
	 * name or bundle.
	 */
	@Override public void onEvent(String event, Bundle bundle) {
		refreshCurrentFragment(true);
	}

	@Override public String[] getEventNames() {
		return new String[] { "add_account", "update_account", "delete_account",
				"add_category", "update_category", "delete_category",
				"add_trans", "update_trans", "delete_trans" };
	}

	/**
	 * For either filter request code, a successful result copies the edited criteria from
	 * UserSession into filterParams, sets the time label from the range type (1 month, 2 year, 3
	 * today, 4 week, 5 quarter, anything else all) and forces a reload. A cancelled result leaves
	 * everything unchanged.
	 */
	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && (requestCode == 2 || requestCode == 1)) {
			filterParams.copyFrom(UserSession.getInstance().getInfo());
			int timeLabel;
			switch (filterParams.getRangeType()) {
				case 1:
					timeLabel = R.string.filter_condition_time_month;
					break;
				case 2:
					timeLabel = R.string.filter_condition_time_year;
					break;
				case 3:
					timeLabel = R.string.filter_condition_time_today;
					break;
				case 4:
					timeLabel = R.string.filter_condition_time_week;
					break;
				case 5:
					timeLabel = R.string.filter_condition_time_quarter;
					break;
				default:
					timeLabel = R.string.filter_condition_time_all;
					break;
			}
			filterToolbar.setTimeLabel(getString(timeLabel));
			refreshCurrentFragment(true);
		}
	}
}
