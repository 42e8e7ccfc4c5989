/*
 * Lists accounts or categories as selectable RecordInfo rows filtered by a keyword, and deletes
 * the flagged ones in the background. searchAccounts and searchCategories load or reuse a cached
 * list on the io scheduler, turn it into rows and publish them through the shared items LiveData.
 * toggleItem, toggleAll and the query methods then work on that current list in place. The delete
 * methods remove flagged rows of the matching record type, drop the cache so the next search
 * reloads, post an event and report progress through loading. Because of that, getLoading and a
 * search must be called before a delete.
 */
package com.ixterio.moneysdk.ui.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.text.TextUtils;

import com.ixterio.moneysdk.database.MoneyDatabase;
import com.ixterio.moneysdk.database.model.Account;
import com.ixterio.moneysdk.database.model.Category;
import com.ixterio.moneysdk.event.EventBus2;
import com.ixterio.moneysdk.exception.DatabaseException;
import com.ixterio.moneysdk.ui.addtrans.util.ErrorLogger;
import com.ixterio.moneysdk.vo.AccountItem;
import com.ixterio.moneysdk.vo.AccountTreeNode;
import com.ixterio.moneysdk.vo.RecordInfo;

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

public class MultiEditViewModel extends ViewModel {

    private MoneyDatabase database;
    /**
     * Cache filled by the first account search; reused while non-empty and set to null after
     * deleteAccounts.
     */
    private List<AccountItem> accounts;
    /**
     * Category cache; it does not record the type it was loaded for, so a later search with
     * another type reuses the earlier tree until deleteCategories clears it.
     */
    private List<AccountTreeNode> categories;
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Shared by both searches, so the latest search of either kind replaces the rows that the
     * selection and delete methods act on.
     */
    private MutableLiveData<List<RecordInfo>> items;
    private MutableLiveData<Boolean> loading;

    public MultiEditViewModel(MoneyDatabase database) {
        this.database = database;
    }

    /**
     * Must be called before either delete method, whose callbacks write to loading without
     * creating it.
     */
    public MutableLiveData<Boolean> getLoading() {
        if (loading == null)
            loading = new MutableLiveData<>();
        return loading;
    }

