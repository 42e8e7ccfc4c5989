/*
 * Shows a searchable, multi-select list of either accounts or categories, chosen by the dataType
 * intent extra, and deletes the selected records after the user confirms. onCreate reads the
 * extras, builds the views and adapter, and then attaches the view model, whose LiveData feeds the
 * adapter. Selection state lives in the view model, and after each toggle the affected rows are
 * refreshed by position. Typing in the search box posts a delayed message that reaches handle and
 * reruns the search with the new keyword. Confirming a delete hands the work to the view model and
 * closes the screen right away.
 */
package com.ixterio.moneysdk.ui.common.multiedit;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixterio.moneysdk.R;
import com.ixterio.moneysdk.database.MoneyDatabase;
import com.ixterio.moneysdk.util.ToastUtil;
import com.ixterio.moneysdk.ui.BaseActivity2;
import com.ixterio.moneysdk.ui.viewmodel.MultiEditViewModel;
import com.ixterio.moneysdk.ui.viewmodel.ViewModelFactory;
import com.ixterio.moneysdk.vo.RecordInfo;
import com.ixterio.moneysdk.widget.MoneyAlertDialog.ButtonCallback;
import com.ixterio.moneysdk.widget.MoneyAlertDialog.MoneyAlertDialogBuilder;

import java.util.List;

public class MultiEditActivity extends BaseActivity2 {

    /**
     * handle dispatches on this what value, so it must stay distinct from any other what code sent
     * through the same helper.
     */
    private static final int MSG_WHAT_SEARCH = 1;

    /**
     * These are the values of the dataType extra. Any other value, including the default 0, leaves
     * the title unset, observes no list, and makes delete do nothing even when something is
     * selected.
     */
    private static final int DATA_TYPE_ACCOUNT = 1;
    private static final int DATA_TYPE_CATEGORY = 2;

    private TextView cancelView;
    private TextView selectAllView;
    private TextView titleView;
    private EditText searchEdit;
    private LinearLayout deleteLayout;
    private ImageView deleteIcon;
    private RecyclerView recyclerView;

    private MultiEditAdapter adapter;

    private MultiEditViewModel viewModel;
    private int dataType;
    /**
     * Passed unchanged to searchCategories. It defaults to -1 when the extra is absent.
     */
    private int categoryType;
    /**
     * Stays null until the first debounced search runs, so the initial query in initViewModel is
     * made with a null keyword.
     */
    private String keyword;

