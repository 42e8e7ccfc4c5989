/*
 * Screen for choosing several accounts from a flat list. onCreate wires the views, then loadData
 * builds one choice per account on an IO thread. On the main thread it creates the list adapter,
 * applies the selectStatus and selectedIds from the launching intent and attaches the adapter. Row
 * clicks toggle single choices, and the right menu checks or clears all of them. Back or a title
 * tap returns the checked choices and a code (0 none checked, 1 not mixed, 2 mixed) in the
 * launching intent.
 */
package com.ixterio.moneysdk.ui.common.selection;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixterio.moneysdk.R;
import com.ixterio.moneysdk.database.MoneyDatabase;
import com.ixterio.moneysdk.database.model.Account;
import com.ixterio.moneysdk.ui.BaseActivity2;
import com.ixterio.moneysdk.ui.addtrans.util.ErrorLogger;
import com.ixterio.util.android.StatusBarUtil2;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class OneLevelBasicDataSelectorActivity extends BaseActivity2 {
    private LinearLayout containerLayout;
    private LinearLayout titleLayout;
    private TextView titleView;
    private TextView rightMenuView;
    private ListView listView;
    /**
     * Null until loading succeeds; toggleAllSelection and onBackPressed rely on that check.
     */
    private MultipleChoiceListAdapter adapter;
    private List<CommonMultipleChoiceVo> choices;
    /**
     * Kept so that onDestroy can stop a pending load from reaching the views.
     */
    private Disposable loadDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_level_basic_data_selector);
        initViews();
        loadData();
    }

    @Override
    protected void onDestroy() {
        if (loadDisposable != null) {
            loadDisposable.dispose();
        }
        super.onDestroy();
    }

    private void initViews() {
        int statusBarHeight = StatusBarUtil2.getStatusBarHeight(this);
        containerLayout = findViewById(R.id.container);
        containerLayout.setPadding(0, statusBarHeight, 0, 0);
        titleLayout = findViewById(R.id.title_ly);
        titleView = findViewById(R.id.title_tv);
        rightMenuView = findViewById(R.id.right_menu_tv);
        listView = findViewById(R.id.basic_data_lv);
        titleView.setText(getTitleText());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked row's choice toggles between 1 and 4, and the list then redraws.
                CommonMultipleChoiceVo item
                        = (CommonMultipleChoiceVo) parent.getItemAtPosition(position);
                if (item == null)
                    return;

                int selectState = item.getSelectState();
                if ((selectState & 1) == 1) {
                    item.setSelectState(4);
                } else {
                    item.setSelectState(1);
                }

                adapter.notifyDataSetChanged();
            }
        });

        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        rightMenuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleAllSelection();
            }
        });
    }

    /**
     * When nothing is checked it checks everything with code 1; otherwise it clears everything
     * with code 0. These codes are the reverse of the two-level selector's.
     */
    private void toggleAllSelection() {
        if (adapter == null)
            return;
        int allSelected;
        if (adapter.isAllUnchecked()) {
            allSelected = 1;
        } else {
            allSelected = 0;
        }
        adapter.setSelectedIds(allSelected, null);
        adapter.notifyDataSetChanged();
    }

    private List<CommonMultipleChoiceVo> buildChoices() {
        List<CommonMultipleChoiceVo> choices = new ArrayList<CommonMultipleChoiceVo>();
        // Runs on the IO thread and makes one unselected choice per account, in the order the
        // database returns the accounts.
        List<Account> accounts = MoneyDatabase.getInstance().getAccounts();
        for (Account account : accounts) {
            CommonMultipleChoiceVo vo = new CommonMultipleChoiceVo();
            vo.setChoiceId(account.getId());
            vo.setLabel(account.getName());
            choices.add(vo);
        }

        return choices;
    }

    private void loadData() {
        loadDisposable = Observable.create(new ObservableOnSubscribe<List<CommonMultipleChoiceVo>>() {
            @Override
            public void subscribe(ObservableEmitter<List<CommonMultipleChoiceVo>> observableEmitter) throws Exception {
                observableEmitter.onNext(buildChoices());
                observableEmitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<CommonMultipleChoiceVo>>() {
                    @Override
                    public void accept(List<CommonMultipleChoiceVo> commonMultipleChoiceVoList) throws Exception {
                        choices = commonMultipleChoiceVoList;
                        // With no intent the status stays 0 and ids stays null, so the last branch
                        // applies code 0.
                        int selectedStatus = 0;
                        Intent intent = getIntent();
                        long[] ids = null;
                        if (intent != null) {
                            selectedStatus
                                    = intent.getIntExtra("selectStatus", 0);
                            ids = intent.getLongArrayExtra("selectedIds");
                        }

                        adapter = new MultipleChoiceListAdapter(OneLevelBasicDataSelectorActivity.this,
                                R.layout.list_multi_choice_item_layout,
                                choices);
                        // status 2 selects the given ids, 1 and 0 apply to all choices
                        if (selectedStatus == 2
                                && ids != null && ids.length > 0) {
                            // Status 2 with a missing or empty id array skips this branch and
                            // falls to code 0 in the last branch.
                            List<Long> list = new ArrayList<>(ids.length);
                            for (long id : ids) {
                                list.add(id);
                            }
                            adapter.setSelectedIds(
                                    2,
                                    list);
                        } else if (selectedStatus == 1) {
                            adapter.setSelectedIds(
                                    1, null);
                        } else {
                            adapter.setSelectedIds(
                                    0,
                                    null);
                        }

                        // The adapter is attached only once its selection is set, so the first
                        // draw already shows it.
                        listView.setAdapter(adapter);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure the adapter stays null, so back closes the screen without a
                        // result.
                        ErrorLogger.log("OneLevelBasicDataSelectorActivity", throwable);
                    }
                });
    }

    public String getTitleText() {
        return getString(R.string.trans_common_res_id_2);
    }

    @Override
    protected void hideSystemUi() {
        StatusBarUtil2.hideStatusBar(getWindow());
    }

    @Override
    public void onBackPressed() {
        // Without an adapter the screen closes without setting a result.
        if (adapter == null) {
            finish();
            return;
        }
        ArrayList<CommonMultipleChoiceVo> data = new ArrayList<CommonMultipleChoiceVo>();
        int size;
        if (choices != null) {
            size = choices.size();
            for (int i = 0; i < size; i++) {
                CommonMultipleChoiceVo vo = choices.get(i);
                // Only choices with bit 1 set are returned.
                if ((vo.getSelectState() & 1) == 1) {
                    data.add(vo);
                }
            }
        }

        Intent intent = getIntent();
        intent.putParcelableArrayListExtra("selectedChoices", data);
        int status;
        // loadData reads the same codes from the intent.
        if (adapter.isAllUnchecked()) {
            status = 0;
        } else if (adapter.isMixed()) {
            status = 2;
        } else {
            status = 1;
        }
        intent.putExtra("selectStatus",
                status);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
