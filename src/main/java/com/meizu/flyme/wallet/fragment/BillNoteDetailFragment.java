/*
 * Lists the bills of one month from a cursor loader whose date range is read from mCalendar.
 * mCalendar is seeded from the "billing_time" argument in onCreate and later replaced by update,
 * which restarts the same loader. onLoadFinished hands the calendar time and the parsed rows to
 * the adapter, then shows or hides an empty-state view that is inflated once from a ViewStub.
 * Tapping a row opens the bill editor. A multi-choice action mode picks rows and, after a confirm
 * dialog, sends their ids to WalletSaveService for deletion; adapter position 0 is left out of
 * every selected count, the select-all total and the deleted ids.
 */
package com.meizu.flyme.wallet.fragment;

import android.app.LoaderManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.meizu.flyme.wallet.adapter.BillNoteAdapter;
import com.meizu.flyme.wallet.assist.StatsAssist;
import com.meizu.flyme.wallet.base.fragment.AbsBaseFragment;
import com.meizu.flyme.wallet.compat.CompatUtils;
import com.meizu.flyme.wallet.dialog.DialogUtils;
import com.meizu.flyme.wallet.loader.BillLoader;
import com.meizu.flyme.wallet.mz.R;
import com.meizu.flyme.wallet.service.WalletSaveService;
import com.meizu.flyme.wallet.utils.TimeUtils;

