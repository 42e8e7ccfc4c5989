/*
 * Shows one month's bills as a pie chart header above a category list, and switches between
 * spending and income when the chart is tapped. A cursor loader supplies monthly totals. The entry
 * for the fragment's calendar month goes to BillPresenter, and a missing month shows an empty
 * view. Categories arrive through showCategoriesView and are split by type into spending and
 * income lists. updateData then turns the selected list into pie slices and adapter rows, and
 * clicking a row opens the category detail screen for the loaded month.
 */
package com.meizu.flyme.wallet.fragment;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.widget.Space;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.meizu.flyme.wallet.activity.CategoryDetailActivity;
import com.meizu.flyme.wallet.adapter.BillChartAdapter;
import com.meizu.flyme.wallet.assist.StatsAssist;
import com.meizu.flyme.wallet.entry.CategoryEntry;
import com.meizu.flyme.wallet.entry.MonthEntry;
import com.meizu.flyme.wallet.loader.BillMonthTotalLoaderCompat;
import com.meizu.flyme.wallet.mz.R;
import com.meizu.flyme.wallet.presenter.BillPresenter;
import com.meizu.flyme.wallet.widget.PieChartView;

import flyme.support.v7.widget.LinearLayoutManager;
import flyme.support.v7.widget.MzRecyclerView;
import flyme.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class BillChartFragment extends Fragment implements
        LoaderManager.LoaderCallbacks<Cursor>,
        MzRecyclerView.OnItemClickListener, FragmentLifecycle {

    private static final int LOADER_BILL_TOTAL = 1001;

    private final static String TAG = "BillChartFragment";
    /**
     * This is the slice limit: a list longer than this shows its first three categories plus one
     * merged slice.
     */
    private final static int MAX_PIE_COUNT = 4;

    private static final String PAGE_NAME = "page_bill_note_chart";

    private Context mContext;
    private MzRecyclerView mChartList;
    private BillChartAdapter mChartAdapter;

    private BillPresenter mBillPresenter;

    private ViewStub mViewStub;
    private View mVNoData;

    private PieChartView mPieChartView;

    private Calendar mCalendar = Calendar.getInstance();
    /**
     * 1 selects spending and any other value selects income; the chart click toggles it between 1
     * and 2.
     */
    private int mType = 1;
    /**
     * The month currently on screen; it is set only when showCategoriesView gets non-empty data,
     * and it is read for the chart totals and for row clicks.
     */
    private MonthEntry mMonthEntry;

    private ArrayList<CategoryEntry> mSpendingList = new ArrayList<>();
    private ArrayList<CategoryEntry> mIncomeList = new ArrayList<>();

    /**
     * Packs the month timestamp into the arguments, which init reads to set the calendar.
     */
    public static BillChartFragment newInstance(long time, String id) {
        BillChartFragment fragment = new BillChartFragment();
        Bundle args = new Bundle();
        args.putLong("billing_time", time);
        args.putString("billing_id", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The loader is started once here; update restarts it when the month changes.
        getLoaderManager().initLoader(LOADER_BILL_TOTAL, null, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getContext();
        View view = inflater.inflate(R.layout.fragment_bill_chart, container, false);
        init(view);
        return view;
    }

    private void init(View view) {
        // init expects the arguments to be set, as newInstance does; if they are missing,
        // getArguments() returns null and this throws.
        mCalendar.setTimeInMillis(getArguments().getLong("billing_time"));

        mViewStub = (ViewStub) view.findViewById(R.id.viewStub);
        // Reset to null so that a recreated view inflates its own empty-state stub instead of
        // reusing one from an earlier view.
        mVNoData = null;

        mChartList = (MzRecyclerView) view.findViewById(R.id.recyclerView);
        mChartAdapter = new BillChartAdapter(mContext);
        mChartList.setLayoutManager(new LinearLayoutManager(mContext));
        mChartList.setAdapter(mChartAdapter);
        mChartList.setOnItemClickListener(this);

        View chart = LayoutInflater.from(getContext())
                .inflate(R.layout.bill_note_pie_chart_layout, mChartList, false);

        mPieChartView = (PieChartView) chart.findViewById(R.id.pie_chart);
        mPieChartView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps during the chart animation are ignored, so the type cannot flip while the
                // animation runs.
                if (mPieChartView.isAnimRunning()) {
                    return;
                }
                if (mType == 1) {
                    mType = 2;
                } else {
                    mType = 1;
                }
                updateData();
            }
        });

        mChartAdapter.addHeaderView(chart);

        mBillPresenter = new BillPresenter(mContext, this);
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position, long id) {
        CategoryEntry category = mChartAdapter.getCategoryItem(position);
        // Ignores clicks where there is no category at that position, or where no month has loaded
        // yet.
        if (category != null && mMonthEntry != null) {
            startActivity(CategoryDetailActivity.newIntent(getActivity(),
                    category.id, mMonthEntry.toCalendar().getTimeInMillis()));
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        switch (id) {
            case LOADER_BILL_TOTAL:
                // Only LOADER_BILL_TOTAL is handled; any other id gets null.
                return new BillMonthTotalLoaderCompat(getActivity(), "-28800001", "2524579200000");
        }
        return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Picks out the entry for the calendar's year and month; null means there are no bills for
        // that month.
        MonthEntry entry = BillMonthTotalLoaderCompat.getMonthByCursor(data, mCalendar.get(Calendar.YEAR),
                mCalendar.get(Calendar.MONTH));

        if (entry == null) {
            showNoDataView();
            // The presenter is cancelled here because there is no month entry to load categories
            // for.
            mBillPresenter.cancel();
        } else {
            mBillPresenter.startLoadBillListData(entry);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    public void update(Calendar calendar) {
        // The calendar is updated even when the fragment is detached, so a later load reads the
        // new month; the loader is restarted only while the fragment is added.
        mCalendar.setTime(calendar.getTime());

        if (isAdded()) {
            getLoaderManager().restartLoader(LOADER_BILL_TOTAL, null, this);
        }
    }

    public void showNoDataView() {
        // The stub is inflated only once per view; later calls reuse the inflated view.
        if (mVNoData == null) {
            mVNoData = mViewStub.inflate();
            TextView tv = (TextView) mVNoData.findViewById(R.id.notice_view);
            tv.setText(getResources().getString(R.string.bill_empty_notice));
            Space space = (Space) mVNoData.findViewById(R.id.empty_space);
            space.setVisibility(View.VISIBLE);
        }

        int month = mCalendar.get(Calendar.MONTH) + 1;
        // Clears the pie to a zero total with the spending caption, and disables tapping so the
        // type cannot be toggled while there is nothing to show.
        mPieChartView.clearData(new Pair<>(0.0, getString(R.string.bill_chart_spending_desc,
                month)));
        mPieChartView.setClickable(false);
        mVNoData.setVisibility(View.VISIBLE);

        mSpendingList.clear();
        mIncomeList.clear();
        mChartAdapter.setCategories(null);
        mChartAdapter.notifyDataSetChanged();
    }

    public void showCategoriesView(List<MonthEntry> months, List<List<CategoryEntry>> categories) {
        // Hides the empty state only if it was shown, and makes the list visible again.
        if (mVNoData != null && mVNoData.getVisibility() == View.VISIBLE) {
            mVNoData.setVisibility(View.GONE);
            mChartList.setVisibility(View.VISIBLE);
        }

        mSpendingList.clear();
        mIncomeList.clear();
        // Only the first month and its first category list are used; null or empty input leaves
        // both lists empty and mMonthEntry unchanged.
        if (months != null && months.size() > 0
                && categories != null && categories.size() > 0) {

            mMonthEntry = months.get(0);

            List<CategoryEntry> categoryList = categories.get(0);

            for (CategoryEntry category : categoryList) {
                // Type 1 goes to spending; every other type is treated as income.
                if (category.type == 1) {
                    mSpendingList.add(category);
                } else {
                    mIncomeList.add(category);
                }
            }
        }
        updateData();
    }

    public void updateData() {
        //Default
        ArrayList<CategoryEntry> list = mSpendingList;

        //Income
        if (mType != 1) {
            list = mIncomeList;
        }

        ArrayList<PieChartView.PieElement> pies = new ArrayList<>();

        if (list != null && list.size() > 0) {
            // Worked example: six categories set others to true. count reaches 4 at the fourth
            // item, so items four to six are summed into otherAmount, while items one to three
            // become their own slices.
            boolean others = list.size() > MAX_PIE_COUNT;
            int count = 0;
            double otherAmount = 0;
            for (CategoryEntry category : list) {
                count++;
                if (others && count >= MAX_PIE_COUNT) {   //超过4项时显示前3项，其余合并
                    otherAmount += category.amount;
                }
            }
            if (!others) {
                for (CategoryEntry category : list) {
                    pies.add(new PieChartView.PieElement(category.label,
                            (float) category.amount, category.color));
                }
            } else {
                // Adds the first MAX_PIE_COUNT - 1 = 3 entries in list order, then one merged
                // slice with the fixed other-category color.
                for (int i = 0; i < MAX_PIE_COUNT - 1; i++) {
                    CategoryEntry category = list.get(i);
                    pies.add(new PieChartView.PieElement(category.label,
                            (float) category.amount, category.color));
                }
                pies.add(new PieChartView.PieElement(getString(R.string.bill_chart_others),
                        (float) otherAmount, getResources().getColor(R.color.category_other_color)));
            }

            //当前为3项时，若颜色相同则设置透明度
            if (pies.size() == MAX_PIE_COUNT - 1
                    && pies.get(0).color == pies.get(1).color && pies.get(0).color == pies.get(2).color) {
                // With three slices of one color, the second slice gets three quarters and the
                // third gets half of the original alpha; for example, 255 becomes 191 and 127, so
                // the slices can still be told apart.
                PieChartView.PieElement pie = pies.get(1);
                pie.color = Color.argb(Color.alpha(pie.color)*3/4, Color.red(pie.color),
                        Color.green(pie.color), Color.blue(pie.color));
                pie = pies.get(2);
                pie.color = Color.argb(Color.alpha(pie.color)/2, Color.red(pie.color),
                        Color.green(pie.color), Color.blue(pie.color));
            } else if (pies.size() > 1) {
                // Otherwise, each slice whose color matches its already-adjusted predecessor has
                // its alpha halved. For colors A, A, A, B only the second A is halved, because the
                // third A is compared with the halved one and no longer matches.
                PieChartView.PieElement lastElement = pies.get(0);
                for (int i = 1; i < pies.size(); i++) {
                    PieChartView.PieElement pie = pies.get(i);
                    if (pie != null && lastElement != null && pie.color == lastElement.color) {
                        pie.color = Color.argb(Color.alpha(pie.color)/2, Color.red(pie.color),
                                Color.green(pie.color), Color.blue(pie.color));
                    }
                    lastElement = pie;
                }
            }
        }

        int month = mCalendar.get(Calendar.MONTH) + 1;
        if (pies.size() > 0) {
            if (mType == 1) {
                // The spending total is negated before display. This branch dereferences
                // mMonthEntry, so showCategoriesView must already have set it.
                mPieChartView.setData(pies, new Pair<>(mMonthEntry.totalSpending * -1.0,
                        getString(R.string.bill_chart_spending_desc, month)));
            } else {
                mPieChartView.setData(pies, new Pair<>(mMonthEntry.totalIncome,
                        getString(R.string.bill_chart_income_desc, month)));
            }
        } else {
            // With no slices, the chart still gets a zero total and the caption for the current
            // type.
            if (mType == 1) {
                mPieChartView.setData(pies, new Pair<>(0.0,
                        getString(R.string.bill_chart_spending_desc, month)));
            } else {
                mPieChartView.setData(pies, new Pair<>(0.0,
                        getString(R.string.bill_chart_income_desc, month)));
            }
        }

        // Re-enables tapping, which showNoDataView turns off.
        mPieChartView.setClickable(true);
        // The adapter gets the same list the chart was built from, so the rows follow the selected
        // type.
        mChartAdapter.setCategories(list);
        mChartAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResumeFragment() {
        // Reports the chart page to StatsAssist when the hosting container resumes this fragment;
        // the matching stop is sent in onPauseFragment.
        if (!TextUtils.isEmpty(PAGE_NAME)) {
            StatsAssist.onPageStart(PAGE_NAME);
        }
    }

    @Override
    public void onPauseFragment() {
        if (!TextUtils.isEmpty(PAGE_NAME)) {
            StatsAssist.onPageStop(PAGE_NAME);
        }
    }

    @Override
    public void ignoreSelfLifecycle() {

    }

}
