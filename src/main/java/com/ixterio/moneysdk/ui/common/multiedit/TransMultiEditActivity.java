/*
 * Lets the user pick several transactions from a grouped list and delete them together. onCreate
 * creates the view model first, then initViews builds the list and its handlers, then initData
 * configures the view model from intent extras and the session's query criteria and observes its
 * results; initData calls the view model without a null check, so this order matters. Group, child
 * and select-all taps toggle selection in the view model, then refresh the list, the total-amount
 * label and the delete icon. Search typing is debounced into message 1 for handle(), and delete
 * asks for confirmation, then runs off the main thread and closes the screen on success.
 */
package com.ixterio.moneysdk.ui.common.multiedit;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixterio.moneysdk.R;
import com.ixterio.moneysdk.database.MoneyDatabase;
import com.ixterio.moneysdk.helper.UserSession;
import com.ixterio.moneysdk.ui.BaseActivity2;
import com.ixterio.moneysdk.ui.addtrans.util.ErrorLogger;
import com.ixterio.moneysdk.ui.trans.TransListData;
import com.ixterio.moneysdk.ui.viewmodel.TransMultiEditViewModel;
import com.ixterio.moneysdk.ui.viewmodel.ViewModelFactory;
import com.ixterio.moneysdk.util.MoneyFormatUtil;
import com.ixterio.moneysdk.util.ToastUtil;
import com.ixterio.moneysdk.vo.QueryCriteria;
import com.ixterio.moneysdk.widget.MoneyAlertDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class TransMultiEditActivity extends BaseActivity2{

    private TextView cancelTv;
    private TextView selectAllTv;
    private TextView totalAmountTv;
    private EditText searchEt;
    private LinearLayout deleteLayout;
    private ImageView deleteIv;
    private ExpandableListView transListView;
    private TransExpandableAdapter adapter;

    private TransMultiEditViewModel viewModel;
    private QueryCriteria filter;

    /**
     * 流水的筛选类型
     */
    private int filterType;
    private long accountId;

    private void initViews() {
        cancelTv = (TextView) findViewById(R.id.cancel);
        selectAllTv = (TextView) findViewById(R.id.select_all);
        totalAmountTv = (TextView) findViewById(R.id.total_amount);
        searchEt = (EditText) findViewById(R.id.search);
        deleteLayout = (LinearLayout) findViewById(R.id.delete);
        deleteIv = (ImageView) findViewById(R.id.delete_iv);

        transListView = (ExpandableListView) findViewById(R.id.trans_elv);
        adapter = new TransExpandableAdapter(transListView);
        transListView.setGroupIndicator(null);
        transListView.setAdapter(adapter);
        // 设置分组点击回调
        transListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                if (viewModel != null) {
                    viewModel.toggleGroup(groupPosition);
                    adapter.notifyDataSetChanged();
                    totalAmountTv.setText(getString(R.string.multi_edit_trans_total_amount) +
                            MoneyFormatUtil.formatAmount(viewModel.getTotalAmount()));
                    updateDeleteIcon();
                }
                return true;
            }
        });
        // 设置子项点击回调
        transListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                if (viewModel != null) {
                    viewModel.toggleChild(groupPosition, childPosition);
                    adapter.notifyDataSetChanged();
                    totalAmountTv.setText(getString(R.string.multi_edit_trans_total_amount) +
                            MoneyFormatUtil.formatAmount(viewModel.getTotalAmount()));
                    updateDeleteIcon();
                }
                return true;
            }
        });

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        selectAllTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAll();
            }
        });
        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteSelected();
            }
        });
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke cancels any pending message 1 and posts a new one 500 ms later,
                // so the search runs only once typing pauses. For example, three characters typed
                // 200 ms apart trigger a single search 500 ms after the last one.
                helper.removeMessages(1);
                helper.sendEmptyMessageDelayed(1, 500);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initData() {
        // Both extras fall back to 0 when the intent does not carry them.
        filterType = getIntent().getIntExtra("filterType", 0);
        accountId = getIntent().getLongExtra("accountId", 0);
        // A new criteria object is filled from the session info. handle() later sets the search
        // note on this object, not on the session's.
        filter = new QueryCriteria();
        filter.copyFrom(UserSession.getInstance().getInfo());


        // Filter, mode and account must be set before the result is observed, so that the first
        // load uses them.
        viewModel.setFilter(filter);
        viewModel.setMode(filterType);
        viewModel.setAccountId(accountId);

        // A null result or a missing adapter is ignored. Each result replaces the adapter data and
        // expands every group, because groups start collapsed and header taps are consumed, so the
        // user could not open them otherwise.
        viewModel.getResult().observe(this, new Observer<TransListData>() {

            @Override
            public void onChanged(TransListData transData) {
                if (adapter != null && transData != null) {
                    adapter.setData(transData);

                    int groupCount = transData.getGroupCount();
                    for (int i = 0; i < groupCount; i++) {
                        transListView.expandGroup(i);
                    }

                    updateDeleteIcon();
                }
            }
        });
    }

    /**
     * Switches the icon to its selected variant whenever anything is selected. It runs after every
     * selection change and after every new result.
     */
    private void updateDeleteIcon() {
        if (viewModel.hasSelection()) {
            deleteIv.setImageResource(R.drawable.icon_multi_edit_delete_selected);
        } else {
            deleteIv.setImageResource(R.drawable.icon_multi_edit_delete);
        }
    }

    private void selectAll() {
        if (viewModel != null) {
            viewModel.toggleAll();
            adapter.notifyDataSetChanged();
            totalAmountTv.setText(getString(R.string.multi_edit_trans_total_amount) +
                    MoneyFormatUtil.formatAmount(viewModel.getTotalAmount()));
            updateDeleteIcon();
        }
    }

    /**
     * With nothing selected, a toast is shown instead of the confirmation dialog.
     */
    private void deleteSelected() {
        if (viewModel == null) {
            return;
        }

        if (viewModel.hasSelection()) {
            MoneyAlertDialog.MoneyAlertDialogBuilder builder = new MoneyAlertDialog.MoneyAlertDialogBuilder(this);
            builder.setTitle2(getString(R.string.trans_common_res_id_52)).
                    setDetailDesc(getString(R.string.trans_common_res_id_53)).
                    setCancelButton(getString(R.string.trans_common_res_id_44), null).
                    setYesButton(getString(R.string.trans_common_res_id_45), new MoneyAlertDialog.ButtonCallback() {
                        @Override
                        public void onAction() {
                            // The delete area is disabled while the deletion runs on the io
                            // scheduler, which blocks a second tap. Results come back on the main
                            // thread: success re-enables it and closes the screen, and failure
                            // logs the error and re-enables it so the user can try again.
                            deleteLayout.setEnabled(false);
                            viewModel.deleteSelected().
                                    subscribeOn(Schedulers.io()).
                                    observeOn(AndroidSchedulers.mainThread()).
                                    subscribe(new Consumer<Boolean>() {
                                        @Override
                                        public void accept(Boolean aBoolean) throws Exception {
                                            deleteLayout.setEnabled(true);
                                            finish();
                                        }
                                    }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) throws Exception {
                                            ErrorLogger.log(throwable);
                                            deleteLayout.setEnabled(true);
                                        }
                                    });
                        }
                    }).create();
        } else {
            ToastUtil.showShortToast(this, getString(R.string.multi_edit_select_none_tip));
        }
    }

    @Override
    public void handle(Message msg) {
        // Only message 1, the debounced search, is acted on. It copies the current search text
        // into the filter's note and hands the filter to the view model again before asking for
        // the result.
        if (msg.what == 1 && viewModel != null) {
            filter.setNote(searchEt.getText().toString());
            viewModel.setFilter(filter);
            viewModel.getResult();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trans_multi_edit);
        // The factory hands the view model the shared database instance, and ViewModelProviders
        // returns the same instance for this activity across configuration changes. It must exist
        // before initViews and initData run.
        viewModel = ViewModelProviders.of(this, new ViewModelFactory(MoneyDatabase.getInstance())).
                get(TransMultiEditViewModel.class);

        initViews();
        initData();
    }
}