    /**
     * Filters on the io scheduler and posts the rows on the main thread. A null or empty keyword
     * keeps every account; otherwise the name must contain the keyword as a case-sensitive
     * substring.
     */
    private void loadAccounts(final String keyword) {
        Disposable disposable = Observable.create(new ObservableOnSubscribe<List<AccountItem>>() {
            @Override
            public void subscribe(ObservableEmitter<List<AccountItem>> emitter) {
                // An empty result is fetched again on the next search, since this check treats
                // empty like null.
                if (accounts == null || accounts.isEmpty())
                    accounts = database.getAccountGroups();
                emitter.onNext(accounts);
                emitter.onComplete();
            }
        }).map(new Function<List<AccountItem>, List<RecordInfo>>() {
            @Override
            public List<RecordInfo> apply(List<AccountItem> accountItems) {
                List<RecordInfo> result = new ArrayList<>(accountItems.size());
                for (AccountItem item : accountItems) {
                    // Groups without an account produce no row.
                    if (item.getAccount() == null)
                        continue;
                    Account account = item.getAccount();
                    if (TextUtils.isEmpty(keyword) ||
                            account.getName().contains(keyword)) {
                        // record type 1: account
                        RecordInfo info = new RecordInfo(1);
                        // The timestamp field carries the account id, which deleteAccounts reads
                        // back from here.
                        info.setTimestamp(account.getId());
                        info.setTitle(account.getName());
                        info.setNote(account.getIconName());
                        result.add(info);
                    }
                }
                return result;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<RecordInfo>>() {
                    @Override
                    public void accept(List<RecordInfo> list) throws Exception {
                        items.setValue(list);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ErrorLogger.log("MultiEditViewModel", throwable);
                    }
                });

        disposables.add(disposable);
    }

    /**
     * Only children of top-level nodes that are selected and have a child list are matched against
     * the keyword; the parent nodes never become rows.
     */
    private void loadCategories(final String keyword, final int type) {
        Disposable disposable = Observable.create(new ObservableOnSubscribe<List<AccountTreeNode>>() {
            @Override
            public void subscribe(ObservableEmitter<List<AccountTreeNode>> emitter) {
                if (categories == null || categories.isEmpty())
                    categories = database.getReports(type);
                emitter.onNext(categories);
                emitter.onComplete();
            }
        }).map(new Function<List<AccountTreeNode>, List<RecordInfo>>() {
            @Override
            public List<RecordInfo> apply(List<AccountTreeNode> nodes) {
                List<RecordInfo> result = new ArrayList<>(nodes.size());
                for (AccountTreeNode node : nodes) {
                    if (!node.isSelected() || node.getChildren() == null)
                        continue;
                    for (AccountTreeNode tree : node.getChildren()) {
                        Category category = tree.getAccount();
                        if (TextUtils.isEmpty(keyword) ||
                                category.getName().contains(keyword)) {
                            // record type 2: category
                            RecordInfo info = new RecordInfo(2);
                            // The category id goes in the timestamp field, where deleteCategories
                            // reads it.
                            info.setTimestamp(category.getId());
                            info.setTitle(category.getName());
                            info.setNote(category.getIconName());
                            result.add(info);
                        }
                    }
                }
                return result;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<RecordInfo>>() {
                    @Override
                    public void accept(List<RecordInfo> list) throws Exception {
                        items.setValue(list);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ErrorLogger.log("MultiEditViewModel", throwable);
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Each call starts another load, and loads of either kind set items when they finish, so the
     * last one to complete decides the rows.
     */
    public MutableLiveData<List<RecordInfo>> searchAccounts(final String keyword) {
        if (items == null)
            items = new MutableLiveData<>();
        loadAccounts(keyword);
        return items;
    }

    public MutableLiveData<List<RecordInfo>> searchCategories(final String keyword, final int type) {
        if (items == null)
            items = new MutableLiveData<>();
        loadCategories(keyword, type);
        return items;
    }

    /**
     * Flips the flag on the row object in place without setValue, so observers are not notified.
     * Out-of-range positions are ignored. items must already exist, so a search has to come first.
     */
    public void toggleItem(int position) {
        List<RecordInfo> list = items.getValue();
        if (list != null && position >= 0 && position < list.size()) {
            boolean selected = list.get(position).isFlagged();
            list.get(position).setFlagged(!selected);
        }
    }

    /**
     * True for a null or empty list, since no row is unflagged.
     */
    public boolean isAllSelected() {
        List<RecordInfo> list = items.getValue();
        if (list != null) {
            for (RecordInfo record : list) {
                if (!record.isFlagged())
                    return false;
            }
        }
        return true;
    }

    /**
     * If every row is flagged, all are cleared; otherwise all are flagged. An empty list counts as
     * all selected, so nothing changes.
     */
    public void toggleAll() {
        final boolean allSelected = isAllSelected();
        List<RecordInfo> list = items.getValue();
        if (list != null) {
            if (allSelected) {
                for (RecordInfo record : list) {
                    record.setFlagged(false);
                }
            } else {
                for (RecordInfo record : list) {
                    record.setFlagged(true);
                }
            }
        }
    }

    /**
     * Returns false before any search or before the first result arrives.
     */
    public boolean hasSelection() {
        if (items == null || items.getValue() == null)
            return false;
        List<RecordInfo> list = items.getValue();
        for (RecordInfo record : list) {
            if (record.isFlagged())
                return true;
        }
        return false;
    }

    /**
     * Reads the current rows on the io thread and deletes each flagged type 2 row by the id in its
     * timestamp field. If a delete throws, rows deleted earlier stay deleted, the cache is kept
     * and no event is sent; the error handler logs and sets loading back to false.
     */
    public void deleteCategories() {
        Disposable disposable = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws DatabaseException {
                List<RecordInfo> list = items.getValue();
                if (list != null) {
                    for (RecordInfo record : list) {
                        if (record.getType() == 2 && record.isFlagged())
                            database.deleteCategory(record.getTimestamp(), false);
                    }
                }
                // Dropping the cache makes the next searchCategories reread from the database.
                categories = null;
                EventBus2.sendEvent("delete_category");
                emitter.onNext(true);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        loading.setValue(true);
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean success) throws Exception {
                        loading.setValue(false);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ErrorLogger.log("MultiEditViewModel", throwable);
                        loading.setValue(false);
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Same flow as deleteCategories, but for flagged type 1 rows: it sets the account cache to
     * null and sends its own event.
     */
    public void deleteAccounts() {
        Disposable disposable = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws DatabaseException {
                List<RecordInfo> list = items.getValue();
                if (list != null) {
                    for (RecordInfo record : list) {
                        if (record.getType() == 1 && record.isFlagged())
                            database.deleteAccount(record.getTimestamp(), false);
                    }
                }
                accounts = null;
                EventBus2.sendEvent("delete_account");
                emitter.onNext(true);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        loading.setValue(true);
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean success) throws Exception {
                        loading.setValue(false);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ErrorLogger.log("MultiEditViewModel", throwable);
                        loading.setValue(false);
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Disposing pending searches and deletes means their callbacks no longer write to items or
     * loading after the view model is gone.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        disposables.clear();
    }
}
