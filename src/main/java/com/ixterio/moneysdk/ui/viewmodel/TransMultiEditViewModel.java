/*
 * Loads the transactions that match a filter off the main thread, groups them by a chosen mode
 * into groups of checkable rows, and publishes that list through LiveData. The screen then checks
 * and unchecks rows, totals the checked amounts and deletes them. getResult starts each load:
 * buildData queries the database, buildResult picks a grouping, toListData wraps each group, and
 * the subscriber stamps mode and accountId before setValue. The selection methods edit the last
 * delivered TransListData in place, so they do nothing, or return 0 or false, until a load has
 * been delivered. setMode, setAccountId and setFilter only take effect on the next getResult call.
 */
package com.ixterio.moneysdk.ui.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.ixterio.moneysdk.event.EventBus2;
import com.ixterio.moneysdk.database.MoneyDatabase;
import com.ixterio.moneysdk.database.model.Category;
import com.ixterio.moneysdk.database.model.Transaction;
import com.ixterio.moneysdk.exception.DatabaseException;
import com.ixterio.moneysdk.helper.TransFilterHelper;
import com.ixterio.moneysdk.ui.addtrans.util.ErrorLogger;
import com.ixterio.moneysdk.ui.trans.TransListData;
import com.ixterio.moneysdk.vo.BudgetItem;
import com.ixterio.moneysdk.vo.ReportData;
import com.ixterio.moneysdk.vo.QueryCriteria;
import com.ixterio.moneysdk.vo.SequencedItem;
import com.ixterio.moneysdk.vo.TransactionItem;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TransMultiEditViewModel extends ViewModel {
    private MoneyDatabase database;
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Created lazily by getResult. The toggle methods change the held TransListData in place and
     * never call setValue, so observers are not notified of selection changes and must redraw
     * themselves.
     */
    private MutableLiveData<TransListData> result;
    /**
     * Keyed by category id. It is built on the io thread inside buildData and then kept for the
     * life of the model.
     */
    private Map<Long, String> categoryNames;
    /**
     * Read by the switch in buildResult and stamped on each delivered list. It defaults to 0,
     * which takes the first case until setMode is called.
     */
    private int mode;

    /**
     * Besides choosing the per-account overloads in buildResult, this value is handed to
     * setFilterTime on each delivered list.
     */
    private long accountId;
    private QueryCriteria filter;

    public TransMultiEditViewModel(MoneyDatabase db) {
        this.database = db;
    }

    /**
     * Mode selects the grouping. A non-zero accountId selects the per-account overload. An unknown
     * mode yields empty, non-null collections, so toListData can iterate them.
     */
    private ReportData buildResult(List<Transaction> transactions) {
        ReportData reportData = null;
        // Each case picks one TransFilterHelper grouping with the same two-way split on
        // hasAccountId, so adding a mode means adding both overloads here.
        switch (mode) {
            case 0:
                if (hasAccountId()) {
                    reportData = TransFilterHelper.groupByMonth(transactions, accountId);
                } else {
                    reportData = TransFilterHelper.groupByMonth(transactions);
                }
                break;
            case 1:
                if (hasAccountId()) {
                    reportData = TransFilterHelper.groupByDay(transactions, accountId);
                } else {
                    reportData = TransFilterHelper.groupByDay(transactions);
                }
                break;
            case 2:
                if (hasAccountId()) {
                    reportData = TransFilterHelper.groupByDateKey(transactions, accountId);
                } else {
                    reportData = TransFilterHelper.groupByDateKey(transactions);
                }
                break;
            case 3:
                if (hasAccountId()) {
                    reportData = TransFilterHelper.groupByCategory(transactions, accountId);
                } else {
                    reportData = TransFilterHelper.groupByCategory(transactions);
                }
                break;
            case 4:
                if (hasAccountId()) {
                    reportData = TransFilterHelper.groupByAccount(transactions, accountId);
                } else {
                    reportData = TransFilterHelper.groupByAccount(transactions);
                }
                break;
            default:
                List<BudgetItem> listData = new ArrayList<>();
                Map<String, List<Transaction>> transList = new HashMap<>();
                reportData = new ReportData();
                reportData.setGroupedTransactions(transList);
                reportData.setItems(listData);
        }
        return reportData;
    }

    private ReportData buildData() {
        // Filled once per model from the shared MoneyDatabase instance, not from the database
        // passed to the constructor.
        if (categoryNames == null) {
            categoryNames = new HashMap<>();
            List<Category> categories = MoneyDatabase.getInstance().getIncomeCategories();
            for (Category category : categories) {
                categoryNames.put(category.getId(), category.getName());
            }
        }
        // A null filter is replaced with a default QueryCriteria, which is stored and reused on
        // later loads.
        if (filter == null) {
            filter = new QueryCriteria();
        }
        // This runs inside the Observable's subscribe, so the query happens on the io scheduler,
        // never on the main thread.
        List<Transaction> transactions = database.getTransactions(filter);
        return buildResult(transactions);
    }

    private void loadData() {
        // Each getResult call adds a separate subscription. If two loads overlap, both deliver,
        // and whichever finishes last decides the final value of result.
        Disposable disposable = Observable.create(new ObservableOnSubscribe<ReportData>() {
            @Override
            public void subscribe(ObservableEmitter<ReportData> emitter) {
                ReportData reportData = buildData();
                emitter.onNext(reportData);
                emitter.onComplete();
            }
        }).map(new Function<ReportData, TransListData>() {
            @Override
            public TransListData apply(ReportData reportData) {
                return toListData(reportData);
            }

            private TransListData toListData(ReportData reportData) {
                TransListData listData = new TransListData();
                // The grouped map from ReportData is handed over as is, with no copy made here.
                listData.setTransByAccount(reportData.getGroupedTransactions());

                // One group is added per BudgetItem, in the order ReportData lists them, so group
                // positions used by the toggle methods follow that order.
                for (BudgetItem budgetItem : reportData.getItems()) {
                    SequencedItem item = new SequencedItem(budgetItem);
                    listData.addGroup(item);
                }
                return listData;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<TransListData>() {
                    // mode and accountId are read at delivery time, so a change made while loading
                    // is reflected here.
                    @Override
                    public void accept(TransListData listData) {
                        listData.setMode(mode);
                        listData.setFilterTime(accountId);
                        result.setValue(listData);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        ErrorLogger.logError("TransMultiEditViewModel", throwable);
                    }
                });
        disposables.add(disposable);
    }

    /**
     * An accountId of 0 means no account restriction.
     */
    private boolean hasAccountId() {
        return accountId != 0;
    }

    /**
     * Every call triggers a reload. The selection methods below read result.getValue(), so this
     * must be called before any of them.
     */
    public MutableLiveData<TransListData> getResult() {
        if (result == null) {
            result = new MutableLiveData<>();
        }

        loadData();
        return result;
    }

    public void setMode(int reportMode) {
        this.mode = reportMode;
    }

    /**
     * Flips one child, then sets the group to checked only if every child in it is now checked.
     */
    public void toggleChild(int position, int childPosition) {
        // Before the first load is delivered, getValue returns null and the toggle is ignored.
        TransListData listData = result.getValue();
        if (listData != null) {
            SequencedItem group = listData.getGroupHeader(position);
            List<TransactionItem> items = listData.getChildren(position);
            TransactionItem checkableItem = items.get(childPosition);
            boolean checked = checkableItem.isChecked();
            checkableItem.setChecked(!checked);

            // With a group of three rows where two are checked, checking the third makes
            // allChecked true and selects the group. Unchecking any row then clears the group's
            // selection.
            boolean allChecked = true;
            for (TransactionItem item : items) {
                if (!item.isChecked()) {
                    allChecked = false;
                    break;
                }
            }
            group.setSelected(allChecked);
        }
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public void setFilter(QueryCriteria filter) {
        this.filter = filter;
    }

    /**
     * Sums the checked rows: income adds and expense subtracts, while other types are ignored. For
     * example, checked income 200 and expense 50 give 150.
     */
    public double getTotalAmount() {
        double total = 0;
        TransListData listData = result.getValue();
        if (listData != null) {
            int groupCount = listData.getGroupCount();
            for (int i = 0; i < groupCount; i++) {
                List<TransactionItem> items = listData.getChildren(i);
                for (TransactionItem transItem : items) {
                    Transaction trans = transItem.getRecord();
                    // Unchecked rows and rows without a record are skipped, so they never affect
                    // the total.
                    if (transItem.isChecked() && trans != null) {
                        // type 0: expense, 1: income
                        if (trans.getType() == 0) {
                            double amount = trans.hasConvertedAmount() ? trans.getConvertedAmount() : trans.getTradeMoney();
                            total -= amount;
                        } else if (trans.getType() == 1) {
                            double amount = trans.hasConvertedAmount() ? trans.getConvertedAmount() : trans.getTradeMoney();
                            total += amount;
                        }
                    }
                }
            }
        }

        return total;
    }

    /**
     * Children copy the group's new state, so toggling a partly checked group makes every child
     * match it.
     */
    public void toggleGroup(int position) {
        TransListData listData = result.getValue();
        if (listData != null) {
            SequencedItem group = listData.getGroupHeader(position);
            if (group != null) {
                // The group's state is flipped first, and every child then copies the new value. A
                // selected group with some unchecked children therefore becomes unselected with
                // all of its children unchecked.
                boolean checked = group.isSelected();
                group.setSelected(!checked);

                List<TransactionItem> items = listData.getChildren(position);
                for (TransactionItem item : items) {
                    item.setChecked(group.isSelected());
                }
            }
        }
    }

    public boolean hasSelection() {
        // The break on a checked row only leaves the inner loop. The check after it stops the
        // outer loop as well, so the scan ends at the first checked row found.
        boolean hasSelection = false;
        TransListData listData = result.getValue();
        if (listData != null) {
            int groupCount = listData.getGroupCount();
            for (int i = 0; i < groupCount; i++) {
                List<TransactionItem> items = listData.getChildren(i);
                for (TransactionItem transItem : items) {
                    if (transItem.isChecked()) {
                        hasSelection = true;
                        break;
                    }
                }
                if (hasSelection) {
                    break;
                }
            }
        }

        return hasSelection;
    }

    /**
     * The returned Observable is cold: nothing is deleted until it is subscribed, and it runs on
     * whatever scheduler the caller chooses.
     */
    public Observable deleteSelected() {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws DatabaseException {
                // The list is read when the Observable is subscribed, not when deleteSelected is
                // called. Rows checked or unchecked in between are therefore included or left out
                // accordingly.
                TransListData listData = result.getValue();
                if (listData != null) {
                    int groupCount = listData.getGroupCount();
                    for (int i = 0; i < groupCount; i++) {
                        List<TransactionItem> items = listData.getChildren(i);
                        for (TransactionItem transItem : items) {
                            Transaction trans = transItem.getRecord();
                            if (transItem.isChecked() && trans != null) {
                                // Rows are removed one at a time. If a DatabaseException is thrown
                                // partway, earlier removals stay done and no event or value is
                                // emitted.
                                database.deleteTrans(trans.getId(), false);
                            }
                        }
                    }
                }
                // Sent after the loop even when nothing was checked or no data was loaded.
                EventBus2.sendEvent("delete_trans");
                // The value is always true, so a subscriber cannot tell from it how many rows were
                // removed. result is not reloaded here either, so the deleted rows stay in the
                // held list until getResult runs again.
                emitter.onNext(true);
                emitter.onComplete();
            }
        });
    }

    /**
     * If every group is checked, all groups and children are unchecked; otherwise all are checked.
     * With zero groups, allChecked stays true and the uncheck loop does nothing.
     */
    public void toggleAll() {
        TransListData listData = result.getValue();
        if (listData != null) {
            // Only the group headers are checked here, not their children. For example, with two
            // groups where the second is unselected, allChecked becomes false and the else branch
            // selects every group and checks every child.
            boolean allChecked = true;
            int groupCount = listData.getGroupCount();
            for (int i = 0; i < groupCount; i++) {
                SequencedItem group = listData.getGroupHeader(i);
                if (!group.isSelected()) {
                    allChecked = false;
                    break;
                }
            }
            if (allChecked) {
                for (int i = 0; i < groupCount; i++) {
                    SequencedItem group = listData.getGroupHeader(i);
                    group.setSelected(false);

                    // Children are reached through getChildCount and getItem here, rather than
                    // getChildren as in the other methods.
                    int childCount = listData.getChildCount(i);
                    for (int j = 0; j < childCount; j++) {
                        TransactionItem childItem = listData.getItem(i, j);
                        childItem.setChecked(false);
                    }
                }
            } else {
                for (int i = 0; i < groupCount; i++) {
                    SequencedItem group = listData.getGroupHeader(i);
                    group.setSelected(true);

                    int childCount = listData.getChildCount(i);
                    for (int j = 0; j < childCount; j++) {
                        TransactionItem childItem = listData.getItem(i, j);
                        childItem.setChecked(true);
                    }
                }
            }
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Disposing pending loads keeps a late result from being posted after the model is
        // cleared. A deletion Observable returned by deleteSelected is not held in disposables, so
        // it is not stopped here.
        disposables.clear();
    }
}
