/*
 * Lets the user reorder, select and delete items in the optionals list returned by
 * OptionalManager. initViews loads that list, sorts it by each item's position through
 * UPUniquePositionJNI.comparePosition, and hands it to MarketOptionalEditAdapter. It also attaches
 * an ItemTouchHelper, whose drags the adapter starts through startDrag. The adapter reports
 * selection changes via onSelectionChanged, which keeps the select-all and delete labels and
 * enabled states in step. Deletion goes through a confirm dialog whose confirm button runs
 * OptionalDeleteClickListener. Every call to finish runs adapter.completeEdit first.
 */
package com.velrodor.market.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.velrodor.base.ui.UPBaseActivity;
import com.velrodor.base.ui.recyclerview.UPDividerItemDecoration;
import com.velrodor.base.ui.recyclerview.touchhelper.OnStartDragListener;
import com.velrodor.base.ui.recyclerview.touchhelper.UPSimpleItemTouchHelperCallback;
import com.velrodor.base.ui.widget.AlertDialogWrapper;
import com.velrodor.market.adapter.MarketOptionalEditAdapter;
import com.velrodor.sdk.user.OptionalManager;
import com.velrodor.sdk.user.entity.UPOptional;
import com.velrodor.sdk.user.internal.UPUniquePositionJNI;
import com.velrodor.upstocksdk.R;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 自选股编辑activity
 */
public class MarketOptionalEditActivity extends UPBaseActivity
                implements View.OnClickListener, OnStartDragListener, MarketOptionalEditAdapter.OnOptionalEditListener {
    private RecyclerView recyclerView;
    private TextView selectAllText;
    private TextView deleteText;

    MarketOptionalEditAdapter adapter;
    private ItemTouchHelper itemTouchHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.market_optional_edit_view);
        initViews();
    }

    private void initViews() {
        recyclerView = (RecyclerView)findViewById(R.id.recycler_view);
        selectAllText = (TextView)findViewById(R.id.select_all_text);
        deleteText = (TextView)findViewById(R.id.delete_text);

        selectAllText.setText(getString(R.string.market_optional_select_all));
        deleteText.setText(getString(R.string.market_optional_delete));

        selectAllText.setOnClickListener(this);
        deleteText.setOnClickListener(this);

        // Nothing is selected yet. onSelectionChanged enables delete once at least one item is
        // selected.
        deleteText.setEnabled(false);

        findViewById(R.id.back_btn).setOnClickListener(this);

        adapter = new MarketOptionalEditAdapter(this, this);
        adapter.setOnOptionalEditListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new UPDividerItemDecoration(this));
        recyclerView.setAdapter(adapter);

        List<UPOptional> list = OptionalManager.getOptionals(this);
        // A null or empty list disables select-all and is still passed to setData unchanged.
        if(list == null || list.isEmpty()) {
            selectAllText.setEnabled(false);
        }else {
            // Sorts the list in place before setData, so the adapter starts in stored position
            // order.
            Collections.sort(list, new PositionComparator());
            selectAllText.setEnabled(true);
        }
        adapter.setData(list);

        // The callback wraps the adapter, so gestures the ItemTouchHelper detects are reported to
        // the adapter.
        UPSimpleItemTouchHelperCallback mHelperCallback = new UPSimpleItemTouchHelperCallback(adapter);
        itemTouchHelper = new ItemTouchHelper(mHelperCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if(id == R.id.delete_text) {
            // With no selection a toast is shown instead of opening the confirm dialog.
            if(adapter.getSelectedCount() == 0) {
                Toast.makeText(this, R.string.market_optional_no_delete_item_tips, Toast.LENGTH_SHORT).show();
            }else {
                AlertDialogWrapper dialogWrapper = new AlertDialogWrapper(this);
                dialogWrapper.setCanceledOnTouchOutside(false);
                dialogWrapper.setMessage(getString(R.string.market_optional_delete_tips));
                dialogWrapper.setConfirmButton(getString(R.string.market_optional_delete_yes), new OptionalDeleteClickListener(this));
                dialogWrapper.setCancelButton(getString(R.string.market_optional_delete_no), null);
                dialogWrapper.show();
            }
        }else if(id == R.id.select_all_text) {
            // Toggles selection. When every item is selected it clears them all, otherwise it
            // selects all. For example, 3 items with 2 selected leads to selectAll(true).
            if(adapter.getItemCount() == adapter.getSelectedCount()) {
                adapter.selectAll(false);
            }else {
                adapter.selectAll(true);
            }
        } else if (id == R.id.back_btn) {
            finish();
        }

    }

    @Override
    public void finish() {
        // Runs on every path that finishes the activity, including the back button above, before
        // the activity is closed.
        adapter.completeEdit();
        super.finish();
    }

    @Override
    public void startDrag(RecyclerView.ViewHolder holder) {
        itemTouchHelper.startDrag(holder);
    }

    @Override
    public void onSelectionChanged() {
        final int total = adapter.getItemCount();
        int selection = adapter.getSelectedCount();
        // "Cancel" appears only when the list is non-empty and fully selected. For example, 5 of 5
        // selected shows cancel, while 4 of 5 or an empty list shows select-all.
        selectAllText.setText(total == 0 || selection < total ? getString(R.string.market_optional_select_all) : getString(R.string.market_optional_cancel));
        selectAllText.setEnabled(total != 0);
        if(selection == 0) {
            deleteText.setText(getString(R.string.market_optional_delete));
            deleteText.setEnabled(false);
        }else {
            // The selected count is formatted into the delete label, and delete stays enabled
            // while the count is above 0.
            deleteText.setText(getString(R.string.market_optional_delete_count, selection));
            deleteText.setEnabled(true);
        }
    }

    /**
     * Raw Comparator that casts both elements to UPOptional. Ordering is decided entirely by
     * UPUniquePositionJNI.comparePosition on their position fields.
     */
    private class PositionComparator implements Comparator {

        @Override
        public int compare(Object item1, Object item2) {
            return comparePosition((UPOptional)item1, (UPOptional)item2);
        }

        public int comparePosition(UPOptional o1, UPOptional o2) {
            return UPUniquePositionJNI.comparePosition(o1.position, o2.position);
        }
    }
}
