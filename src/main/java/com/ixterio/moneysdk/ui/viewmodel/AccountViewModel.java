/*
 * Builds the account screens' data off the main thread: a grouped summary with a net-worth header,
 * a list of asset accounts, and a list of asset accounts whose balance is nonzero. Each public
 * getter creates its LiveData on first use and then starts an RxJava pipeline. The pipeline runs
 * on the io scheduler and posts its result on the main thread. All three pipelines read the shared
 * accounts cache, which loadAccounts fills from the database when a caller forces a reload or
 * nothing is cached yet. Because loadAccounts reads the filter, setFilter must be called before
 * the first getter.
 */
package com.ixterio.moneysdk.ui.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.text.TextUtils;
import android.util.Log;

import com.ixterio.moneysdk.database.MoneyDatabase;
import com.ixterio.moneysdk.database.model.Account;
import com.ixterio.moneysdk.database.model.AccountGroup;
import com.ixterio.moneysdk.database.model.Transaction;
import com.ixterio.moneysdk.exception.DatabaseException;
import com.ixterio.moneysdk.helper.TransFilterHelper;
import com.ixterio.moneysdk.ui.account.AccountItemList;
import com.ixterio.moneysdk.ui.addtrans.util.ErrorLogger;
import com.ixterio.moneysdk.util.IdentifierUtil;
import com.ixterio.moneysdk.util.MoneyFormatUtil;
import com.ixterio.moneysdk.vo.AccountItem;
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

public class AccountViewModel extends ViewModel {

    private MoneyDatabase database;
    private QueryCriteria filter;
    /**
     * Cached result of loadAccounts, shared by all three pipelines and written on the io thread.
     * It stays null until the first load and is replaced only on a forced reload. A filter change
     * alone does not refresh it, so callers pass force=true to pick one up.
     */
    private List<AccountItem> accounts;
    private MutableLiveData<AccountItemList> summaryData;
    private MutableLiveData<List<ItemSummary>> accountListData;
    private MutableLiveData<List<ItemSummary>> nonZeroListData;
    /**
     * Collects every pipeline subscription so onCleared can dispose them together.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    public AccountViewModel(MoneyDatabase database) {
        this.database = database;
    }

    /**
     * With an empty filter the stored account groups are used as they are. Otherwise only the
     * matching transactions are fetched, and TransFilterHelper rebuilds a per-account summary from
     * them. A null filter throws here, and the exception reaches the pipeline's error consumer.
     */
    private void loadAccounts() {
        List<AccountItem> accountItems;
        if (filter.isEmpty()) {
            accountItems = database.getAccountGroups();
        } else {
            List<Transaction> transactions = database.getTransactions(filter);
            accountItems = TransFilterHelper.buildAccountSummary(database, transactions);
        }

        // The field is assigned only once the list is complete, so readers see either the old list
        // or the new one.
        accounts = accountItems;
    }

