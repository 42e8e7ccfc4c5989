/*
 * Turns a search keyword into a flat list of header, entry and transaction items for the search
 * screen. search reads searchMode and routes to searchAccounts, searchTransactionsByCategory or
 * searchAll. Each of these loads from MoneyDatabase on the io scheduler, filters by keyword and
 * sets results on the main thread. The accounts and transactions lists are cached in fields shared
 * by these paths, and searchMode, categoryId and filter are read only when search runs, so their
 * setters must be called before it. Each search call disposes loads from earlier calls before
 * starting its own.
 */
package com.ixterio.moneysdk.ui.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.text.TextUtils;

import com.ixterio.moneysdk.database.MoneyDatabase;
import com.ixterio.moneysdk.database.model.Account;
import com.ixterio.moneysdk.database.model.Category;
import com.ixterio.moneysdk.database.model.Transaction;
import com.ixterio.moneysdk.ui.addtrans.util.ErrorLogger;
import com.ixterio.moneysdk.ui.common.search.item.SearchBlankItem;
import com.ixterio.moneysdk.ui.common.search.item.SearchEntry;
import com.ixterio.moneysdk.ui.common.search.item.SearchItemBase;
import com.ixterio.moneysdk.ui.common.search.item.SearchTextItem;
import com.ixterio.moneysdk.ui.common.search.item.SearchTransactionItem;
import com.ixterio.moneysdk.vo.QueryCriteria;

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

/**
 * Search screen results. searchMode selects accounts only, categories only or a combined search.
 * Each call starts a new load and publishes into the shared results LiveData.
 */
public class SearchResultViewModel extends ViewModel {

    /**
     * Holds categories despite its name. Both searchTransactionsByCategory and searchAll fill it,
     * and searchAll reuses whichever list was loaded last.
     */
    private List<Category> transactions;
    /**
     * Account cache shared by searchAccounts and searchAll. searchAccounts refetches it when it is
     * null or empty, but searchAll refetches only when it is null, so an empty cached list stays
     * empty there.
     */
    private List<Account> accounts;
    /**
     * Criteria for the combined search. search creates it on first use if none was set, and
     * overwrites its note with each keyword.
     */
    private QueryCriteria filter;
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * The default value 0 falls into the combined branch of search.
     */
    private int searchMode;
    /**
     * Used only in mode 3, where it is passed to getCategoriesOfType as the type. It defaults to 0
     * until setCategoryId is called.
     */
    private int categoryId;

    /**
     * Created by the first search call. All three loaders set it, so they rely on search having
     * run first.
     */
    private MutableLiveData<List<SearchItemBase>> results;
    private MoneyDatabase database;

    public SearchResultViewModel(MoneyDatabase database) {
        this.database = database;
    }

    /**
     * Unlike the multi-edit screen, an empty keyword yields no entries here. Matching is a
     * case-sensitive substring test on the name.
     */
    private List<SearchItemBase> filterAccounts(List<Account> accounts, String keyword) {
        List<SearchItemBase> result = new ArrayList<>();
        if (!TextUtils.isEmpty(keyword)) {
            for (Account account : accounts) {
                if (account.getName().contains(keyword)) {
                    // entry type 1: account
                    SearchEntry entry = new SearchEntry(1);
                    entry.setRecordKey(account.getId());
                    entry.setTitle(account.getName());
                    entry.setSubtitle(account.getIconName());
                    result.add(entry);
                }
            }
        }
        return result;
    }

