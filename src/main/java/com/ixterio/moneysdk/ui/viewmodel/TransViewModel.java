/*
 * Builds transaction report data on a background thread and publishes it through LiveData for a
 * screen narrowed by an optional account, an optional category and query criteria. Callers first
 * set the mode with setType, along with setAccount, setCategory and setFilterCriteria. They then
 * call getReport, getEntries or getSummary, and each of these creates its LiveData on first use
 * and starts a load. Every load goes through the synchronized refreshFilter, which fetches
 * transactions and category names when forced or not yet cached, then regroups them by mode
 * through TransFilterHelper into filterResult. loadReport turns that result into a list with an
 * optional header, while loadEntries and loadSummary turn its items into rows headed by a total;
 * one CompositeDisposable holds every subscription and onCleared clears it.
 */
package com.ixterio.moneysdk.ui.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.text.TextUtils;
import android.util.Pair;

import com.ixterio.moneysdk.database.MoneyDatabase;
import com.ixterio.moneysdk.database.model.Account;
import com.ixterio.moneysdk.database.model.Category;
import com.ixterio.moneysdk.database.model.Transaction;
import com.ixterio.moneysdk.exception.DatabaseException;
import com.ixterio.moneysdk.helper.TransFilterHelper;
import com.ixterio.moneysdk.ui.addtrans.util.ErrorLogger;
import com.ixterio.moneysdk.ui.trans.TransListData;
import com.ixterio.moneysdk.util.MoneyFormatUtil;
import com.ixterio.moneysdk.vo.BudgetItem;
import com.ixterio.moneysdk.vo.DayItem;
import com.ixterio.moneysdk.vo.ItemSummary;
import com.ixterio.moneysdk.vo.QueryCriteria;
import com.ixterio.moneysdk.vo.ReportData;
import com.ixterio.moneysdk.vo.SequencedItem;
import com.ixterio.moneysdk.widget.ReportHeaderView;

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

/**
 * 账单分类查询的ViewModel<p/>
 */
public class TransViewModel extends ViewModel {
    private MoneyDatabase database;
    /**
     * Mode 0 to 4 picks the month, day, date-key, category or account grouping in
     * buildFilterResult and the matching row format in loadEntries and loadSummary; any other
     * value yields an empty report.
     */
    private int transType;
    private Account account;
    private Category category;
    /**
     * Null until set; refreshFilter replaces null with a default QueryCriteria, and both header
     * builders query with this same object, so headers and list share one set of criteria.
     */
    private QueryCriteria filterCriteria;
    /**
     * These three caches are written inside the synchronized refreshFilter on io threads; a null
     * transactions or filterResult means nothing is loaded yet and forces a fetch.
     */
    private volatile ReportData filterResult;
    private volatile List<Transaction> transactions;
    private volatile Map<Long, String> categoryNames;
    /**
     * Created on first call of the matching public getter; the load methods call setValue on these
     * on the main thread, so the getter must run before its load.
     */
    private MutableLiveData<TransListData> reportData;
    private MutableLiveData<List<ItemSummary>> entriesData;
    private MutableLiveData<List<ItemSummary>> summaryData;
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * This database serves every query here except the category name list in refreshFilter, which
     * goes through MoneyDatabase.getInstance().
     */
    public TransViewModel(MoneyDatabase database) {
        this.database = database;
    }

    /**
     * Adds an inflow/outflow/total header for the selected account, and adds none when no account
     * is set or the id no longer resolves. The account is looked up again by id, and that copy's
     * group type picks the sign of the total. With inflow 300 and outflow 120, group type 1 shows
     * -180 and any other type shows 180.
     */
    private void fillAccountHeader(final TransListData report) {
        if (account == null) {
            return;
        }
        Account account = database.getAccount(this.account.getId());
        if (account == null) {
            return;
        }
        // getBalanceOf is used as the inflow figure and getBalance as the outflow figure, both
        // limited by filterCriteria and the account id.
        double income = database.getBalanceOf(filterCriteria, this.account.getId());
        double expense = database.getBalance(filterCriteria, this.account.getId());
        ReportHeaderView.HeaderData data = new ReportHeaderView.HeaderData();
        data.setTopLabel("总额");
        data.setLeftLabel("流入");
        data.setRightLabel("流出");
        data.setLeftValue(MoneyFormatUtil.formatAmount(income));
        data.setRightValue(MoneyFormatUtil.formatAmount(expense));
        double total = account.getAccountGroup().getType() == 1 ? expense - income : income - expense;
        data.setTopValue(MoneyFormatUtil.formatAmount(total));
        report.addGroup(new TransListData.HeaderPlaceholder(data));
    }