    private void initViews(){
        cancelView=findViewById(R.id.cancel);
        selectAllView=findViewById(R.id.select_all);
        titleView=findViewById(R.id.title);
        if(dataType==DATA_TYPE_ACCOUNT){
            titleView.setText(getString(R.string.multi_edit_title_account));
        } else if(dataType==DATA_TYPE_CATEGORY){
            titleView.setText(getString(R.string.multi_edit_title_category));
        }
        searchEdit=findViewById(R.id.search);
        deleteLayout=findViewById(R.id.delete);
        deleteIcon=findViewById(R.id.delete_iv);
        recyclerView=findViewById(R.id.recycler_view);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // With no item animator, notifyItemChanged redraws a toggled row in place instead of
        // cross-fading it.
        recyclerView.setItemAnimator(null);
        adapter=new MultiEditAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiEditAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The adapter position is used directly as the index into the view model's
                // selection. The adapter's rows must therefore stay in the same order as the items
                // the view model holds.
                viewModel.toggleItem(position);
                adapter.notifyItemChanged(position);
                updateDeleteIcon();
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        selectAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAll();
            }
        });

        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDeleteClick();
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Debounce: search runs 500 ms after the last change
                helper.removeMessages(MSG_WHAT_SEARCH);
                helper.sendEmptyMessageDelayed(MSG_WHAT_SEARCH,500);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initViewModel() {
        // The factory receives the shared database instance. ViewModelProviders returns the same
        // view model for this activity across configuration changes.
        viewModel = ViewModelProviders.of(this, new ViewModelFactory(MoneyDatabase.getInstance())).get(MultiEditViewModel.class);
        if(dataType==DATA_TYPE_ACCOUNT){
            // This observer is bound to the activity's lifecycle, so it stops receiving updates
            // once the activity is destroyed.
            viewModel.searchAccounts(keyword).observe(this, new Observer<List<RecordInfo>>() {
                @Override
                public void onChanged(@Nullable List<RecordInfo> recordInfos) {
                    updateItems(recordInfos);
                }

                private void updateItems(List<RecordInfo> recordInfos) {
                    adapter.setItems(recordInfos);
                }
            });
        } else if(dataType==DATA_TYPE_CATEGORY){
            viewModel.searchCategories(keyword,categoryType).observe(this, new Observer<List<RecordInfo>>() {
                @Override
                public void onChanged(@Nullable List<RecordInfo> data) {
                    updateItems(data);
                }

                private void updateItems(List<RecordInfo> data) {
                    // Guards against an update arriving before initViews has built the adapter.
                    // The call order in onCreate already prevents that, so the check matters only
                    // if that order changes.
                    if(adapter!=null){
                        adapter.setItems(data);
                        updateDeleteIcon();
                    }
                }
            });
        }
        viewModel.getLoading().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean loading) {
                onLoadingChanged(loading);
            }

            private void onLoadingChanged(Boolean loading){
                if(loading){

                } else {

                }
            }
        });
    }

    private void search(){
        // Reads the box only when the debounce fires, so only the final text of a burst of typing
        // is searched.
        keyword=searchEdit.getText().toString();
        if(dataType==DATA_TYPE_ACCOUNT){
            // The returned LiveData is not observed again here. What the list shows depends on the
            // observer registered in initViewModel receiving the new results.
            viewModel.searchAccounts(keyword);
        } else if(dataType==DATA_TYPE_CATEGORY){
            viewModel.searchCategories(keyword,categoryType);
        }
    }

    private void updateDeleteIcon() {
        if(viewModel.hasSelection()){
            deleteIcon.setImageResource(R.drawable.icon_multi_edit_delete_selected);
        } else {
            deleteIcon.setImageResource(R.drawable.icon_multi_edit_delete);
        }
    }

    private void selectAll() {
        viewModel.toggleAll();
        // toggleAll can change the state of every row, so the whole list is rebound rather than a
        // single position.
        adapter.notifyDataSetChanged();
        updateDeleteIcon();
    }

    private void onDeleteClick() {
        if(viewModel==null){
            return;
        }
        if(viewModel.hasSelection()) {
            if (dataType == DATA_TYPE_ACCOUNT) {
                confirmDeleteAccounts();
            } else if(dataType==DATA_TYPE_CATEGORY){
                confirmDeleteCategories();
            }
        } else {
            ToastUtil.showLongToast(this, getString(R.string.multi_edit_select_none_tip));
        }
    }

    private void confirmDeleteAccounts(){
        new MoneyAlertDialogBuilder(this)
                .setTitle2(getString(R.string.trans_common_res_id_42))
                .setDetailDesc(getString(R.string.trans_common_res_id_50))
                .setCancelButton(getString(R.string.trans_common_res_id_44),null)
                .setYesButton(getString(R.string.trans_common_res_id_45),new ButtonCallback(){

                    @Override
                    public void onAction() {
                        // The screen closes as soon as deleteAccounts returns, without showing any
                        // result.
                        viewModel.deleteAccounts();
                        finish();
                    }
                })
                .create();
    }

    private void confirmDeleteCategories(){
        new MoneyAlertDialogBuilder(this)
                .setTitle2(getString(R.string.trans_common_res_id_46))
                .setDetailDesc(getString(R.string.trans_common_res_id_51))
                .setCancelButton(getString(R.string.trans_common_res_id_44),null)
                .setYesButton(getString(R.string.trans_common_res_id_45),new ButtonCallback(){

                    @Override
                    public void onAction() {
                        // As with accounts, the screen closes as soon as the delete call returns.
                        viewModel.deleteCategories();
                        finish();
                    }
                })
                .create();
    }

    @Override
    public void handle(Message msg) {
        // Only MSG_WHAT_SEARCH is acted on, and any other what code is ignored.
        switch (msg.what){
            case MSG_WHAT_SEARCH:
                search();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_edit);
        // The extras are read before initViews and initViewModel because both of them branch on
        // dataType.
        dataType=getIntent().getIntExtra("dataType",0);
        categoryType=getIntent().getIntExtra("categoryType",-1);
        // initViews must run first, because the observers attached in initViewModel write into the
        // adapter that initViews creates.
        initViews();
        initViewModel();
    }
}