    /**
     * Always queries the database, without checking the cache first. Both the load and the keyword
     * filter in map run on the io scheduler, because observeOn comes after map.
     */
    private void searchTransactionsByCategory(final int type, final String keyword) {
        Disposable disposable = Observable.create(new ObservableOnSubscribe<List<Category>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Category>> emitter) {
                // Reloaded on every search. categoryId from search is passed in as the
                // type.
                transactions = database.getCategoriesOfType(type);
                emitter.onNext(transactions);
                emitter.onComplete();
            }
        }).map(new Function<List<Category>, List<SearchItemBase>>() {
            @Override
            public List<SearchItemBase> apply(List<Category> categories) {
                return filterTransactions(categories, keyword);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<SearchItemBase>>() {
                    @Override
                    public void accept(List<SearchItemBase> entries) throws Exception {
                        // Runs on the main thread, which LiveData.setValue requires.
                        results.setValue(entries);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ErrorLogger.log("SearchResultViewModel", throwable);
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Mirrors filterAccounts for categories. An empty keyword yields no entries, and each match
     * becomes a type 2 SearchEntry keyed by the category id, with the icon name as subtitle.
     */
    private List<SearchItemBase> filterTransactions(List<Category> categories, String keyword) {
        List<SearchItemBase> result = new ArrayList<>();
        if (!TextUtils.isEmpty(keyword)) {
            for (Category category : categories) {
                if (category.getName().contains(keyword)) {
                    // entry type 2: category
                    SearchEntry entry = new SearchEntry(2);
                    entry.setRecordKey(category.getId());
                    entry.setTitle(category.getName());
                    entry.setSubtitle(category.getIconName());
                    result.add(entry);
                }
            }
        }
        return result;
    }

    /**
     * Builds up to three sections in a fixed order: transactions, accounts, then categories. The
     * account and category sections get a header only when they have matches. The whole load runs
     * inside one subscribe call on the io scheduler.
     */
    private void searchAll(final QueryCriteria criteria) {
        // The keyword travels in criteria's note. search sets it just before calling this.
        final String keyword = criteria.getNote();
        Disposable disposable = Observable.create(new ObservableOnSubscribe<List<SearchItemBase>>() {
            @Override
            public void subscribe(ObservableEmitter<List<SearchItemBase>> emitter) {
                List<SearchItemBase> result = new ArrayList<>();
                if (!TextUtils.isEmpty(keyword)) {
                    int size;

                    // 流水匹配
                    List<Transaction> transList = database.getTransactions(criteria, 10);
                    size = transList.size();
                    // The header is added whenever rows exist, even if every row is type 2 and
                    // none is listed under it.
                    if (size > 0) {
                        SearchTextItem textItem = new SearchTextItem();
                        textItem.setText("流水");
                        result.add(textItem);

                        // i counts only shown rows, at most 5. Example: 8 rows with one type 2
                        // give 5 rows plus the blank item. 6 rows with two type 2 give 4 rows and
                        // no blank.
                        int i = 0;
                        for (int j = 0; j < size; j++) {
                            if (transList.get(j).getType() == 2)
                                continue;
                            result.add(new SearchTransactionItem(transList.get(j)));
                            i++;
                            if (i >= 5)
                                break;
                        }
                        // Both conditions are needed. With exactly 5 rows all shown, i reaches 5
                        // but size is not above 5, so no blank item is added.
                        if (size > 5 && i >= 5) {
                            result.add(new SearchBlankItem());
                        }
                    }

                    // 账户匹配
                    if (accounts == null) {
                        accounts = database.getAccounts();
                    }
                    List<SearchItemBase> accountResult = filterAccounts(accounts, keyword);
                    if (accountResult.size() > 0) {
                        SearchTextItem textItem = new SearchTextItem();
                        textItem.setText("账户");
                        result.add(textItem);
                        result.addAll(accountResult);
                    }

                    // 分类匹配
                    if (transactions == null) {
                        transactions = database.getExpenseCategories();
                    }
                    List<SearchItemBase> categoryResult = filterTransactions(transactions, keyword);
                    if (categoryResult.size() > 0) {
                        SearchTextItem textItem = new SearchTextItem();
                        textItem.setText("分类");
                        result.add(textItem);
                        result.addAll(categoryResult);
                    }
                }

                // Also emitted for an empty keyword, so clearing the keyword replaces earlier
                // results with an empty list rather than leaving them shown.
                emitter.onNext(result);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<SearchItemBase>>() {
                    @Override
                    public void accept(List<SearchItemBase> entries) throws Exception {
                        results.setValue(entries);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ErrorLogger.log("SearchResultViewModel", throwable);
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Reuses the cached accounts unless they are null or empty. The map step then filters them
     * with this call's keyword on the io scheduler.
     */
    private void searchAccounts(final String keyword) {
        Disposable disposable = Observable.create(new ObservableOnSubscribe<List<Account>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Account>> emitter) {
                if (accounts == null || accounts.isEmpty())
                    accounts = database.getAccounts();
                emitter.onNext(accounts);
                emitter.onComplete();
            }
        }).map(new Function<List<Account>, List<SearchItemBase>>() {
            @Override
            public List<SearchItemBase> apply(List<Account> accounts) {
                return filterAccounts(accounts, keyword);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<SearchItemBase>>() {
                    @Override
                    public void accept(List<SearchItemBase> entries) throws Exception {
                        results.setValue(entries);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ErrorLogger.log("SearchResultViewModel", throwable);
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Returns the LiveData at once. The new list arrives later, when the background load finishes
     * and is set on the main thread.
     */
    public MutableLiveData<List<SearchItemBase>> search(String keyword) {
        if (results == null)
            results = new MutableLiveData<>();
        // Disposes every load started by earlier calls, so a slow earlier search cannot overwrite
        // newer results. CompositeDisposable.clear leaves the container usable for the load added
        // next.
        disposables.clear();

        // mode 2: accounts only, mode 3: categories only, otherwise everything
        if (searchMode == 2) {
            searchAccounts(keyword);
        } else if (searchMode == 3) {
            searchTransactionsByCategory(categoryId, keyword);
        } else {
            if (filter == null)
                filter = new QueryCriteria();
            // Overwrites the note on the filter, including one passed in through setFilter.
            filter.setNote(keyword);
            // Passes the shared filter object itself, so later changes to it through setFilter or
            // getFilter affect the next combined search.
            searchAll(filter);
        }
        return results;
    }

    /**
     * May return null until either setFilter or a combined search has run.
     */
    public QueryCriteria getFilter() {
        return filter;
    }

    public void setSearchMode(int mode) {
        this.searchMode = mode;
    }

    /**
     * Takes effect on the next combined search. Its note is replaced by that search's keyword.
     */
    public void setFilter(QueryCriteria filter) {
        this.filter = filter;
    }

    /**
     * Read only when searchMode is 3.
     */
    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Stops pending searches so none publishes after the ViewModel is cleared.
        disposables.clear();
    }
}
