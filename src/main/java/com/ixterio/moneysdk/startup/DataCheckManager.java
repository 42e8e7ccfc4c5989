/*
 * Runs a background consistency pass over the money database and reports it through EventBus2.
 * runCheck deletes the transactions returned by findDuplicateSourceKeyTrans. It then moves the
 * transaction ids grouped under payout and income into catch-all categories, which
 * findOrCreateCategory creates when missing. Finally it logs transactions whose account references
 * fail findErrorAccountTrans's checks. autoFixStart and autoFixFinish bracket the repair phase,
 * and autoFixing is readable from other threads while it runs.
 */
package com.ixterio.moneysdk.startup;

import com.ixterio.moneysdk.database.MoneyDatabase;
import com.ixterio.moneysdk.database.model.Category;
import com.ixterio.moneysdk.database.model.Transaction;
import com.ixterio.moneysdk.event.EventBus2;
import com.ixterio.moneysdk.exception.DatabaseException;
import com.ixterio.moneysdk.ui.addtrans.util.LogUtil;
import com.ixterio.moneysdk.vo.QueryCriteria;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class DataCheckManager {

    public static DataCheckManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Holder class: the instance is built on first getInstance call, and JVM class initialization
     * keeps that thread-safe.
     */
    private static class InstanceHolder {

        private static DataCheckManager instance = new DataCheckManager();
    }

    /**
     * Volatile because the IO thread writes it while getAutoFixing may be called from any thread.
     */
    private volatile boolean autoFixing = false;

    private DataCheckManager() {
    }

    /**
     * Callers pass depth 0 for payout and 1 for income, which is stored as the category's type. A
     * same-name category of any depth other than 1 is returned as is. Otherwise the depth-2 child of
     * a suffixed name is reused, or created under a depth-1 parent of that type, and the parent is
     * created too if missing.
     * Returns null when the parent cannot be read back.
     */
    private Category findOrCreateCategory(String categoryName, int depth) throws DatabaseException {
        Category category = MoneyDatabase.getInstance().getCategory(categoryName);
        // A same-name category of depth 2 or another depth skips this branch and is returned
        // directly below.
        if (category != null && category.getDepth() == 1) {
            // The name is taken by a depth-1 category, so append numbers until the name is free
            // or names a depth-2 category of this type, which is then reused
            categoryName = categoryName + "1";
            // The suffix grows by appending the next index, so name X tries X1, then X12, then
            // X123. The loop stops at the first name that is unused or already a depth-2 category
            // of this type.
            int index = 1;
            while (MoneyDatabase.getInstance().categoryNameExists(categoryName)
                    && MoneyDatabase.getInstance().findCategory(categoryName, depth, 2) == null) {
                index++;
                categoryName += index;
            }
            // Null here means the chosen name is free, so it is created below.
            category = MoneyDatabase.getInstance().findCategory(categoryName, depth, 2);
        }
        if (category == null) {
            String parentCategoryName;
            // Type 1 gets the fixed income parent name and icon; every other type gets the fixed
            // miscellaneous ones.
            if (depth == 1) {
                parentCategoryName = "\u5176\u4ed6\u6536\u5165";
            } else {
                parentCategoryName = "\u5176\u4ed6\u6742\u9879";
            }
            Category parentCategory = MoneyDatabase.getInstance().findCategory(parentCategoryName, depth, 1);
            if (parentCategory == null) {
                parentCategory = new Category();
                parentCategory.setName(parentCategoryName);
                parentCategory.setType(depth);
                parentCategory.setDepth(1);
                parentCategory.setIconName(depth == 1 ? "icon_qtsr" : "icon_qtzx");
                long id = MoneyDatabase.getInstance().addCategory(parentCategory, false);
                // The parent is read back by its new id. If that read returns null, no child is
                // created and null is returned.
                parentCategory = MoneyDatabase.getInstance().getCategory(id);
            }
            if (parentCategory != null) {
                category = new Category();
                category.setName(categoryName);
                category.setType(depth);
                category.setDepth(2);
                category.setParentId(parentCategory.getId());
                // New categories are saved and then re-read, so the returned object carries the id
                // the database assigned.
                long id = MoneyDatabase.getInstance().addCategory(category, false);
                category = MoneyDatabase.getInstance().getCategory(id);
            }
        }
        return category;
    }

    /**
     * Deletes one row at a time. An exception stops the loop and leaves the ids that remain.
     */
    private void deleteTransactions(List<Long> transIds) throws DatabaseException {
        for (long id : transIds) {
            MoneyDatabase.getInstance().deleteTrans(id, false);
        }
    }

    /**
     * Payout ids go to a fixed payout catch-all of type 0, income ids to a fixed catch-all of type
     * 1. Other map keys are ignored.
     */
    private void fixMiscategorized(Map<String, List<Long>> miscategorizedTrans) throws DatabaseException {
        List<Long> moveTrans = miscategorizedTrans.get("payout");
        if (moveTrans != null && moveTrans.size() > 0) {
            Category category = findOrCreateCategory("\u5176\u4ed6\u652f\u51fa", 0);
            // The move is skipped when no usable category came back, so those transactions stay
            // where they are.
            if (category != null && category.getId() != 0) {
                MoneyDatabase.getInstance().moveTransactions(moveTrans, category.getId());
            }
        }
        moveTrans = miscategorizedTrans.get("income");
        if (moveTrans != null && moveTrans.size() > 0) {
            Category category = findOrCreateCategory("\u5176\u4ed6", 1);
            if (category != null && category.getId() != 0) {
                MoneyDatabase.getInstance().moveTransactions(moveTrans, category.getId());
            }
        }
    }

    public boolean getAutoFixing() {
        return this.autoFixing;
    }

    /**
     * Handle of the current run, used by runCheck to avoid starting a second run while one is
     * active.
     */
    private Disposable checkDisposable;

    /**
     * Does the work on the IO scheduler. While the previous run's Disposable is not disposed, a
     * new call returns at once.
     */
    public void runCheck() {
        if (checkDisposable != null && !checkDisposable.isDisposed()) {
            return; 
        }
        checkDisposable = Completable
                .create(new CompletableOnSubscribe() {
                    @Override
                    public void subscribe(CompletableEmitter emitter) throws Exception {
                        try {
                            List<Long> toBeRemovedTransIds = findDuplicateSourceKeyTrans();
                            if (toBeRemovedTransIds != null && toBeRemovedTransIds.size() > 0) {
                                LogUtil.log("\u5b58\u5728\u91cd\u590dsourceKey\u7684\u6d41\u6c34\u6570\u636e\uff1a" + toBeRemovedTransIds.toString());
                                EventBus2.sendEvent("autoFixStart");
                                // autoFixStart is sent before autoFixing is set here; the
                                // miscategorized step sends it only if this step did not.
                                autoFixing = true;
                                deleteTransactions(toBeRemovedTransIds);
                            }

                            Map<String, List<Long>> miscategorizedTrans = findMiscategorizedTrans();
                            if (miscategorizedTrans != null && miscategorizedTrans.size() > 0) {
                                LogUtil.log("\u5b58\u5728\u5173\u8054\u9519\u8bef\u5206\u7c7b\u7684\u6d41\u6c34\u6570\u636e\uff1a" + miscategorizedTrans.toString());
                                if (!autoFixing) {
                                    autoFixing = true;
                                    EventBus2.sendEvent("autoFixStart");
                                }
                                fixMiscategorized(miscategorizedTrans);
                            }
                            // Reached whether or not anything was fixed, so autoFixFinish is sent
                            // on every run that gets this far.
                            autoFixing = false;
                            EventBus2.sendEvent("autoFixFinish");

                            // Transactions with bad account links are only logged and announced
                            // with errorAccountTrans; they are not changed.
                            List<Transaction> wrongAccountTransList = findErrorAccountTrans();
                            if (wrongAccountTransList != null && wrongAccountTransList.size() > 0) {
                                StringBuilder builder = new StringBuilder();
                                builder.append("[");
                                for (Transaction transaction : wrongAccountTransList) {
                                    builder.append(transaction.getId()).append(", ");
                                }
                                builder.append("]");
                                LogUtil.log("\u5b58\u5728\u5173\u8054\u9519\u8bef\u8d26\u6237\u7684\u6d41\u6c34\uff1a" + builder.toString());
                                EventBus2.sendEvent("errorAccountTrans");
                            }
                        } catch (Exception e) {
                            // Any exception is logged and ends the pass early. The finish event
                            // and the reset of autoFixing are skipped when the exception comes
                            // before them.
                            LogUtil.error("DataCheckManager", e);
                        }
                        // Completes in every case, so the run ends even after an error.
                        emitter.onComplete();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    public List<Long> findDuplicateSourceKeyTrans() {
        // runCheck deletes every id returned here.
        return MoneyDatabase.getInstance().getUnsyncedTransIds();
    }

    public Map<String, List<Long>> findMiscategorizedTrans() {
        // The map is expected to hold payout and income id lists, the keys fixMiscategorized
        // reads.
        return MoneyDatabase.getInstance().getTransIdsBySyncId();
    }

    /**
     * Returns an empty list, not null, when there are no transactions. A missing account reference
     * counts as an error, the same as an id absent from the account table.
     */
    public List<Transaction> findErrorAccountTrans() {
        List<Transaction> transactions = new ArrayList<>();
        List<Transaction> allTransactions = MoneyDatabase.getInstance().getTransactions(new QueryCriteria());
        if (allTransactions != null && allTransactions.size() > 0) {
            List<Long> allAccountIds = MoneyDatabase.getInstance().getAccountIds();
            for (Transaction transaction : allTransactions) {
                boolean correct = true;
                // Type 0 checks only the buyer account, type 1 only the seller, types 2 and 3
                // both. For example, a type 1 transaction whose seller id is not among the account
                // ids is reported.
                if (transaction.getType() == 0) {
                    if (transaction.getBuyerAccount() == null || !allAccountIds.contains(transaction.getBuyerAccount().getId())) {
                        correct = false;
                    }
                } else if (transaction.getType() == 1) {
                    if (transaction.getSellerAccount() == null || !allAccountIds.contains(transaction.getSellerAccount().getId())) {
                        correct = false;
                    }
                } else if (transaction.getType() == 3 || transaction.getType() == 2) {
                    // These types reference both accounts
                    if (transaction.getBuyerAccount() == null || !allAccountIds.contains(transaction.getBuyerAccount().getId())
                            || transaction.getSellerAccount() == null || !allAccountIds.contains(transaction.getSellerAccount().getId())) {
                        correct = false;
                    }
                } else {
                    // Every other type is checked against the seller account only.
                    if (transaction.getSellerAccount() == null || !allAccountIds.contains(transaction.getSellerAccount().getId())) {
                        correct = false;
                    }
                }
                if (!correct) {
                    transactions.add(transaction);
                }
            }
        }
        return transactions;
    }
}