    /**
     * Adds a total/highest/lowest header for the category's type, and adds none when no category
     * is set or its id no longer resolves; the figures come from filterCriteria, not from the
     * cached transactions.
     */
    private void fillCategoryHeader(final TransListData report) {
        if (category == null) {
            return;
        }
        Category category = this.database.getCategory(this.category.getId());
        if (category == null) {
            return;
        }
        ReportHeaderView.HeaderData data = new ReportHeaderView.HeaderData();
        double max, min, total;
        Pair pair;
        // Type 1 (income) selects income figures; type 0 selects expense figures.
        if (category.getType() == 1) {
            total = database.getTotalIncome(filterCriteria);
            pair = database.getIncomeRange(filterCriteria);
            data.setTopLabel("收入");
            data.setLeftLabel("最高收入");
            data.setRightLabel("最低收入");
        } else {
            total = database.getTotalExpense(filterCriteria);
            pair = database.getIncomeExpenseTotals(filterCriteria);
            data.setTopLabel("支出");
            data.setLeftLabel("最高支出");
            data.setRightLabel("最低支出");
        }
        // pair is a raw Pair, so these casts unbox Objects: each element must be a Double or the
        // cast throws ClassCastException, and a null element throws NullPointerException.
        max = (double) pair.first;
        min = (double) pair.second;
        data.setTopValue(MoneyFormatUtil.formatAmount(total));
        data.setLeftValue(MoneyFormatUtil.formatAmount(max));
        data.setRightValue(MoneyFormatUtil.formatAmount(min));
        report.addGroup(new TransListData.HeaderPlaceholder(data));
    }

    /**
     * Looks first in the categoryNames cache built by refreshFilter, then asks the database by
     * name. A result of 0 means not found, and callers skip such items. If two ids share a name,
     * whichever entry the HashMap iterates first wins.
     */
    private long findCategoryId(final String categoryName) {
        for (Map.Entry<Long, String> entry : categoryNames.entrySet()) {
            if (TextUtils.equals(entry.getValue(), categoryName)) {
                return entry.getKey();
            }
        }
        Category category = database.getCategory(categoryName);
        return category == null ? 0 : category.getId();
    }

    /**
     * Cases 0 to 3 give the same title: outflow with an account, income for an income (type 1) category,
     * else expense. Only case 4 uses inflow/outflow. Other modes give the total label.
     */
    private String getTypeTitle() {
        switch (transType) {
            case 0:
            case 1:
            case 2:
                return hasAccount() ? "流出" : hasCategory() && category.getType() == 1 ? "收入" : "支出";

            case 3:
                if (hasAccount()) {
                    return "流出";
                } else if (hasCategory() && category.getType() == 1) {
                    return "收入";
                } else {
                    return "支出";
                }

            case 4:
                if (hasCategory() && category.getType() == 1) {
                    return "流入";
                } else {
                    return "流出";
                }
        }
        return "总计";
    }

    private boolean hasAccount() {
        return this.account != null;
    }

    private boolean hasCategory() {
        return this.category != null;
    }

    /**
     * Synchronized so that loads started together by getReport, getEntries and getSummary on io
     * threads never rebuild the caches at the same time. Transactions are fetched again only when
     * forced or missing, but filterResult is always regrouped, so a changed mode or account takes
     * effect without a database read.
     */
    private synchronized void refreshFilter(final boolean forceRefresh) {
        if (forceRefresh || filterResult == null || transactions == null) {
            if (filterCriteria == null) {
                filterCriteria = new QueryCriteria();
            }
            // The map is filled locally and assigned in one step, so readers of the volatile field
            // never see a half-filled map.
            Map<Long, String> names = new HashMap<>();
            for (Category category : MoneyDatabase.getInstance().getIncomeCategories()) {
                names.put(category.getId(), category.getName());
            }
            categoryNames = names;
            // 从数据库获取所有账单
            transactions = database.getTransactions(filterCriteria);
        }
        this.filterResult = buildFilterResult();
    }

