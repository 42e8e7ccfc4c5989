/*
 * Builds category report data for either income or expense, depending on type. It produces three
 * outputs: a summary list headed by the total, highest and lowest amounts; a list of every child
 * category; and a list of only the children with a nonzero amount. loadCategories fills the
 * categories cache and the total, max and min fields, and all three RxJava pipelines share them.
 * The pipelines run on the io scheduler and post results to LiveData on the main thread. Both
 * setType and setFilter must be called before the first getter, since loadCategories reads both.
 */
package com.ixterio.moneysdk.ui.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.text.TextUtils;
import android.util.Pair;

import com.ixterio.moneysdk.database.MoneyDatabase;
import com.ixterio.moneysdk.database.model.Transaction;
import com.ixterio.moneysdk.exception.DatabaseException;
import com.ixterio.moneysdk.helper.TransFilterHelper;
import com.ixterio.moneysdk.ui.addtrans.util.ErrorLogger;
import com.ixterio.moneysdk.ui.category.CategoryList;
import com.ixterio.moneysdk.util.MoneyFormatUtil;
import com.ixterio.moneysdk.vo.AccountTreeNode;
import com.ixterio.moneysdk.vo.DayItem;
import com.ixterio.moneysdk.vo.ItemSummary;
import com.ixterio.moneysdk.vo.QueryCriteria;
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
import java.util.List;

public class CategoryViewModel extends ViewModel {

    private MoneyDatabase database;
    // 1 means income, anything else expense
    private int type;
    private QueryCriteria filter;
    /**
     * Cached top-level report nodes. Each node's children are the rows shown under it. The cache
     * stays null until the first load and is replaced only on a forced reload.
     */
    private List<AccountTreeNode> categories;
    /**
     * Each LiveData is created by its getter on first use, and the same instance is returned on
     * every later call.
     */
    private MutableLiveData<CategoryList> summaryData;
    private MutableLiveData<List<ItemSummary>> categoryListData;
    private MutableLiveData<List<ItemSummary>> nonZeroCategoryData;
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * loadCategories fills only the three fields for the current type. The other type's fields
     * keep their earlier values, or zero if that type was never loaded.
     */
    private double totalExpense;
    private double minExpense;
    private double maxExpense;
    private double totalIncome;
    private double minIncome;
    private double maxIncome;

    public CategoryViewModel(MoneyDatabase database) {
        this.database = database;
    }

    /**
     * Changing the type does not clear the cached categories; callers need force=true to reload
     * data for the new type.
     */
    public void setType(int type) {
        this.type = type;
    }

    private void loadCategories() {
        List<AccountTreeNode> accountItems;
        // without any filter the stored report can be used directly
        if (filter.getStartTime() == 0 && filter.getEndTime() == 0 &&
                TextUtils.isEmpty(filter.getKeyword()) && TextUtils.isEmpty(filter.getCategory()) &&
                TextUtils.isEmpty(filter.getNote()) && filter.getBookIds() != null && filter.getBookIds().length == 0 &&
                filter.getTagIds() != null && filter.getTagIds().length == 0 &&
                filter.getMemberIds() != null && filter.getMemberIds().length == 0) {
            // The stored report for the type is used only when there is no time range, no keyword,
            // category or note, and the book, tag and member id arrays are non-null and empty. A
            // null id array sends the load down the transaction path instead.
            accountItems = database.getReports(type);
        } else {
            List<Transaction> transactions = database.getTransactions(filter);
            accountItems = TransFilterHelper.buildCategorySummary(database, transactions, type);
        }

        categories = accountItems;

        // Type 1 loads the income total and range; any other value loads the expense figures. In
        // both branches Pair.first is stored as the maximum and Pair.second as the minimum.
        if (type == 1) {
            Pair<Double, Double> incomePair = database.getIncomeRange(filter);
            totalIncome = database.getTotalIncome(filter);
            maxIncome = incomePair.first;
            minIncome = incomePair.second;
        } else {
            Pair<Double, Double> expensePair = database.getIncomeExpenseTotals(filter);
            totalExpense = database.getTotalExpense(filter);
            maxExpense = expensePair.first;
            minExpense = expensePair.second;
        }
    }

