/*
 * Keeps one process-wide copy of the accounts, grouped by account group, and of two category trees
 * read from MoneyDatabase, and rebuilds them when EventBus2 reports changes. Each getter loads its
 * data on the calling thread the first time it finds its field null. After that, onEvent reloads
 * on an io thread and, once that work finishes, posts "categoryCacheUpdate" or
 * "accountCacheUpdate" on the Android main thread so listeners can read the new data. release
 * unregisters, empties the shared collections and drops the singleton, so the next getInstance
 * starts fresh.
 */
package com.ixterio.moneysdk.cache;

import android.os.Bundle;
import android.support.v4.util.LongSparseArray;

import com.ixterio.moneysdk.event.EventBus2;
import com.ixterio.moneysdk.event.EventListener;
import com.ixterio.moneysdk.database.MoneyDatabase;
import com.ixterio.moneysdk.database.model.Account;
import com.ixterio.moneysdk.database.model.AccountGroup;
import com.ixterio.moneysdk.database.model.Category;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DataCache implements EventListener {

    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    private static volatile DataCache instance = null;

    private volatile Map<Category, List<Category>> primaryCategoryTree = null;
    private volatile Map<Category, List<Category>> secondaryCategoryTree = null;

    private volatile Map<AccountGroup, List<Account>> accountsByGroup = null;
    /**
     * Written together with accountsByGroup by loadAccounts; it holds the list exactly as
     * MoneyDatabase returned it.
     */
    private List<Account> allAccounts = null;

    private DataCache() {
        // Registering in the constructor means the singleton receives the events named in
        // getEventNames from the moment it exists.
        EventBus2.register(this);
    }

    public static DataCache getInstance() {
        // The outer check skips locking once the instance exists. The inner check stops two
        // threads that both saw null from each creating and registering a DataCache.
        if (instance == null) {
            synchronized (DataCache.class) {
                if (instance == null) {
                    instance = new DataCache();
                }
            }
        }

        return instance;
    }

    private void loadAccounts() {
        List<Account> accounts = MoneyDatabase.getInstance().getAccounts();
        // The result map keeps these ids in this order: 2, 14, 4, 8, 12, 15, 23. Group 14 appears
        // here because its accounts get a bucket of their own below.
        int validGroupCount = 7;
        List<AccountGroup> validGroups = new ArrayList<>(validGroupCount);
        validGroups.add(AccountGroupCache.getGroupById(2));
        validGroups.add(AccountGroupCache.getGroupById(14));
        validGroups.add(AccountGroupCache.getGroupById(4));
        validGroups.add(AccountGroupCache.getGroupById(8));
        validGroups.add(AccountGroupCache.getGroupById(12));
        validGroups.add(AccountGroupCache.getGroupById(15));
        validGroups.add(AccountGroupCache.getGroupById(23));

        Map<Long, List<Account>> accountMap = new HashMap<>();
        for (Account account : accounts) {
            // Accounts are bucketed by the parent of their own group; for example, an account in
            // group 5 lands under 4, and one in group 13 lands under 12. Group 14 is the only
            // exception: it keys on its own id, so its accounts are listed under 14 and not under
            // 12.
            long groupId = account.getAccountGroup().getParentId();
            if (account.getAccountGroup().getId() == 14) {//信用卡账户id分组
                groupId = account.getAccountGroup().getId();
            }
            List<Account> children = accountMap.get(groupId);
            if (children == null) {
                children = new ArrayList<>();
                accountMap.put(groupId, children);
            }
            children.add(account);
        }

        // Only buckets whose key is one of the seven groups and that hold at least one account are
        // copied. Accounts under any other parent, such as 31 or the root 1, stay in allAccounts
        // but appear under no group.
        Map<AccountGroup, List<Account>> byGroup = new LinkedHashMap<>(validGroupCount);
        for (AccountGroup group : validGroups) {
            List<Account> children = accountMap.get(group.getId());
            if (children != null && children.size() > 0) {
                byGroup.put(group, children);
            }
        }
        // The map is assigned only when finished, so a reader of the volatile field sees either
        // the old map or the complete new one.
        accountsByGroup = byGroup;

        allAccounts = accounts;
    }

    private void loadPrimaryCategories() {
        Map<Category, List<Category>> tree = new LinkedHashMap<>();

        // Apart from this 0, which loadSecondaryCategories replaces with 1, and the field written
        // at the end, the two loaders are the same.
        List<Category> primaryCategories = MoneyDatabase.getInstance().getCategories(0);
        List<Category> secondaryCategories = MoneyDatabase.getInstance().getCategoriesOfType(0);

        // 二级类型按一级类型进行分组
        LongSparseArray<List<Category>> secondaryCategoryMap = new LongSparseArray<>();
        // Secondaries are grouped by parent id in the order returned. A secondary whose parent is
        // not among the primaries is never looked up, so it is left out of the tree.
        for (Category category : secondaryCategories) {
            List<Category> categoryList = secondaryCategoryMap.get(category.getParentId());
            if (categoryList == null) {
                categoryList = new ArrayList<>();
                categoryList.add(category);
                secondaryCategoryMap.put(category.getParentId(), categoryList);
            } else {
                categoryList.add(category);
            }
        }

        // With no primaries, the tree holds one placeholder primary mapped to a one-item list
        // holding a second placeholder. If primaries exist but none has a secondary, the tree
        // stays empty instead.
        if (primaryCategories.isEmpty()) {
            Category emptyPrimary = Category.createEmpty();
            List<Category> emptyList = new ArrayList<>(1);
            emptyList.add(Category.createEmpty());
            tree.put(emptyPrimary, emptyList);
        } else {
            for (Category primary : primaryCategories) {
                // 有二级类型的才显示
                List<Category> secondaries = secondaryCategoryMap.get(primary.getId());
                if (secondaries != null && !secondaries.isEmpty()) {
                    tree.put(primary, secondaries);
                }
            }
        }
        // Assigned only after the tree is complete, for the same reason as accountsByGroup.
        primaryCategoryTree = tree;
    }

    private void loadSecondaryCategories() {
        Map<Category, List<Category>> tree = new LinkedHashMap<>();

        List<Category> primaryCategories = MoneyDatabase.getInstance().getCategories(1);
        List<Category> secondaryCategories = MoneyDatabase.getInstance().getCategoriesOfType(1);

        // 二级类型按一级类型进行分组
        LongSparseArray<List<Category>> secondaryCategoryMap = new LongSparseArray<>();
        for (Category category : secondaryCategories) {
            List<Category> categoryList = secondaryCategoryMap.get(category.getParentId());
            if (categoryList == null) {
                categoryList = new ArrayList<>();
                categoryList.add(category);
                secondaryCategoryMap.put(category.getParentId(), categoryList);
            } else {
                categoryList.add(category);
            }
        }

        if (primaryCategories.isEmpty()) {
            Category emptyPrimary = Category.createEmpty();
            List<Category> emptyList = new ArrayList<>(1);
            emptyList.add(Category.createEmpty());
            tree.put(emptyPrimary, emptyList);
        } else {
            for (Category primary : primaryCategories) {
                // 有二级类型的才显示
                List<Category> secondaries = secondaryCategoryMap.get(primary.getId());
                if (secondaries != null && !secondaries.isEmpty()) {
                    tree.put(primary, secondaries);
                }
            }
        }
        secondaryCategoryTree = tree;
    }

    /**
     * Both trees are rebuilt before a single categoryCacheUpdate is posted, so listeners reading
     * after the event see both new trees together.
     */
    private void reloadCategoriesAsync() {
        Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter e) throws Exception {
                loadPrimaryCategories();
                loadSecondaryCategories();
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action() {
                    @Override
                    public void run() throws Exception {
                        EventBus2.sendEvent("categoryCacheUpdate");
                    }
                });
    }

    /**
     * Runs loadAccounts off the main thread and posts accountCacheUpdate on the main thread only
     * after both account fields have been replaced.
     */
    private void reloadAccountsAsync() {
        Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter e) throws Exception {
                loadAccounts();
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action() {
                    @Override
                    public void run() throws Exception {
                        EventBus2.sendEvent("accountCacheUpdate");
                    }
                });
    }

    @Override
    public void onEvent(String event, Bundle data) {
        // Category edits rebuild only the category trees, account and transaction edits rebuild
        // only the accounts, and sync_finish rebuilds both. Each event starts a reload of its own,
        // so a burst of events causes several reloads and several update events.
        if ("add_category".equals(event) || "update_category".equals(event)
                || "delete_category".equals(event)) {
            reloadCategoriesAsync();
        } else if ("add_account".equals(event) || "update_account".equals(event)
                || "delete_account".equals(event) || "add_trans".equals(event)
                || "update_trans".equals(event) || "delete_trans".equals(event)) {
            reloadAccountsAsync();
        } else if ("sync_finish".equals(event)) {
            reloadCategoriesAsync();
            reloadAccountsAsync();
        }
    }

    @Override
    public String getSenderFilter() {
        return null;
    }

    @Override
    public String[] getEventNames() {
        // Every name here has a branch in onEvent; a name added here without a branch would still
        // be delivered but then ignored.
        return new String[]{
                "add_account",
                "update_account",
                "delete_account",
                "add_category",
                "update_category",
                "delete_category",
                "sync_finish",
                "add_trans",
                "update_trans",
                "delete_trans",
        };
    }

    /**
     * The first call reads the database on the calling thread. loadAccounts fills both account
     * fields, so a later getAccountsByGroup returns without loading again.
     */
    public List<Account> getAccounts() {
        if (allAccounts == null) {
            loadAccounts();
        }

        return allAccounts;
    }

    public Map<AccountGroup, List<Account>> getAccountsByGroup() {
        if (accountsByGroup == null) {
            loadAccounts();
        }

        return accountsByGroup;
    }

    /**
     * Builds the tree on the calling thread if it has never been loaded or release has cleared it.
     */
    public Map<Category, List<Category>> getPrimaryCategoryTree() {
        if (primaryCategoryTree == null) {
            loadPrimaryCategories();
        }

        return primaryCategoryTree;
    }

    public Map<Category, List<Category>> getSecondaryCategoryTree() {
        if (secondaryCategoryTree == null) {
            loadSecondaryCategories();
        }

        return secondaryCategoryTree;
    }

    /**
     * The getters hand out the cached collections themselves, so the clear() calls here also empty
     * any map or list a caller still holds. After this, the released object gets no events;
     * getInstance then creates and registers a new one.
     */
    public void release() {
        EventBus2.unregister(this);

        if (primaryCategoryTree != null) {
            primaryCategoryTree.clear();
            primaryCategoryTree = null;
        }

        if (secondaryCategoryTree != null) {
            secondaryCategoryTree.clear();
            secondaryCategoryTree = null;
        }

        if (accountsByGroup != null) {
            accountsByGroup.clear();
            accountsByGroup = null;
        }

        if (allAccounts != null) {
            allAccounts.clear();
            allAccounts = null;
        }

        instance = null;
    }
}