    private ReportData buildFilterResult() {
        // 0 stands for "no account"; when an account is set, each mode calls the overload that
        // also takes its id.
        long accountId = account == null ? 0 : account.getId();
        ReportData result;
        HashMap<String, List<Transaction>> transByItem;
        List<BudgetItem> items;
        switch (transType) {
            case 0:
                if (hasAccount()) {
                    result = TransFilterHelper.groupByMonth(transactions, accountId);
                } else {
                    result = TransFilterHelper.groupByMonth(transactions);
                }
                break;
            case 1:
                if (hasAccount()) {
                    result = TransFilterHelper.groupByDay(transactions, accountId);
                } else {
                    result = TransFilterHelper.groupByDay(transactions);
                }
                break;
            case 2:
                if (hasAccount()) {
                    result = TransFilterHelper.groupByDateKey(transactions, accountId);
                } else {
                    result = TransFilterHelper.groupByDateKey(transactions);
                }
                break;
            case 3:
                if (hasAccount()) {
                    result = TransFilterHelper.groupByCategory(transactions, accountId);
                } else {
                    result = TransFilterHelper.groupByCategory(transactions);
                }
                break;
            case 4:
                if (hasAccount()) {
                    result = TransFilterHelper.groupByAccount(transactions, accountId);
                } else {
                    result = TransFilterHelper.groupByAccount(transactions);
                }
                break;
            // An unknown mode returns empty collections rather than nulls, so the loaders can
            // iterate getItems and getGroupedTransactions safely and produce only a header.
            default:
                transByItem = new HashMap<>();
                items = new ArrayList<>();
                result = new ReportData();
                result.setGroupedTransactions(transByItem);
                result.setItems(items);
        }
        return result;
    }