    private void loadSummary(boolean force) {
        Disposable disposable = Observable.create(new ObservableOnSubscribe<List<AccountTreeNode>>() {
            @Override
            public void subscribe(ObservableEmitter<List<AccountTreeNode>> emitter) throws Exception {
                if (force || categories == null) {
                    loadCategories();
                }
                emitter.onNext(categories);
                emitter.onComplete();
            }
        }).map(new Function<List<AccountTreeNode>, CategoryList>() {
            @Override
            public CategoryList apply(List<AccountTreeNode> categories) {
                ReportHeaderView.HeaderData headerData = new ReportHeaderView.HeaderData();
                // The header values come from the fields set in loadCategories, not from the nodes
                // in the list.
                if (type == 1) {
                    headerData.setTopValue(MoneyFormatUtil.formatAmount(totalIncome));
                    headerData.setTopLabel("收入");
                    headerData.setLeftValue(MoneyFormatUtil.formatAmount(maxIncome));
                    headerData.setLeftLabel("最高收入");
                    headerData.setRightValue(MoneyFormatUtil.formatAmount(minIncome));
                    headerData.setRightLabel("最低收入");
                } else {
                    headerData.setTopValue(MoneyFormatUtil.formatAmount(totalExpense));
                    headerData.setTopLabel("支出");
                    headerData.setLeftValue(MoneyFormatUtil.formatAmount(maxExpense));
                    headerData.setLeftLabel("最高支出");
                    headerData.setRightValue(MoneyFormatUtil.formatAmount(minExpense));
                    headerData.setRightLabel("最低支出");
                }

                CategoryList items = new CategoryList();
                items.addItem(new CategoryList.HeaderItem(headerData));

                for (AccountTreeNode item : categories) {
                    // An unselected top-level node is skipped together with all of its children.
                    if (!item.isSelected()) {
                        continue;
                    }

                    List<AccountTreeNode> children = item.getChildren();
                    // Only a parent with at least one child produces rows: one summary row
                    // followed by one transaction row per child. A childless parent adds nothing.
                    if (children != null && children.size() > 0) {
                        CategoryList.SummaryItem parent = new CategoryList.SummaryItem();
                        parent.setTitle(item.getAccount().getName());
                        parent.setAmount(item.getAmount());
                        items.addItem(parent);

                        for (AccountTreeNode childItem : children) {
                            items.addItem(new CategoryList.TransactionItem(childItem));
                        }
                    }
                }
                return items;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CategoryList>() {
            @Override
            public void accept(CategoryList categories) throws Exception {
                summaryData.setValue(categories);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ErrorLogger.log("CategoryViewModel", throwable);
            }
        });
        disposables.add(disposable);
    }

    /**
     * With force=true the categories and totals are reloaded; otherwise the cache is reused. Each
     * call starts a new load into the same LiveData.
     */
    public MutableLiveData<CategoryList> getSummary(boolean force) {
        if (summaryData == null) {
            summaryData = new MutableLiveData<>();
        }
        loadSummary(force);
        return summaryData;
    }

    /**
     * Runs synchronously on the caller's thread and leaves the cache untouched. The next getter
     * needs force=true to show the change.
     */
    public void deleteCategory(long categoryId) throws DatabaseException {
        database.deleteCategory(categoryId);
    }

    /**
     * The filter is only stored here; it is read by loadCategories on the next load.
     */
    public void setFilter(QueryCriteria filter) {
        this.filter = filter;
    }

    /**
     * Flattens the children of every top-level node, ignoring the parents' selection state, into
     * one list with a total row in front.
     */
    private void loadCategoryList(boolean force) {
        Disposable disposable = Observable.create(new ObservableOnSubscribe<List<ItemSummary>>() {
            @Override
            public void subscribe(ObservableEmitter<List<ItemSummary>> emitter) throws Exception {
                if (force || categories == null) {
                    loadCategories();
                }

                List<DayItem> items = new ArrayList<>();
                for (AccountTreeNode item : categories) {
                    List<AccountTreeNode> children = item.getChildren();
                    if (children == null || children.isEmpty()) {
                        continue;
                    }

                    for (AccountTreeNode child : children) {
                        DayItem daySummary = new DayItem(child.getAccount().getId(), child.getAccount().getName());
                        daySummary.setFormat(3);
                        daySummary.setAmount(child.getAmount());
                        // Children are marked selected only for income; for expense they are
                        // marked unselected.
                        daySummary.setSelected(type == 1);
                        items.add(daySummary);
                    }
                }

                String title;
                boolean income;
                if (type == 1) {
                    title = "收入";
                    income = true;
                } else {
                    title = "支出";
                    income = false;
                }
                List<ItemSummary> resultList = new ArrayList<>(items.size());
                double total = 0;
                // The total includes every child amount, but only positive amounts get a row. For
                // example, children of 50, 0 and -10 give a total of 40 and a single row for 50.
                for (DayItem item : items) {
                    total += item.getAmount();
                    if (item.getAmount() > 0) {
                        resultList.add(new ItemSummary(item));
                    }
                }
                ItemSummary totalItem = new ItemSummary(title, total);
                totalItem.setFlag(income);
                // The total row goes to index 0 after the loop, and its flag is true only for
                // income.
                resultList.add(0, totalItem);
                emitter.onNext(resultList);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<ItemSummary>>() {
            @Override
            public void accept(List<ItemSummary> accountItems) throws Exception {
                categoryListData.setValue(accountItems);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ErrorLogger.log("CategoryViewModel", throwable);
            }
        });
        disposables.add(disposable);
    }

    public MutableLiveData<List<ItemSummary>> getCategoryListData(boolean force) {
        if (categoryListData == null) {
            categoryListData = new MutableLiveData<>();
        }
        loadCategoryList(force);
        return categoryListData;
    }

    /**
     * Keeps every child whose amount is nonzero, including negative ones. The total sums exactly
     * the rows kept.
     */
    private void loadNonZeroCategories(boolean force) {
        Disposable disposable = Observable.create(new ObservableOnSubscribe<List<ItemSummary>>() {
            @Override
            public void subscribe(ObservableEmitter<List<ItemSummary>> emitter) throws Exception {
                if (force || categories == null) {
                    loadCategories();
                }

                String title;
                boolean income;
                if (type == 1) {
                    title = "收入";
                    income = true;
                } else {
                    title = "支出";
                    income = false;
                }

                List<DayItem> items = new ArrayList<>();
                double total = 0;
                for (AccountTreeNode item : categories) {
                    List<AccountTreeNode> children = item.getChildren();
                    if (children == null || children.isEmpty()) {
                        continue;
                    }

                    for (AccountTreeNode child : children) {
                        // For example, children of 50, 0 and -10 give a total of 40, with rows for
                        // 50 and -10.
                        if (child.getAmount() != 0) {
                            DayItem daySummary = new DayItem(child.getAccount().getId(), child.getAccount().getName());
                            daySummary.setFormat(3);
                            daySummary.setAmount(child.getAmount());
                            daySummary.setSelected(income);
                            items.add(daySummary);
                            total += daySummary.getAmount();
                        }
                    }
                }

                List<ItemSummary> resultList = new ArrayList<>(items.size());
                // The total row goes in first, so the children follow it in their tree order.
                ItemSummary totalItem = new ItemSummary(title, total);
                totalItem.setFlag(income);
                resultList.add(totalItem);
                for (DayItem item : items) {
                    resultList.add(new ItemSummary(item));
                }
                emitter.onNext(resultList);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<ItemSummary>>() {
            @Override
            public void accept(List<ItemSummary> accountItems) throws Exception {
                nonZeroCategoryData.setValue(accountItems);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ErrorLogger.log("CategoryViewModel", throwable);
            }
        });
        disposables.add(disposable);
    }

    public MutableLiveData<List<ItemSummary>> getNonZeroCategoryData(boolean force) {
        if (nonZeroCategoryData == null) {
            nonZeroCategoryData = new MutableLiveData<>();
        }
        loadNonZeroCategories(force);
        return nonZeroCategoryData;
    }

    /**
     * Disposes all pending subscriptions, so no result is posted after the ViewModel is cleared.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        disposables.clear();
    }
}