import flyme.support.v7.widget.LinearLayoutManager;
import flyme.support.v7.widget.MultiChoiceView;
import flyme.support.v7.widget.MzRecyclerView;
import flyme.support.v7.widget.RecyclerView;
import flyme.support.v7.widget.RecyclerViewItemAnimator;
import flyme.support.v7.widget.TwoStateTextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class BillNoteDetailFragment extends AbsBaseFragment
        implements LoaderManager.LoaderCallbacks<Cursor>, MzRecyclerView.OnItemClickListener,
                FragmentLifecycle {

    /**
     * Tag passed to StatsAssist when the page starts and stops in onResumeFragment and
     * onPauseFragment.
     */
    private static final String PAGE_NAME = "page_bill_note_detail";
    /**
     * The same id is used by initLoader and restartLoader, so a restart replaces the running bill
     * loader instead of adding a second one.
     */
    private static final int LOADER_BILL = 1000;
    private BillNoteAdapter mNoteAdapter;
    private MzRecyclerView mNoteList;
    private LinearLayoutManager mLayoutManager;
    private View mVNoData;
    private ViewStub mViewStub;
    /**
     * The month being shown; onCreateLoader derives the query range from it and onLoadFinished
     * passes its time to the adapter.
     */
    private Calendar mCalendar = Calendar.getInstance();

    protected TwoStateTextView mTwoStateTextView;
    protected MultiChoiceView mMultiChoiceView;

    /**
     * Stores billTime, in epoch milliseconds, under "billing_time" so onCreate can set mCalendar
     * from it.
     */
    public static BillNoteDetailFragment newInstance(long billTime) {
        BillNoteDetailFragment fragment = new BillNoteDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("billing_time", billTime);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // With no such key the calendar is set to 0 milliseconds, the epoch, rather than left
            // at the current time.
            long time = bundle.getLong("billing_time", 0);
            mCalendar.setTimeInMillis(time);
        }
        // The loader is registered on the activity's LoaderManager with this fragment as
        // callbacks; mCalendar must already hold the argument time because onCreateLoader reads it
        // to build the range.
        getActivity().getLoaderManager().initLoader(LOADER_BILL, null, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the choice mode value that initView set to 4.
        mNoteList.setChoiceMode(0);
    }

    @Override
    protected View createView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bill_note_detail, container, false);
    }

    @Override
    protected void initView(View rootView) {
        mViewStub = (ViewStub) rootView.findViewById(R.id.viewStub);
        // Cleared on each view creation so the first empty result inflates the stub again for the
        // new view tree.
        mVNoData = null;
        mNoteList = (MzRecyclerView) rootView.findViewById(R.id.recyclerView);
        mNoteAdapter = new BillNoteAdapter(getActivity());
        RecyclerViewItemAnimator itemAnimator = new RecyclerViewItemAnimator(mNoteList);
        // Change animations are turned off on the item animator before it is attached to the list.
        itemAnimator.setSupportsChangeAnimations(false);
        mNoteList.setItemAnimator(itemAnimator);
        mLayoutManager = new LinearLayoutManager(getContext());
        mNoteList.setLayoutManager(mLayoutManager);
        mNoteList.setAdapter(mNoteAdapter);
        mNoteList.setOnItemClickListener(this);
        mNoteList.setChoiceMode(4);
        mNoteList.setMultiChoiceModeListener(new MzRecyclerView.MultiChoiceModeListener() {

            private Menu mMenu;

            public void onItemCheckedStateChanged(
                    ActionMode mode, int position, long id, boolean checked) {
                // Row 0 is removed from the count, e.g. with rows 0, 2 and 3 checked the title
                // shows 2 selected.
                int checkedCount = mNoteList.getCheckedItemCount();
                if (mNoteList.isItemChecked(0)) {
                    checkedCount--;
                }
                // With nothing but row 0 checked, the title falls back to the generic prompt and
                // Delete is disabled.
                if (checkedCount == 0) {
                    mMultiChoiceView.setTitle(getString(R.string.choose_bill));
                    setDeleteEnable(mode, false);
                } else {
                    String title =
                            getResources()
                                    .getString(R.string.mz_action_bar_multi_choice_title, checkedCount);
                    mMultiChoiceView.setTitle(title);
                    setDeleteEnable(mode, true);
                }
                // Keeps the select-all toggle's count matching the title so it can show whether
                // everything is selected.
                mTwoStateTextView.setSelectedCount(checkedCount);
            }

            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                mMultiChoiceView = new MultiChoiceView(getContext());
                mTwoStateTextView = (TwoStateTextView) mMultiChoiceView.getSelectAllView();
                // The total omits row 0, so an adapter with 6 items offers 5 selectable bills.
                mTwoStateTextView.setTotalCount(mNoteAdapter.getItemCount() - 1);
                mMultiChoiceView.setOnCloseItemClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mode.finish();
                            }
                        });
                mMultiChoiceView.setOnSelectAllItemClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Select-all works as a toggle: if all count rows are already
                                // checked, for example 5 of 5, everything is unchecked; otherwise
                                // every row is checked.
                                int count = mNoteAdapter.getItemCount() - 1;
                                int checkedCount = mNoteList.getCheckedItemCount();
                                String title;
                                if (mNoteList.isItemChecked(0)) {
                                    checkedCount--;
                                }
                                if (count == checkedCount) {
                                    mNoteList.unCheckedAll();
                                    title = getString(R.string.choose_bill);
                                    setDeleteEnable(mode, false);
                                } else {
                                    mNoteList.checkedAll();
                                    title =
                                            getResources()
                                                    .getString(R.string.mz_action_bar_multi_choice_title, count);
                                    setDeleteEnable(mode, true);
                                }
                                mMultiChoiceView.setTitle(title);
                                // Recounted after checkedAll or unCheckedAll, because those calls
                                // may also change row 0, which must again be subtracted.
                                int checkedCountTmp = mNoteList.getCheckedItemCount();
                                if (mNoteList.isItemChecked(0)) {
                                    checkedCountTmp--;
                                }
                                mTwoStateTextView.setSelectedCount(checkedCountTmp);
                            }
                        });
                mode.setCustomView(mMultiChoiceView);
                mMenu = menu;
                BillNoteDetailFragment.this
                        .getActivity()
                        .getMenuInflater()
                        .inflate(R.menu.menu_delete_bill, menu);
                // Keeps the first menu item, Delete, always visible in the action bar with its
                // text.
                menu.getItem(0).setShowAsAction(MenuItem.SHOW_AS_ACTION_WITH_TEXT | MenuItem.SHOW_AS_ACTION_ALWAYS);
                // Drag selection and the adapter's choice mode stay on only while the action mode
                // lives; onDestroyActionMode turns both off.
                mNoteList.setEnableDragSelection(true);
                mNoteAdapter.setChoiceMode(true);
                return true;
            }

            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // Returning false reports that the menu needs no update here.
                return false;
            }

            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                if (item.getItemId() == R.id.actionDelete) {
                    SparseBooleanArray checkedPositions = mNoteList.getCheckedItemPositions();
                    ArrayList<Long> bills = new ArrayList<Long>();
                    // The loop starts at 1 so row 0 is never deleted; with 1 or fewer items the
                    // list stays empty and deleteBill shows no dialog.
                    int count = mNoteAdapter.getItemCount();
                    if (count > 1) {
                        for (int i = 1; i < count; i++) {
                            if (checkedPositions.get(i)) {
                                bills.add(mNoteAdapter.getItemId(i));
                            }
                        }
                    }
                    deleteBill(bills);
                    return true;
                }
                return false;
            }

            public void onDestroyActionMode(ActionMode mode) {
                mNoteList.setEnableDragSelection(false);
                mNoteAdapter.setChoiceMode(false);
                // Clears the inflated Delete menu and drops the reference held since
                // onCreateActionMode.
                if (mMenu != null) {
                    mMenu.clear();
                    mMenu = null;
                }
            }

            private void setDeleteEnable(ActionMode mode, boolean b) {
                mode.getMenu().findItem(R.id.actionDelete).setEnabled(b);
            }
        });
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The first two entries of the returned array are passed to BillLoader as the start and
        // end of the month range.
        String[] monthDuration = TimeUtils.getMillisByMonth(mCalendar);
        return new BillLoader(getContext(), monthDuration[0], monthDuration[1]);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // The adapter's time is set before its bills so the new rows are bound against the current
        // month.
        List bills = BillLoader.getBillsByCursor(data);
        mNoteAdapter.setTime(mCalendar.getTimeInMillis());
        mNoteAdapter.setBills(bills);
        // An empty result shows the notice view; any rows hide it.
        setNoDataViewVisibility(bills.size() == 0);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    @Override
    public void onItemClick(
            RecyclerView parent, View view, int position, long id) {
        Intent intent = CompatUtils.getEditBillActivityIntent(getContext());
        // The editor receives the clicked row's adapter id as "bill_id" and is started with
        // request code 0.
        intent.putExtra("bill_id", mNoteAdapter.getItemId(position));
        startActivityForResult(intent, 0);
        getActivity()
                .overridePendingTransition(R.anim.bill_edit_open_enter, R.anim.bill_edit_open_exit);
    }

    /**
     * The first show inflates the stub and sets the notice text; later shows only make it visible
     * again. Hiding does nothing if the view was never inflated or is already hidden.
     */
    private void setNoDataViewVisibility(boolean b) {
        if (b) {
            if (mVNoData == null) {
                mVNoData = mViewStub.inflate();
                TextView tvNotice = ((TextView) mVNoData.findViewById(R.id.notice_view));
                tvNotice.setText(getResources().getString(R.string.bill_empty_notice));
            } else {
                mVNoData.setVisibility(View.VISIBLE);
            }
        } else {
            if (mVNoData != null && mVNoData.getVisibility() == View.VISIBLE) {
                mVNoData.setVisibility(View.GONE);

            }
        }
    }

    /**
     * Copies the time of the passed calendar into mCalendar rather than keeping a reference to it.
     * The loader is restarted only while the fragment is attached; otherwise only mCalendar
     * changes here.
     */
    public void update(Calendar calendar, String year) {
        mCalendar.setTime(calendar.getTime());
        if (isAdded() && getActivity() != null) {
            getActivity().getLoaderManager().restartLoader(LOADER_BILL, null, this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            getActivity().finish();
        }
        // Returns true for every item, so all menu events are consumed here even when they are not
        // home.
        return true;
    }

    @Override
    public void ignoreSelfLifecycle() {
    }

    @Override
    public void onResumeFragment() {
        if (!TextUtils.isEmpty(PAGE_NAME)) {
            StatsAssist.onPageStart(PAGE_NAME);
        }
    }

    @Override
    public void onPauseFragment() {
        if (!TextUtils.isEmpty(PAGE_NAME)) {
            StatsAssist.onPageStop(PAGE_NAME);
        }
        // Leaving the page ends any open selection; the null check covers a pause that comes
        // before initView.
        if (mNoteList != null) {
            mNoteList.finishMultiChoice();
        }
    }

    /**
     * Null or empty input shows no dialog. Choosing the first dialog entry starts the delete
     * service with the ids as an array, then closes multi-choice mode.
     */
    private void deleteBill(final ArrayList<Long> bills) {
        if (bills != null && bills.size() > 0) {
            CharSequence[] items =
                    new CharSequence[]{
                            getString(R.string.confirm_delete_chosen_bills, bills.size()),
                            getString(android.R.string.cancel)
                    };
            DialogUtils.showBottomListDialog(
                    getContext(),
                    null,
                    items,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface pInterface, int position) {
                            if (position == 0) {
                                Intent intent =
                                        WalletSaveService.createDeleteBillsIntent(
                                                getContext(), bills.toArray(new Long[bills.size()]), null, null);
                                getContext().startService(intent);
                                mNoteList.finishMultiChoice();
                            }
                        }
                    });
        }
    }
}