    /**
     * Runs refreshFilter and the header queries on an io thread inside create and map, then
     * delivers the finished TransListData on the main thread. An account header takes precedence
     * over a category header, and only one is added.
     */
    private void loadReport(final boolean forceRefresh) {
        Disposable disposable = Observable.create(new ObservableOnSubscribe<ReportData>() {
            @Override
            public void subscribe(ObservableEmitter<ReportData> emitter) {
                refreshFilter(forceRefresh);
                emitter.onNext(filterResult);
                emitter.onComplete();
            }
        }).map(new Function<ReportData, TransListData>() {
            @Override
            public TransListData apply(final ReportData result) {
                final TransListData report = new TransListData();
                if (hasAccount()) {
                    fillAccountHeader(report);
                } else if (hasCategory()) {
                    fillCategoryHeader(report);
                }
                // The header is added before the items, so it is the first group, followed by one
                // SequencedItem per BudgetItem in filterResult order.
                report.setTransByAccount(result.getGroupedTransactions());
                for (BudgetItem item : result.getItems()) {
                    report.addGroup(new SequencedItem(item));
                }
                return report;
            }
        }).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<TransListData>() {
                    @Override
                    public void accept(TransListData report) {
                        report.setMode(transType);
                        // The filter time receives the account id, or 0 when no account is set.
                        report.setFilterTime(account == null ? 0 : account.getId());
                        TransViewModel.this.reportData.setValue(report);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Failures are only logged; reportData keeps its previous value and no
                        // error reaches observers.
                        ErrorLogger.log("TransViewModel", throwable);
                    }
                });
        // Kept so onCleared can dispose the subscription if the load is still running.
        disposables.add(disposable);
    }

    /**
     * Builds chart entries whose amount is spent for an income (type 1) category and budget otherwise.
     */
    private void loadEntries(final boolean forceRefresh) {
        Disposable disposable = Observable.create(new ObservableOnSubscribe<List<ItemSummary>>() {
            @Override
            public void subscribe(ObservableEmitter<List<ItemSummary>> emitter) {
                refreshFilter(forceRefresh);
                List<BudgetItem> items = filterResult.getItems();
                // Items turn into DayItems whose format number equals the mode, so rows know how
                // to render their label; an unknown mode adds none.
                List<DayItem> dayItems = new ArrayList<>(items.size());
                switch (transType) {
                    case 0:
                        for (BudgetItem item : items) {
                            DayItem dayItem = new DayItem(item.getName());
                            dayItem.setFormat(0);
                            dayItem.setAmount(category != null && category.getType() == 1 ? item.getSpent() : item.getBudget());
                            dayItems.add(dayItem);
                        }
                        break;
                    case 1:
                        for (BudgetItem item : items) {
                            DayItem dayItem = new DayItem(item.getName());
                            dayItem.setFormat(1);
                            dayItem.setAmount(category != null && category.getType() == 1 ? item.getSpent() : item.getBudget());
                            dayItems.add(dayItem);
                        }
                        break;
                    case 2:
                        for (BudgetItem item : items) {
                            DayItem dayItem = new DayItem(item.getName());
                            dayItem.setFormat(2);
                            dayItem.setAmount(category != null && category.getType() == 1 ? item.getSpent() : item.getBudget());
                            dayItems.add(dayItem);
                        }
                        break;
                    case 3:
                        for (BudgetItem item : items) {
                            // Items whose category name resolves to no id (0) are dropped before
                            // any amount is read.
                            long id = findCategoryId(item.getCategory());
                            if (id == 0) {
                                continue;
                            }
                            DayItem dayItem = new DayItem(id, item.getCategory());
                            dayItem.setFormat(3);
                            // With an account selected, only over-budget items are kept. Without a
                            // income (type 1) category, items that are not over budget are also dropped.
                            if (account == null || item.getOverBudget()) {
                                double amount;
                                if (category != null && category.getType() == 1) {
                                    amount = item.getSpent();
                                } else if (item.getOverBudget()) {
                                    amount = item.getBudget();
                                } else {
                                    continue;
                                }
                                dayItem.setAmount(amount);
                                dayItems.add(dayItem);
                            }
                        }
                        break;
                    case 4:
                        for (BudgetItem item : items) {
                            // In account mode an item's category string holds an account name, so
                            // it is looked up as an account, and items without a match are
                            // dropped.
                            Account account = database.getAccount(item.getCategory());
                            if (account == null) {
                                continue;
                            }
                            DayItem dayItem = new DayItem(account.getId(), account.getName());
                            dayItem.setFormat(4);
                            dayItem.setAmount(category != null && category.getType() == 1 ? item.getSpent() : item.getBudget());
                            dayItems.add(dayItem);
                        }
                        break;
                }
                // The total adds every amount, including zero and negative ones, but only positive
                // amounts become rows. With amounts 50, 0 and -10, the header shows 40 and one row
                // for 50 follows. The header is inserted at index 0 after the loop.
                List<ItemSummary> entries = new ArrayList<>(dayItems.size());
                double total = 0;
                for (DayItem dayItem : dayItems) {
                    total += dayItem.getAmount();
                    if (dayItem.getAmount() > 0) {
                        entries.add(new ItemSummary(dayItem));
                    }
                }
                entries.add(0, new ItemSummary(getTypeTitle(), total));
                emitter.onNext(entries);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<List<ItemSummary>>() {
                    @Override
                    public void accept(List<ItemSummary> entries) {
                        entriesData.setValue(entries);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        ErrorLogger.log("TransViewModel", throwable);
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Like loadEntries, but keeps zero and negative amounts and marks rows as selected when the
     * amounts come from an income (type 1) category.
     */
    private void loadSummary(final boolean forceRefresh) {
        Disposable disposable = Observable.create(new ObservableOnSubscribe<List<ItemSummary>>() {
            @Override
            public void subscribe(ObservableEmitter<List<ItemSummary>> emitter) {
                refreshFilter(forceRefresh);
                List<BudgetItem> items = filterResult.getItems();
                List<DayItem> dayItems = new ArrayList<>(items.size());
                // Unlike loadEntries, every kept item becomes a row, and the total is summed as
                // rows are added, so the two always match.
                double total = 0;
                // Once set, incomeCategory stays true. Because the type test is the same for every
                // item, it is either true on all rows or false on all.
                boolean incomeCategory = false;
                switch (transType) {
                    case 0:
                        for (BudgetItem item : items) {
                            double amount;
                            if (category != null && category.getType() == 1) {
                                amount = item.getSpent();
                                incomeCategory = true;
                            } else {
                                amount = item.getBudget();
                            }
                            DayItem dayItem = new DayItem(item.getName());
                            dayItem.setSelected(incomeCategory);
                            dayItem.setAmount(amount);
                            dayItem.setFormat(0);
                            dayItems.add(dayItem);
                            total += amount;
                        }
                        break;
                    case 1:
                        for (BudgetItem item : items) {
                            double amount;
                            if (category != null && category.getType() == 1) {
                                amount = item.getSpent();
                                incomeCategory = true;
                            } else {
                                amount = item.getBudget();
                            }
                            DayItem dayItem = new DayItem(item.getName());
                            dayItem.setSelected(incomeCategory);
                            dayItem.setAmount(amount);
                            dayItem.setFormat(1);
                            dayItems.add(dayItem);
                            total += amount;
                        }
                        break;
                    case 2:
                        for (BudgetItem item : items) {
                            double amount;
                            if (category != null && category.getType() == 1) {
                                amount = item.getSpent();
                                incomeCategory = true;
                            } else {
                                amount = item.getBudget();
                            }
                            DayItem dayItem = new DayItem(item.getName());
                            dayItem.setSelected(incomeCategory);
                            dayItem.setAmount(amount);
                            dayItem.setFormat(2);
                            dayItems.add(dayItem);
                            total += amount;
                        }
                        break;
                    case 3:
                        for (BudgetItem item : items) {
                            long id = findCategoryId(item.getCategory());
                            if (id == 0) {
                                continue;
                            }
                            // With an account selected, items that are not over budget are skipped
                            // before their amount is looked at.
                            if (account != null && !item.getOverBudget()) {
                                continue;
                            }
                            double amount;
                            if (category != null && category.getType() == 1) {
                                amount = item.getSpent();
                                incomeCategory = true;
                            } else if (item.getOverBudget()) {
                                amount = item.getBudget();
                            } else {
                                continue;
                            }
                            DayItem dayItem = new DayItem(id, item.getCategory());
                            dayItem.setSelected(incomeCategory);
                            dayItem.setAmount(amount);
                            dayItem.setFormat(3);
                            dayItems.add(dayItem);
                            total += amount;
                        }
                        break;
                    case 4:
                        for (BudgetItem item : items) {
                            Account account = database.getAccount(item.getCategory());
                            if (account == null) {
                                continue;
                            }
                            double amount;
                            if (category != null && category.getType() == 1) {
                                amount = item.getSpent();
                                incomeCategory = true;
                            } else {
                                amount = item.getBudget();
                            }
                            DayItem dayItem = new DayItem(account.getId(), account.getName());
                            dayItem.setSelected(incomeCategory);
                            dayItem.setAmount(amount);
                            dayItem.setFormat(4);
                            dayItems.add(dayItem);
                            total += amount;
                        }
                        break;
                }
                List<ItemSummary> entries = new ArrayList<>(dayItems.size());
                // The header comes first and carries incomeCategory as its flag. With no items, or
                // an unknown mode, the list is just this header with total 0 and flag false.
                ItemSummary summaryItem = new ItemSummary(getTypeTitle(), total);
                summaryItem.setFlag(incomeCategory);
                entries.add(summaryItem);
                for (DayItem dayItem : dayItems) {
                    entries.add(new ItemSummary(dayItem));
                }
                emitter.onNext(entries);
                emitter.onComplete();
            }
        }).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<List<ItemSummary>>() {
                    @Override
                    public void accept(List<ItemSummary> entries) {
                        summaryData.setValue(entries);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        ErrorLogger.log("TransViewModel", throwable);
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Each call starts a new load, even when the LiveData already exists; with forceRefresh false
     * the cached transactions are regrouped without a database read.
     */
    public MutableLiveData<TransListData> getReport(final boolean forceRefresh) {
        if (reportData == null) {
            reportData = new MutableLiveData<>();
        }
        loadReport(forceRefresh);
        return reportData;
    }

    /**
     * Only stored; the new mode applies on the next getReport, getEntries or getSummary call. The
     * other setters below work the same way.
     */
    public void setType(int type) {
        this.transType = type;
    }

    /**
     * Deletes on the calling thread and leaves the cached transactions as they are, so the next
     * load must pass forceRefresh for the deleted row to disappear.
     */
    public void deleteTrans(final long id) throws DatabaseException {
        database.deleteTrans(id);
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public void setFilterCriteria(QueryCriteria criteria) {
        this.filterCriteria = criteria;
    }

    public MutableLiveData<List<ItemSummary>> getEntries(final boolean forceRefresh) {
        if (entriesData == null) {
            entriesData = new MutableLiveData<>();
        }
        loadEntries(forceRefresh);
        return entriesData;
    }

    public MutableLiveData<List<ItemSummary>> getSummary(final boolean forceRefresh) {
        if (summaryData == null) {
            summaryData = new MutableLiveData<>();
        }
        loadSummary(forceRefresh);
        return summaryData;
    }

    @Override
    protected void onCleared() {
        // clear disposes every pending subscription, so no result is set on LiveData after the
        // ViewModel ends.
        super.onCleared();
        disposables.clear();
    }

}
