/*
 * Screen for choosing several two-level categories, where the groups are parent categories and the
 * children are their sub-categories. onCreate wires the views, then loadData builds the choice
 * tree on an IO thread. Back on the main thread it creates the expandable adapter, applies the
 * selection passed in the launching intent and attaches the adapter. Clicks toggle a group or a
 * child through the adapter, and the right menu toggles everything. Back or a title tap puts the
 * parents in any selected state, plus a selectStatus code (0 all checked, 1 none, 2 mixed), into
 * the launching intent and returns it as the result.
 */
package com.ixterio.moneysdk.ui.common.selection;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixterio.moneysdk.R;
import com.ixterio.moneysdk.database.MoneyDatabase;
import com.ixterio.moneysdk.database.model.Category;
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

public class MultiLevelBasicDataSelectorActivity extends BaseActivity2 {
    private LinearLayout containerLayout;
    private LinearLayout titleLayout;
    private TextView titleView;
    private TextView rightMenuView;
    private ExpandableListView listView;
    /**
     * Null until loadData delivers its result, and it stays null if loading fails;
     * toggleAllSelection and onBackPressed check for that.
     */
    private MultipleChoiceExpandableAdapter adapter;
    /**
     * The tree given to the adapter; onBackPressed reads the parent select states from it.
     */
    private List<ParentWithChildrenMultipleChoiceVo> choices;
    /**
     * Kept so that onDestroy can dispose the load and stop its callback from touching views after
     * the screen is gone.
     */
    private Disposable loadDisposable;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_level_basic_data_selector);
        // initViews must run before loadData because the load callback uses listView.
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
        // Top padding equal to the status bar height keeps the content below the bar.
        containerLayout.setPadding(0, statusBarHeight, 0, 0);
        titleLayout = findViewById(R.id.title_ly);
        titleView = findViewById(R.id.title_tv);
        rightMenuView = findViewById(R.id.right_menu_tv);
        listView = findViewById(R.id.multi_level_basic_data_elv);
        titleView.setText(getTitleText());
        // Removes the default expand arrow from the groups.
        listView.setGroupIndicator(null);
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Bit 1 means selected, so a selected group is unchecked and any other group is
                // checked. Returning true consumes the click, so the list does not expand or
                // collapse the group.
                CommonMultipleChoiceVo vo = adapter.getGroupVo(groupPosition);
                if ((vo.getSelectState() & 1) == 1) {
                    adapter.setGroupChecked(groupPosition, false);
                } else {
                    adapter.setGroupChecked(groupPosition, true);
                }
                adapter.notifyDataSetChanged();
                return true;
            }
        });

        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // A child toggles between the plain states 1 and 4. refreshGroupState then brings
                // the parent's state in line with its children before the redraw.
                CommonMultipleChoiceVo vo = adapter.getChildVo(groupPosition,
                        childPosition);
                if ((vo.getSelectState() & 1) == 1) {
                    vo.setSelectState(4);
                } else {
                    vo.setSelectState(1);
                }
                adapter.refreshGroupState(groupPosition);
                adapter.notifyDataSetChanged();
                return true;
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
     * Does nothing before the data has loaded. If every item is checked it passes code 1,
     * otherwise 0; these are the codes onBackPressed reports for all-unchecked and all-checked, so
     * one tap checks everything and a second clears it.
     */
    private void toggleAllSelection() {
        int allSelected;
        if (adapter == null) {
            return;
        }
        if (adapter.isAllChecked()) {
            allSelected = 1;
        } else {
            allSelected = 0;
        }
        adapter.setSelectedIds(allSelected, null, null);
        adapter.notifyDataSetChanged();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        loadDisposable = Observable.create(new ObservableOnSubscribe<List<ParentWithChildrenMultipleChoiceVo>>() {
            @Override
            public void subscribe(ObservableEmitter<List<ParentWithChildrenMultipleChoiceVo>> observableEmitter) throws Exception {
                List<ParentWithChildrenMultipleChoiceVo> choices
                        = buildParentChoices();
                observableEmitter.onNext(choices);
                observableEmitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<ParentWithChildrenMultipleChoiceVo>>() {
                    @Override
                    public void accept(List<ParentWithChildrenMultipleChoiceVo> choices) throws Exception {
                        // This runs on the main thread because of observeOn, so the views can be
                        // touched here.
                        MultiLevelBasicDataSelectorActivity.this.choices = choices;
                        adapter = new MultipleChoiceExpandableAdapter(MultiLevelBasicDataSelectorActivity.this,
                                MultiLevelBasicDataSelectorActivity.this.choices,
                                listView);
                        Intent intent = getIntent();
                        if (intent != null) {
                            // select status 0 or 1 applies to all choices, any other uses the given ids
                            int selectStatus = intent.getIntExtra("selectStatus", 0);
                            // The id arrays are read only for status values other than 0 and 1,
                            // and a missing array leaves its list null.
                            List<Long> firstLevelIds = null;
                            List<Long> secondLevelIds = null;
                            if (selectStatus == 0) {
                                adapter.setSelectedIds(
                                        0,
                                        null,
                                        null);
                            } else if (selectStatus == 1) {
                                adapter.setSelectedIds(
                                        1, null, null);
                            } else {
                                long[] ids = intent.getLongArrayExtra("firstLevelIds");
                                if (ids != null) {
                                    firstLevelIds = new ArrayList<>(ids.length);
                                    for (long id : ids) {
                                        firstLevelIds.add(id);
                                    }
                                }
                                ids = intent.getLongArrayExtra("secondLevelIds");
                                if (ids != null) {
                                    secondLevelIds = new ArrayList<>(ids.length);
                                    for (long id : ids) {
                                        secondLevelIds.add(id);
                                    }
                                }
                                adapter.setSelectedIds(
                                        2,
                                        firstLevelIds,
                                        secondLevelIds);
                            }
                        }

                        // The adapter is attached only after the selection is applied. It is still
                        // attached when the intent is null, with no selection applied.
                        listView.setAdapter(adapter);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure the adapter stays null, so back skips building a result.
                        ErrorLogger.log("MultiLevelBasicDataSelectorActivity", throwable);
                    }
                });
    }

    /**
     * 构造一级多选VO
     */
    private List<ParentWithChildrenMultipleChoiceVo> buildParentChoices() {
        List<ParentWithChildrenMultipleChoiceVo> choices = new ArrayList<ParentWithChildrenMultipleChoiceVo>();
        // Runs on the IO thread. Each parent from getIncomeCategories is queried for its children,
        // and parents with none are left out, so every group has at least one child.
        List<Category> parents = MoneyDatabase.getInstance().getIncomeCategories();
        for (Category parent : parents) {
            List<Category> children = MoneyDatabase.getInstance().getChildCategories(parent.getId());
            if (children == null || children.size() == 0)
                continue;

            // New choices keep the default unselected state 4; the selection is applied later by
            // the adapter.
            CommonMultipleChoiceVo parentVo = new CommonMultipleChoiceVo();
            parentVo.setChoiceId(parent.getId());
            parentVo.setLabel(parent.getName());
            List<CommonMultipleChoiceVo> childrenVo
                    = new ArrayList<CommonMultipleChoiceVo>(children.size());
            for (int i = 0; i < children.size(); i++) {
                CommonMultipleChoiceVo vo = new CommonMultipleChoiceVo();
                vo.setChoiceId(children.get(i).getId());
                vo.setLabel(children.get(i).getName());
                childrenVo.add(vo);
            }
            ParentWithChildrenMultipleChoiceVo pVo = new ParentWithChildrenMultipleChoiceVo(parentVo,
                    childrenVo);
            choices.add(pVo);
        }
        return choices;
    }

    public String getTitleText() {
        return getString(R.string.trans_common_res_id_16);
    }

    @Override
    protected void hideSystemUi() {
        StatusBarUtil2.hideStatusBar(getWindow());
    }

    @Override
    public void onBackPressed() {
        // Before the data loads there is no selection to return, so the default back handling
        // runs.
        if (adapter == null) {
            super.onBackPressed();
            return;
        }
        ArrayList<ParentWithChildrenMultipleChoiceVo> data
                = new ArrayList<ParentWithChildrenMultipleChoiceVo>();
        int size;
        if (choices != null) {
            size = choices.size();
            for (int i = 0; i < size; i++) {
                ParentWithChildrenMultipleChoiceVo vo = choices.get(i);
                // Keeps parents with bit 1 or bit 2 set and drops those in the plain unselected
                // state 4. Each kept entry carries its whole child list.
                if ((vo.getParent().getSelectState() & 3) != 0) {
                    data.add(vo);
                }
            }
        }
        // The launching intent is reused as the result intent.
        Intent intent = getIntent();
        intent.putParcelableArrayListExtra("selectedChoices", data);
        int selectedStatus;
        // These are the same codes loadData reads from the intent, so passing the result back
        // restores the selection.
        if (adapter.isAllChecked()) {
            selectedStatus = 0;
        } else if (adapter.isAllUnchecked()) {
            selectedStatus = 1;
        } else {
            selectedStatus = 2;
        }
        intent.putExtra("selectStatus",
                selectedStatus);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