    private void loadSummary(boolean force) {
        Disposable disposable = Observable.create(new ObservableOnSubscribe<List<AccountItem>>() {
            @Override
            public void subscribe(ObservableEmitter<List<AccountItem>> emitter) throws Exception {
                // Without force, a list loaded earlier by any of the three pipelines is reused.
                if (force || accounts == null) {
                    loadAccounts();
                }
                emitter.onNext(accounts);
                emitter.onComplete();
            }
        }).map(new Function<List<AccountItem>, AccountItemList>() {
            @Override
            public AccountItemList apply(List<AccountItem> accountItems) throws Exception {
                AccountItemList resultList = new AccountItemList();
                // Example: groups of depth 0 holding 500, depth 2 holding 300 and depth 1 holding
                // 200 give assets 800, debts 200 and a top value of 600. A group of any other
                // depth adds to neither total but still gets its own summary row.
                double assets = 0;
                double debts = 0;

                for (AccountItem item : accountItems) {
                    if (item.isGroup()) {
                        AccountGroup accountGroup = item.getAccountGroup();
                        // group types 0 and 2 count as assets, type 1 as liabilities
                        if (accountGroup.getDepth() == 0 || accountGroup.getDepth() == 2) {
                            assets += item.getAmount();
                        } else if (accountGroup.getDepth() == 1) {
                            debts += item.getAmount();
                        }
                        AccountItemList.SummaryItem summaryItem = new AccountItemList.SummaryItem();
                        summaryItem.setTitle(accountGroup.getName());
                        summaryItem.setAmount(item.getAmount());
                        resultList.add(summaryItem);
                    } else {
                        // Non-group entries become account rows in the order of the cached list,
                        // so each one follows the group row that precedes it there.
                        resultList.add(new AccountItemList.AccountItem(item));
                    }
                }

                ReportHeaderView.HeaderData headerData = new ReportHeaderView.HeaderData();
                headerData.setTopValue(MoneyFormatUtil.formatAmount(assets - debts));
                headerData.setLeftValue(MoneyFormatUtil.formatAmount(assets));
                headerData.setRightValue(MoneyFormatUtil.formatAmount(debts));
                headerData.setTopLabel("净资产");
                headerData.setLeftLabel("资产");
                headerData.setRightLabel("负债");
                // The header is inserted at index 0 only after the loop, because both totals are
                // known only once every group has been summed.
                resultList.insert(0, new AccountItemList.HeaderItem(headerData));
                return resultList;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<AccountItemList>() {
            @Override
            public void accept(AccountItemList accountItems) throws Exception {
                summaryData.setValue(accountItems);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Only the message is logged. String.valueOf turns a null message into the text
                // "null" rather than failing.
                Log.e("AccountViewModel", String.valueOf(throwable.getMessage()));
            }
        });
        disposables.add(disposable);
    }

    /**
     * With force=true the accounts are reloaded from the database; otherwise the cache is reused.
     * Every call starts a new load but returns the same LiveData, so existing observers receive
     * each new result.
     */
    public MutableLiveData<AccountItemList> getSummary(boolean force) {
        if (summaryData == null) {
            summaryData = new MutableLiveData<>();
        }
        loadSummary(force);
        return summaryData;
    }

    /**
     * Runs synchronously on the caller's thread, and the cached accounts are left as they are. The
     * next getter needs force=true to reflect the deletion.
     */
    public void deleteAccount(long accountId) throws DatabaseException {
        database.deleteAccount(accountId);
    }

    /**
     * The filter is only stored here; it takes effect on the next load that calls loadAccounts.
     */
    public void setFilter(QueryCriteria filter) {
        this.filter = filter;
    }

    /**
     * Keeps only accounts whose group depth is 0 or 2, converts each balance into the local
     * currency, and puts a total row in front.
     */
    private void loadAccountList(boolean force) {
        Disposable disposable = Observable.create(new ObservableOnSubscribe<List<ItemSummary>>() {
            @Override
            public void subscribe(ObservableEmitter<List<ItemSummary>> emitter) throws Exception {
                if (force || accounts == null) {
                    loadAccounts();
                }

                List<DayItem> items = new ArrayList<>();
                for (AccountItem item : accounts) {
                    if (item.isGroup()) {
                        continue;
                    }

                    Account account = item.getAccount();
                    int accountType = account.getAccountGroup().getDepth();
                    if (accountType == 0 || accountType == 2) {
                        DayItem daySummary = new DayItem(account.getId(), account.getName());
                        daySummary.setFormat(4);
                        daySummary.setSelected(true);

                        // convert balances in other currencies with the stored rate
                        if (TextUtils.equals(account.getCurrencyType(), IdentifierUtil.getCurrencyCode())) {
                            daySummary.setAmount(account.getBalance());
                        } else {
                            // The balance is multiplied by the stored rate for its currency. For
                            // example, a balance of 100 with a rate of 7 contributes 700.
                            daySummary.setAmount(account.getBalance() * database.getRate(account.getCurrencyType()));
                        }

                        items.add(daySummary);
                    }
                }

                List<ItemSummary> resultList = new ArrayList<>(items.size());
                double total = 0;
                for (DayItem item : items) {
                    total += item.getAmount();
                    resultList.add(new ItemSummary(item));
                }
                // The total row is inserted at index 0, after the loop has summed the converted
                // amounts, and is flagged true.
                ItemSummary totalItem = new ItemSummary("资产", total);
                totalItem.setFlag(true);
                resultList.add(0, totalItem);
                emitter.onNext(resultList);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<ItemSummary>>() {
            @Override
            public void accept(List<ItemSummary> accountItems) throws Exception {
                accountListData.setValue(accountItems);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ErrorLogger.log("AccountViewModel", throwable);
            }
        });
        disposables.add(disposable);
    }

    public MutableLiveData<List<ItemSummary>> getAccountListData(boolean force) {
        if (accountListData == null) {
            accountListData = new MutableLiveData<>();
        }
        loadAccountList(force);
        return accountListData;
    }

    /**
     * Works like loadAccountList but drops accounts whose raw balance is exactly 0.0. The check
     * happens before currency conversion, so any nonzero balance is kept even if it converts to a
     * tiny amount.
     */
    private void loadNonZeroAccounts(boolean force) {
        Disposable disposable = Observable.create(new ObservableOnSubscribe<List<ItemSummary>>() {
            @Override
            public void subscribe(ObservableEmitter<List<ItemSummary>> emitter) throws Exception {
                if (force || accounts == null) {
                    loadAccounts();
                }

                List<DayItem> items = new ArrayList<>();
                double totalAssets = 0;
                for (AccountItem item : accounts) {
                    if (item.isGroup()) {
                        continue;
                    }

                    Account account = item.getAccount();
                    int accountType = account.getAccountGroup().getDepth();
                    double balance = account.getBalance();
                    if ((accountType == 0 || accountType == 2) && (balance != 0.0)) {
                        DayItem daySummary = new DayItem(account.getId(), account.getName());
                        daySummary.setFormat(4);
                        daySummary.setSelected(true);
                        if (!TextUtils.equals(account.getCurrencyType(), IdentifierUtil.getCurrencyCode())) {
                            balance *= database.getRate(account.getCurrencyType());
                        }
                        daySummary.setAmount(balance);
                        items.add(daySummary);
                        // The total is summed inside the loop, so the header row can be added
                        // first and the account rows appended after it.
                        totalAssets += daySummary.getAmount();
                    }
                }

                List<ItemSummary> resultList = new ArrayList<>(items.size());
                ItemSummary totalItem = new ItemSummary("资产", totalAssets);
                totalItem.setFlag(true);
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
                nonZeroListData.setValue(accountItems);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ErrorLogger.log("AccountViewModel", throwable);
            }
        });
        disposables.add(disposable);
    }

    public MutableLiveData<List<ItemSummary>> getNonZeroListData(boolean force) {
        if (nonZeroListData == null) {
            nonZeroListData = new MutableLiveData<>();
        }
        loadNonZeroAccounts(force);
        return nonZeroListData;
    }

    /**
     * Disposes every pending subscription, so no setValue reaches the LiveData after the ViewModel
     * is gone.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        disposables.clear();
    }
}
