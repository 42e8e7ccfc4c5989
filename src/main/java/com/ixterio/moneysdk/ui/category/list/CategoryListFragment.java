/*
 * Shows a swipeable list of categories and turns item taps, edit taps and delete taps into actions
 * on the category behind the tapped position. onActivityCreated builds an empty CategoryList,
 * wraps CategoryAdapter in the swipe manager's adapter, then subscribes to the host activity's
 * category data if the host is a CategoryDataSource. Each update replaces viewModel and the
 * adapter's list together, so tapped positions resolve against the same data that is drawn.
 * Deletion is confirmed in a dialog and handed back to the activity through setSelectedId.
 */
package com.ixterio.moneysdk.ui.category.list;

import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.h6ah4i.android.widget.advrecyclerview.swipeable.RecyclerViewSwipeManager;
import com.h6ah4i.android.widget.advrecyclerview.touchguard.RecyclerViewTouchActionGuardManager;
import com.ixterio.moneysdk.R;
import com.ixterio.moneysdk.database.model.Category;
import com.ixterio.moneysdk.ui.BaseFragment2;
import com.ixterio.moneysdk.ui.chart.LoadingAware;
import com.ixterio.moneysdk.ui.category.CategoryDataSource;
import com.ixterio.moneysdk.ui.category.CategoryList;
import com.ixterio.moneysdk.ui.category.activity.EditCategoryActivity;
import com.ixterio.moneysdk.ui.category.adapter.CategoryAdapter;
import com.ixterio.moneysdk.ui.trans.SuperTransActivity;
import com.ixterio.moneysdk.widget.MoneyAlertDialog.ButtonCallback;
import com.ixterio.moneysdk.widget.MoneyAlertDialog.MoneyAlertDialogBuilder;

public class CategoryListFragment extends BaseFragment2 implements LoadingAware {
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerViewTouchActionGuardManager touchGuardManager;
    private RecyclerViewSwipeManager swipeManager;
    private RecyclerView.Adapter adapter;

    private CategoryAdapter categoryAdapter;

    /**
     * Starts as an empty list and is swapped by applyCategoryList; findCategory reads it, so it
     * must always be the same list the adapter shows.
     */
    private CategoryList viewModel;

    public static CategoryListFragment newInstance() {
        return new CategoryListFragment();
    }

    /**
     * Maps an adapter position to a Category through the item's record, via
     * getRecord().getAccount(); items that are not a TransactionItem yield null, and each listener
     * below ignores taps on them.
     */
    private Category findCategory(int position) {
        CategoryList.ListItem item = viewModel.getItem(position);
        if (item instanceof CategoryList.TransactionItem) {
            return ((CategoryList.TransactionItem) item).getRecord().getAccount();
        }
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_category_list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewModel = new CategoryList();
        categoryAdapter = new CategoryAdapter(viewModel);

        recyclerView = (RecyclerView) findView(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(activity);
        touchGuardManager = new RecyclerViewTouchActionGuardManager();
        // Blocks vertical scrolling while an item animation runs, so a swipe in progress is not
        // turned into a scroll.
        touchGuardManager.setInterceptVerticalScrollingWhileAnimationRunning(true);
        touchGuardManager.setEnabled(true);

        swipeManager = new RecyclerViewSwipeManager();
        // The RecyclerView must get the wrapped adapter, not categoryAdapter directly, or swipes
        // would not be handled; categoryAdapter stays the one that receives list updates.
        adapter = swipeManager.createWrappedAdapter(categoryAdapter);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(false);
        recyclerView.setItemAnimator(null);

        touchGuardManager.attachRecyclerView(recyclerView);
        swipeManager.attachRecyclerView(recyclerView);

        categoryAdapter.setActionListener(new CategoryAdapter.OnCategoryActionListener() {
            @Override
            public void onItemClick(int position) {
                Category category = findCategory(position);
                if (category != null) {
                    openTransactions(category.getId());
                }
            }

            @Override
            public void onEditClick(int position) {
                Category category = findCategory(position);
                if (category != null) {
                    openEditCategory(category.getId());
                }
            }

            @Override
            public void onDeleteClick(int position) {
                Category category = findCategory(position);
                if (category != null) {
                    confirmDelete(category.getId());
                }
            }
        });

        // Data arrives only when the host implements CategoryDataSource; with any other host the
        // list stays empty. The observer is tied to this fragment's lifecycle, and each delivered
        // list goes through applyCategoryList.
        FragmentActivity activity = getActivity();
        if (activity instanceof CategoryDataSource) {
            ((CategoryDataSource) activity).getCategories(false).observe(this, new Observer<CategoryList>() {
                @Override
                public void onChanged(CategoryList categoryList) {
                    applyCategoryList(categoryList);
                }
            });
        }
    }

    /**
     * Forwards the loading flag to the host's getCategories; lists still reach this fragment only
     * through the observer registered in onActivityCreated.
     */
    @Override
    public void setLoading(boolean loading) {
        FragmentActivity activity = getActivity();
        if (activity instanceof CategoryDataSource) {
            ((CategoryDataSource) activity).getCategories(loading);
        }
    }

    /**
     * The lookup list and the adapter are switched in one step, so a position tapped after an
     * update maps to the row that was drawn.
     */
    private void applyCategoryList(CategoryList categoryList) {
        viewModel = categoryList;
        categoryAdapter.setCategoryList(categoryList);
    }

    private void openEditCategory(long id) {
        Intent intent = new Intent(activity, EditCategoryActivity.class);
        intent.putExtra("category_id", id);
        startActivity(intent);
    }

    private void openTransactions(long categoryId) {
        Intent intent = new Intent(activity, SuperTransActivity.class);
        // Opens the transaction list with transType 2 and the category id as its filter.
        intent.putExtra("transType", 2);
        intent.putExtra("categoryId", categoryId);
        startActivity(intent);
    }

    /**
     * Builds a two-button dialog; cancel has no callback, and only the yes button acts, passing
     * the id to the host's setSelectedId when the host is a CategoryDataSource.
     */
    private void confirmDelete(final long id) {
        new MoneyAlertDialogBuilder(activity)
                .setTitle2(getString(R.string.trans_common_res_id_46))
                .setDetailDesc(getString(R.string.trans_common_res_id_47))
                .setCancelButton(getString(R.string.trans_common_res_id_44), null)
                .setYesButton(getString(R.string.trans_common_res_id_45), new ButtonCallback() {
                    @Override
                    public void onAction() {
                        FragmentActivity activity = getActivity();
                        if (activity instanceof CategoryDataSource) {
                            ((CategoryDataSource) activity).setSelectedId(id);
                        }
                    }
                })
                .create();
    }
}
