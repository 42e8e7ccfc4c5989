/*
 * Business-level facade over the account, category, transaction, exchange-rate and sync DAOs, with
 * one instance per user database directory. Write operations open a DAO transaction, insert,
 * update or delete rows, recompute the stored balance of every account they touch through
 * updateAccountBalance (chosen by account-group depth), then commit. EventBus2 events are posted
 * and photo files removed only after the transaction has ended. Transfers are stored as a pair of
 * rows linked by a shared relation token, and deletes and updates act on the whole pair.
 */
package com.ixterio.moneysdk.database;

import android.text.TextUtils;
import android.util.Pair;

import com.ixterio.moneysdk.MoneySDK;
import com.ixterio.moneysdk.event.EventBus2;
import com.ixterio.moneysdk.cache.AccountGroupCache;
import com.ixterio.moneysdk.database.account.AccountDao;
import com.ixterio.moneysdk.database.account.CategoryDao;
import com.ixterio.moneysdk.database.account.ExchangeDao;
import com.ixterio.moneysdk.database.account.TransactionDao;
import com.ixterio.moneysdk.database.model.Account;
import com.ixterio.moneysdk.database.model.AccountGroup;
import com.ixterio.moneysdk.database.model.Category;
import com.ixterio.moneysdk.database.model.Transaction;
import com.ixterio.moneysdk.exception.DatabaseException;
import com.ixterio.moneysdk.helper.AppPaths;
import com.ixterio.moneysdk.sync.increment.SyncChecker;
import com.ixterio.moneysdk.sync.increment.SyncChecksum;
import com.ixterio.moneysdk.sync.photo.PhotoManager;
import com.ixterio.moneysdk.ui.addtrans.util.ErrorLogger;
import com.ixterio.moneysdk.util.IdentifierUtil;
import com.ixterio.moneysdk.vo.AccountItem;
import com.ixterio.moneysdk.vo.AccountTreeNode;
import com.ixterio.moneysdk.vo.QueryCriteria;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MoneyDatabase {
    /**
     * Cache keyed by the full database directory path, so switching the user data directory yields
     * a separate MoneyDatabase with its own DbConfig.
     */
    private final static Map<String, MoneyDatabase> instancesByPath = Collections.synchronizedMap(new HashMap());
    private final DbConfig dbHelper;
    private final AccountDao accountDao;
    private final CategoryDao categoryDao;
    private final TransactionDao transDao;
    private final ExchangeDao rateDao;
    private final SyncChecker syncDao;

    /**
     * Every DAO is built on the same DbConfig, so they all read and write the same database
     * directory.
     */
    private MoneyDatabase(DbConfig helper) {
        this.dbHelper = helper;
        this.accountDao = new AccountDao(helper);
        this.categoryDao = new CategoryDao(helper);
        this.transDao = new TransactionDao(helper);
        this.rateDao = new ExchangeDao(helper);
        this.syncDao = new SyncChecksum(helper);
    }

    /**
     * The path is derived on every call. For example, a user data dir of "/data/u1" maps to
     * "/data/u1/database", and a later call with the same dir returns the cached instance. The
     * method is synchronized so two threads cannot both miss the cache and build two instances.
     */
    public static synchronized MoneyDatabase getInstance() {
        String userDataDir = AppPaths.getUserDataDirPath();
        String dbPath = userDataDir + "/database";
        MoneyDatabase instance = instancesByPath.get(dbPath);
        if (instance == null) {
            DbConfig dbHelper = new DbConfig(MoneySDK.sApplication);
            dbHelper.setDirectory(dbPath);
            instance = new MoneyDatabase(dbHelper);
            instancesByPath.put(dbPath, instance);
        }

        return instance;
    }

    ///////////////////////////////////////////////////////////////////////////
    // 账户
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 按账户分组深度（0、1、2）重新计算并保存账户余额，其它深度不处理
     */
    private void updateAccountBalance(int groupPosition, long accountId) {
        // An id of 0 is treated as "no account", so nothing is recalculated or written.
        if (accountId == 0) return;
        double balance = 0;

        switch (groupPosition) {
            case 0:
                balance = this.accountDao.calcBalanceByTypeEight(accountId);
                break;
            case 1:
                balance = this.accountDao.calcBalanceByTypeNine(accountId);
                break;
            case 2:
                balance = this.accountDao.calcBalanceByTypeTen(accountId);
                break;
            // Depths other than 0, 1 and 2 return before updateBalance, so the stored balance of
            // such accounts is left untouched.
            default:
                return;
        }

        // The stored balance is overwritten with the freshly computed total, not adjusted by a
        // delta, so calling this repeatedly gives the same result.
        this.accountDao.updateBalance(accountId, balance);
    }

    /**
     * Returns false when the total balance is zero, since no row is written then. It also returns
     * false when the depth is not 0, 1 or 2: the type 8, 9 or 10 row is only inserted for those
     * depths. In every case, success means the insert returned a non-zero id.
     */
    private boolean addInitialBalance(Account account) throws DatabaseException {
        boolean success = false;
        if (Double.compare(account.getTotalBalance(), 0) != 0) {
            int groupPosition = account.getAccountGroup().getDepth();
            Transaction initBalanceTrans = new Transaction();
            initBalanceTrans.setTradeMoney(account.getTotalBalance());
            initBalanceTrans.setTradeTime(System.currentTimeMillis());
            initBalanceTrans.setSellerAccount(account);
            if (groupPosition == 0) {
                initBalanceTrans.setType(8);
                long transId = this.transDao.insertTransaction(initBalanceTrans);
                success = transId != 0;
            } else if (groupPosition == 2) {
                initBalanceTrans.setType(10);
                long transId = this.transDao.insertTransaction(initBalanceTrans);
                success = transId != 0;
            } else if (groupPosition == 1) {
                initBalanceTrans.setType(9);
                long transId = this.transDao.insertTransaction(initBalanceTrans);
                success = transId != 0;
            }

            // Recalculation needs the stored id, which is why the callers set the id from
            // insertAccount before calling here.
            if (account.getId() != 0) {
                this.updateAccountBalance(groupPosition, account.getId());
            }
        }

        return success;
    }

    public long addAccount(Account account) throws DatabaseException {
        return this.addAccount(account, true);
    }

    /**
     * For a top-level account, the parent row is inserted first so its id can be written into each
     * child's parentId. Only the children get initial-balance rows, and the parent object's own id
     * is not set here. A non-top-level account gets its new id and has its balance copied into
     * totalBalance before addInitialBalance runs. Exceptions propagate after the transaction is
     * rolled back.
     */
    public long addAccount(Account account, boolean sendEvent) throws DatabaseException {
        long accountId = -1;

        try {
            this.accountDao.beginTransaction();
            if (account.isTopLevel()) {
                accountId = this.accountDao.insertAccount(account);
                List<Account> childAccounts = account.getChildren();
                if (childAccounts != null && childAccounts.size() > 0) {
                    Iterator iterator = childAccounts.iterator();

                    while (iterator.hasNext()) {
                        Account childAccount = (Account) iterator.next();
                        childAccount.setParentId(accountId);
                        long childAccountId = this.accountDao.insertAccount(childAccount);
                        childAccount.setId(childAccountId);
                        childAccount.setTotalBalance(childAccount.getBalance());
                        this.addInitialBalance(childAccount);
                    }
                }
            } else {
                accountId = this.accountDao.insertAccount(account);
                account.setId(accountId);
                account.setTotalBalance(account.getBalance());
                this.addInitialBalance(account);
            }

            // Marking success is the last step inside try. Any exception from an insert skips it,
            // so endTransaction2 discards the partial inserts.
            this.accountDao.setTransactionSuccessful2();
        } finally {
            this.accountDao.endTransaction2();
        }

        // The event goes out after endTransaction2, so listeners see the committed rows.
        if (sendEvent) {
            EventBus2.sendEvent("add_account");
        }

        return accountId;
    }

    public boolean deleteAccount(long accountId) throws DatabaseException {
        return this.deleteAccount(accountId, true);
    }

    /**
     * When the account has transactions, each one is deleted, the balances of the other accounts
     * they touched are recomputed, and the account row is removed, all in one transaction. Any
     * failure is rethrown as DatabaseException. Without transactions, only the account row is
     * deleted, with no transaction wrapper.
     */
    public boolean deleteAccount(long accountId, boolean sendEvent) throws DatabaseException {
        if (!this.accountDao.hasNoTransactions(accountId)) {
            boolean folders = false;
            Set photoNamesToDelete = null;

            boolean success;
            try {
                this.accountDao.beginTransaction();
                List transactions = this.transDao.findByAccount(accountId);
                if (transactions.size() > 0) {
                    folders = true;
                    // Ids and photo names go into sets, and accounts into a map keyed by id, so an
                    // account hit by many transactions is recalculated once.
                    HashSet idList = new HashSet();
                    photoNamesToDelete = new HashSet();
                    HashMap accounts = new HashMap();
                    Iterator iterator = transactions.iterator();

                    while (iterator.hasNext()) {
                        Transaction key = (Transaction) iterator.next();
                        idList.add(Long.valueOf(key.getId()));
                        if (!TextUtils.isEmpty(key.getPhotoName())) {
                            photoNamesToDelete.add(key.getPhotoName());
                        }

                        Long accountIdKey = null;
                        Integer groupPosition = null;
                        int type = key.getType();
                        // Type 0 and type 3 rows are charged to the buyer account, and every other
                        // type to the seller account. For example, a type 3 row whose buyer has id
                        // 5 at depth 1 leads to updateAccountBalance(1, 5).
                        if ((type == 0 || type == 3) && key.getBuyerAccount() != null) {
                            accountIdKey = Long.valueOf(key.getBuyerAccount().getId());
                            groupPosition = Integer.valueOf(key.getBuyerAccount().getAccountGroup().getDepth());
                            accounts.put(accountIdKey, groupPosition);
                        } else if (key.getSellerAccount() != null) {
                            accountIdKey = Long.valueOf(key.getSellerAccount().getId());
                            groupPosition = Integer.valueOf(key.getSellerAccount().getAccountGroup().getDepth());
                            accounts.put(accountIdKey, groupPosition);
                        }
                    }

                    // Rows are deleted before balances are recomputed, so the recalculation no
                    // longer counts the deleted amounts.
                    this.transDao.deleteByIds(idList);
                    iterator = accounts.entrySet().iterator();

                    while (iterator.hasNext()) {
                        Map.Entry entry = (Map.Entry) iterator.next();
                        Long entryAccountId = (Long) entry.getKey();
                        Integer entryGroupPosition = (Integer) entry.getValue();
                        this.updateAccountBalance(entryGroupPosition.intValue(), entryAccountId.longValue());
                    }
                }

                boolean deleted = this.accountDao.deleteAccount(accountId);
                this.accountDao.setTransactionSuccessful2();
                success = deleted;
            } catch (Exception e) {
                throw new DatabaseException(e.getMessage(), e);
            } finally {
                this.accountDao.endTransaction2();
            }

            // Photo files are deleted only after the transaction ended successfully, so a rollback
            // never leaves rows pointing at missing photos.
            if (success && photoNamesToDelete != null && photoNamesToDelete.size() > 0) {
                PhotoManager.deletePhotos(photoNamesToDelete);
            }

            if (success && sendEvent) {
                EventBus2.sendEvent("delete_account");
            }

            // delete_trans is sent whenever transactions were removed, regardless of sendEvent.
            if (folders) {
                EventBus2.sendEvent("delete_trans");
            }

            return success;
        } else {
            // Fast path for accounts without transactions: there are no balances to recompute and
            // no photos to delete.
            boolean success = this.accountDao.deleteAccount(accountId);
            if (success && sendEvent) {
                EventBus2.sendEvent("delete_account");
            }

            return success;
        }
    }

    /**
     * For a top-level account, the returned success reflects only the parent update. Each child is
     * updated, and addInitialBalance may insert another initial-balance row for any child whose
     * total balance is non-zero. The update_account event is sent from the finally block whenever
     * success is true.
     */
    public boolean updateAccount(Account account) throws DatabaseException {
        boolean success = false;

        try {
            this.accountDao.beginTransaction();
            if (account.isTopLevel()) {
                success = this.accountDao.updateAccount(account);
                List childAccounts = account.getChildren();
                if (childAccounts != null && childAccounts.size() > 0) {
                    Iterator iterator = childAccounts.iterator();

                    while (iterator.hasNext()) {
                        Account childAccount = (Account) iterator.next();
                        this.accountDao.updateAccount(childAccount);
                        this.addInitialBalance(childAccount);
                    }
                }
            } else {
                success = this.accountDao.updateAccount(account);
                this.addInitialBalance(account);
            }

            this.accountDao.setTransactionSuccessful2();
        } finally {
            this.accountDao.endTransaction2();
            if (success) {
                EventBus2.sendEvent("update_account");
            }

        }

        return success;
    }

    public AccountDao getAccountDao() {
        return this.accountDao;
    }

    /**
     * Only top-level accounts are changed: their balance is replaced with the DAO's converted sum
     * of child balances, and the child list is attached. Null and non-top-level accounts pass
     * through unchanged.
     */
    private void loadAccountBalances(Account account) {
        if (account != null && account.isTopLevel()) {
            double totalBalance = this.accountDao.sumConvertedChildBalance(account.getId());
            account.setBalance(totalBalance);
            List childAccounts = this.accountDao.getChildAccounts(account.getId());
            account.setChildren(childAccounts);
        }

    }

    public Account getAccount(long accountId) {
        Account account = this.accountDao.findById(accountId);
        this.loadAccountBalances(account);
        return account;
    }

    /**
     * Unlike getAccount, this returns DAO rows without loadAccountBalances, so top-level entries
     * carry no recomputed children or balances.
     */
    public List<Account> getAccounts() {
        return this.accountDao.getVisibleAccounts();
    }

    public List<Long> getAccountIds() {
        return this.accountDao.getAllAccountIds();
    }

    public Account getAccount(String accountName) {
        Account account = this.accountDao.findByName(accountName);
        this.loadAccountBalances(account);
        return account;
    }

    public boolean accountNameExists(String name) {
        return this.accountDao.existsByName(name);
    }

    /**
     * Delegates to sumOutflow, while getBalanceOf below uses sumInflow. Both take the same
     * criteria and account id.
     */
    public double getBalance(QueryCriteria queryCriteria, long accountId) {
        return this.transDao.sumOutflow(queryCriteria, accountId);
    }

    public double getBalanceOf(QueryCriteria queryCriteria, long accountId) {
        return this.transDao.sumInflow(queryCriteria, accountId);
    }

    ///////////////////////////////////////////////////////////////////////////
    // 账户--END
    ///////////////////////////////////////////////////////////////////////////


    ///////////////////////////////////////////////////////////////////////////
    // 分类
    ///////////////////////////////////////////////////////////////////////////
    public long addCategory(Category category) throws DatabaseException {
        return this.addCategory(category, true);
    }

    /**
     * The add_category event is sent only for a non-zero id, and only when sendEvent is set.
     */
    public long addCategory(Category category, boolean sendEvent) throws DatabaseException {
        long categoryId = this.categoryDao.save(category);
        if (categoryId != 0 && sendEvent) {
            EventBus2.sendEvent("add_category");
        }

        return categoryId;
    }

    public boolean deleteCategory(long categoryId) throws DatabaseException {
        return this.deleteCategory(categoryId, true);
    }

    /**
     * Follows the same steps as deleteAccount with transactions: collect rows, delete them,
     * recompute the touched accounts, then delete the category. Here the transaction is always
     * opened, even when the category has no transactions.
     */
    public boolean deleteCategory(long categoryId, boolean sendEvent) throws DatabaseException {
        boolean folders = false;
        Set photoNamesToDelete = null;

        boolean success;
        try {
            this.categoryDao.beginTransaction();
            List transactions = this.transDao.findByCategory(categoryId);
            if (transactions.size() > 0) {
                folders = true;
                HashSet idList = new HashSet();
                photoNamesToDelete = new HashSet();
                HashMap accounts = new HashMap();
                Iterator iterator = transactions.iterator();

                while (iterator.hasNext()) {
                    Transaction key = (Transaction) iterator.next();
                    idList.add(Long.valueOf(key.getId()));
                    if (!TextUtils.isEmpty(key.getPhotoName())) {
                        photoNamesToDelete.add(key.getPhotoName());
                    }

                    Long accountIdKey = null;
                    Integer groupPosition = null;
                    int type = key.getType();
                    // Type 0 and type 3 rows are attributed to the buyer account and all others to
                    // the seller account, the same rule as in deleteAccount.
                    if ((type == 0 || type == 3) && key.getBuyerAccount() != null) {
                        accountIdKey = Long.valueOf(key.getBuyerAccount().getId());
                        groupPosition = Integer.valueOf(key.getBuyerAccount().getAccountGroup().getDepth());
                        accounts.put(accountIdKey, groupPosition);
                    } else if (key.getSellerAccount() != null) {
                        accountIdKey = Long.valueOf(key.getSellerAccount().getId());
                        groupPosition = Integer.valueOf(key.getSellerAccount().getAccountGroup().getDepth());
                        accounts.put(accountIdKey, groupPosition);
                    }
                }

                this.transDao.deleteByIds(idList);
                iterator = accounts.entrySet().iterator();

                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    Long entryAccountId = (Long) entry.getKey();
                    Integer entryGroupPosition = (Integer) entry.getValue();
                    this.updateAccountBalance(entryGroupPosition.intValue(), entryAccountId.longValue());
                }
            }

            boolean deleted = this.categoryDao.deleteCategory(categoryId);
            this.categoryDao.setTransactionSuccessful2();
            success = deleted;
        } catch (Exception e) {
            throw new DatabaseException(e.getMessage(), e);
        } finally {
            this.categoryDao.endTransaction2();
        }

        if (success && photoNamesToDelete != null && photoNamesToDelete.size() > 0) {
            PhotoManager.deletePhotos(photoNamesToDelete);
        }

        if (success && sendEvent) {
            EventBus2.sendEvent("delete_category");
        }

        // Unlike deleteAccount, delete_trans here also depends on sendEvent.
        if (folders && sendEvent) {
            EventBus2.sendEvent("delete_trans");
        }

        return success;
    }

    public CategoryDao getCategoryDao() {
        return this.categoryDao;
    }

    /**
     * Runs without a DAO transaction and recomputes no balances. The event is sent only when the
     * DAO reports success.
     */
    public boolean updateCategory(Category category) {
        boolean success = this.categoryDao.updateCategory(category);
        if (success) {
            EventBus2.sendEvent("update_category");
        }

        return success;
    }

    public Category getCategory(long categoryId) {
        return this.categoryDao.findById(categoryId);
    }

    /**
     * Returns second-level categories of one type. getCategories below returns the root categories
     * of a type instead.
     */
    public List<Category> getCategoriesOfType(int transactionType) {
        return this.categoryDao.listSecondLevelCategoriesByType(transactionType);
    }

    public List<Category> getChildCategories(long parentCategoryId) {
        return this.categoryDao.listChildrenByParentId(parentCategoryId);
    }

    public List<Category> getIncomeCategories() {
        return this.categoryDao.getDatabase();
    }

    public List<Category> getCategories(int transactionType) {
        return this.categoryDao.listRootCategoriesByType(transactionType);
    }

    /**
     * Returns second-level categories without filtering by transaction type.
     */
    public List<Category> getExpenseCategories() {
        return this.categoryDao.listSecondLevelCategories();
    }

    public Category getCategory(String categoryName) {
        return this.categoryDao.findByName(categoryName);
    }

    /**
     * Matches name, type and depth together, so identical names at different tiers or types stay
     * distinct.
     */
    public Category findCategory(String categoryName, int categoryType, int tier) {
        return this.categoryDao.findByNameTypeAndDepth(categoryName, categoryType, tier);
    }

    public boolean categoryNameExists(String name) {
        return this.categoryDao.existsByName(name);
    }

    ///////////////////////////////////////////////////////////////////////////
    // 分类--END
    ///////////////////////////////////////////////////////////////////////////


    ///////////////////////////////////////////////////////////////////////////
    // 交易记录
    ///////////////////////////////////////////////////////////////////////////
    public void addTransactions(List<Transaction> transactions) throws DatabaseException {
        try {
            this.transDao.beginTransaction();
            HashSet needUpdateBalanceAccounts = new HashSet();
            Set syncKeys = this.transDao.getSourceKeys();
            Iterator iterator = transactions.iterator();

            while (iterator.hasNext()) {
                Transaction trans = (Transaction) iterator.next();
                // The key is recorded before the type check, so a later duplicate is skipped even
                // when this row's type was not inserted.
                if (!syncKeys.contains(trans.getSourceKey())) {
                    syncKeys.add(trans.getSourceKey());
                    int type = trans.getType();
                    if ((type == 0) && trans.getBuyerAccount() != null) {
                        this.transDao.insertTransaction(trans);
                        needUpdateBalanceAccounts.add(trans.getBuyerAccount());
                    } else if (1 == type && trans.getSellerAccount() != null) {
                        this.transDao.insertTransaction(trans);
                        needUpdateBalanceAccounts.add(trans.getSellerAccount());
                    }
                }
            }

            Iterator accountIterator = needUpdateBalanceAccounts.iterator();

            while (accountIterator.hasNext()) {
                Account account = (Account) accountIterator.next();
                long accountId = account.getId();
                // Recalculation happens once per entry in the set, after all inserts, rather than
                // after every row.
                this.updateAccountBalance(account.getAccountGroup().getDepth(), accountId);
            }

            this.transDao.setTransactionSuccessful2();
        } catch (Exception e) {
            throw new DatabaseException(e.getMessage(), e);
        } finally {
            this.transDao.endTransaction2();
        }

        EventBus2.sendEvent("add_trans");
    }


    public long addTrans(Transaction trans) throws DatabaseException {
        return this.addTrans(trans, true);
    }

    /**
     * Returns 0 without touching the database when a referenced category or account is missing.
     * Type 0 uses the buyer account and type 1 the seller account. Type 3 with both accounts
     * inserts a linked type 2 row as well. Any other combination inserts nothing but still
     * commits, sends the event and returns 0. For type 3, the returned id is that of the type 3
     * row.
     */
    public long addTrans(Transaction trans, boolean sendEvent) throws DatabaseException {
        if (!this.validateTrans(trans)) {
            return 0;
        } else {
            long transactionId = 0;

            try {
                this.transDao.beginTransaction();
                int type = trans.getType();
                long accountId;
                int groupPosition;
                if (type == 0 && trans.getBuyerAccount() != null) {
                    accountId = trans.getBuyerAccount().getId();
                    groupPosition = trans.getBuyerAccount().getAccountGroup().getDepth();
                    transactionId = this.transDao.insertTransaction(trans);
                    this.updateAccountBalance(groupPosition, accountId);
                } else if (1 == type && trans.getSellerAccount() != null) {
                    accountId = trans.getSellerAccount().getId();
                    groupPosition = trans.getSellerAccount().getAccountGroup().getDepth();
                    transactionId = this.transDao.insertTransaction(trans);
                    this.updateAccountBalance(groupPosition, accountId);
                } else if (3 == type && trans.getBuyerAccount() != null && trans.getSellerAccount() != null) {
                    // The random relation token links the type 3 row to its type 2 counterpart.
                    // deleteTrans and updateTrans rely on it to find both rows through
                    // getTransactionsBySyncId.
                    String newSyncId = this.newSyncId();
                    trans.setRelation(newSyncId);
                    transactionId = this.transDao.insertTransaction(trans);
                    accountId = trans.getBuyerAccount().getId();
                    groupPosition = trans.getBuyerAccount().getAccountGroup().getDepth();
                    this.updateAccountBalance(groupPosition, accountId);
                    // The rate is the buyer currency's rate divided by the seller currency's rate.
                    // For example, rates 1.0 and 0.5 give 2.0, so a type 3 amount of 100 is stored
                    // as 200 on the type 2 row.
                    double exchangeRate = this.rateDao.getRate(trans.getBuyerAccount().getCurrencyType()) / this.rateDao.getRate(trans.getSellerAccount().getCurrencyType());
                    Transaction inTrans = new Transaction();
                    inTrans.setType(2);
                    inTrans.setBuyerAccount(trans.getBuyerAccount());
                    inTrans.setSellerAccount(trans.getSellerAccount());
                    inTrans.setTradeMoney(trans.getTradeMoney() * exchangeRate);
                    inTrans.setCategory(trans.getCategory());
                    inTrans.setTradeTime(trans.getTradeTime());
                    inTrans.setRelation(trans.getRelation());
                    inTrans.setPhotoName(trans.getPhotoName());
                    inTrans.setMemo(trans.getMemo());
                    // The paired row's source key is the original row's last-update time as text,
                    // set after the original row was inserted.
                    inTrans.setSourceKey(String.valueOf(trans.getLastUpdateTime()));
                    this.transDao.insertTransaction(inTrans);
                    long sellerAccountId = inTrans.getSellerAccount().getId();
                    int sellerAccountGroupPosition = inTrans.getSellerAccount().getAccountGroup().getDepth();
                    // The buyer balance is recomputed after the type 3 insert, and the seller
                    // balance after the type 2 insert.
                    this.updateAccountBalance(sellerAccountGroupPosition, sellerAccountId);
                }

                this.transDao.setTransactionSuccessful2();
            } catch (Exception e) {
                throw new DatabaseException(e.getMessage(), e);
            } finally {
                this.transDao.endTransaction2();
            }

            if (sendEvent) {
                EventBus2.sendEvent("add_trans");
            }

            return transactionId;
        }
    }

    public boolean deleteTrans(long transactionId) throws DatabaseException {
        return this.deleteTrans(transactionId, true);
    }

    /**
     * Returns false only when no transaction has that id. Otherwise the result stays true. Type 0
     * rebalances the buyer account. Types 1, 8, 9 and 10 rebalance the seller account. Types 2 and
     * 3 delete every row sharing the relation token, so both halves of a transfer disappear
     * together. Any other type deletes nothing but still commits and sends delete_trans.
     */
    public boolean deleteTrans(long transactionId, boolean sendEvent) throws DatabaseException {
        Transaction transaction = this.getTrans(transactionId);
        boolean success = true;
        if (transaction != null) {
            int type = transaction.getType();
            String relation = transaction.getRelation();
            String photoName = transaction.getPhotoName();

            try {
                this.transDao.beginTransaction();
                long accountId;
                int groupPosition;
                // For types 1, 8, 9 and 10 the row is deleted before the seller balance is
                // recomputed, so the deleted amount is no longer counted.
                if (type == 0) {
                    this.transDao.deleteById(transaction.getId());
                    if (transaction.getBuyerAccount() != null) {
                        accountId = transaction.getBuyerAccount().getId();
                        groupPosition = transaction.getBuyerAccount().getAccountGroup().getDepth();
                        this.updateAccountBalance(groupPosition, accountId);
                    }
                } else if (type != 1 && type != 8 && type != 9 && type != 10) {
                    if (type == 2 || type == 3) {
                        List transactions = this.getTransactionsBySyncId(relation);
                        if (transactions != null && transactions.size() > 0) {
                            Iterator iterator = transactions.iterator();

                            while (iterator.hasNext()) {
                                Transaction trans = (Transaction) iterator.next();
                                this.transDao.deleteById(trans.getId());
                                long accountId1;
                                int groupPosition1;
                                // Within a linked pair, the type 2 row's amount is rebalanced
                                // against its seller account and the other row's against its buyer
                                // account. A missing account skips only the recalculation, since
                                // the row is already deleted.
                                if (trans.getType() == 2) {
                                    if (trans.getSellerAccount() == null) {
                                        continue;
                                    }

                                    accountId1 = trans.getSellerAccount().getId();
                                    groupPosition1 = trans.getSellerAccount().getAccountGroup().getDepth();
                                } else {
                                    if (trans.getBuyerAccount() == null) {
                                        continue;
                                    }

                                    accountId1 = trans.getBuyerAccount().getId();
                                    groupPosition1 = trans.getBuyerAccount().getAccountGroup().getDepth();
                                }

                                this.updateAccountBalance(groupPosition1, accountId1);
                            }
                        }
                    }
                } else {
                    this.transDao.deleteById(transaction.getId());
                    if (transaction.getSellerAccount() != null) {
                        accountId = transaction.getSellerAccount().getId();
                        groupPosition = transaction.getSellerAccount().getAccountGroup().getDepth();
                        this.updateAccountBalance(groupPosition, accountId);
                    }
                }

                this.transDao.setTransactionSuccessful2();
            } catch (Exception e) {
                throw new DatabaseException(e.getMessage(), e);
            } finally {
                this.transDao.endTransaction2();
            }

            if (sendEvent) {
                EventBus2.sendEvent("delete_trans");
            }

            // The photo file is removed after the transaction has ended and the event has been
            // sent.
            if (!TextUtils.isEmpty(photoName)) {
                PhotoManager.deletePhoto(photoName);
            }
        } else {
            success = false;
        }

        return success;
    }

    /**
     * A reference that is null or has id 0 passes without a lookup. Checks run in order (category,
     * buyer account, seller account), and the first missing row is logged and stops the check.
     * Account lookups go through getAccount, which also loads child balances for top-level
     * accounts.
     */
    private boolean validateTrans(Transaction transaction) {
        if (transaction.getCategory() != null && transaction.getCategory().getId() != 0 && this.getCategory(transaction.getCategory().getId()) == null) {
            ErrorLogger.log("保存流水信息失败，数据库中找不到此分类信息:" + transaction.getCategory().getId());
            return false;
        } else if (transaction.getBuyerAccount() != null && transaction.getBuyerAccount().getId() != 0 && this.getAccount(transaction.getBuyerAccount().getId()) == null) {
            ErrorLogger.log("保存流水信息失败，数据库中找不到此支出账户信息:" + transaction.getBuyerAccount().getId());
            return false;
        } else {
            if (transaction.getSellerAccount() != null && transaction.getSellerAccount().getId() != 0) {
                Account account = this.getAccount(transaction.getSellerAccount().getId());
                if (account == null) {
                    ErrorLogger.log("保存流水信息失败，数据库中找不到此收入账户信息:" + transaction.getSellerAccount().getId());
                    return false;
                }
            }

            return true;
        }
    }

    /**
     * Types 2 and 3 rewrite every row linked by the relation token. Types 0 and 1 update the
     * single row and rebalance only on a change of amount or account. Other types change nothing
     * but still commit, send update_trans and return false.
     */
    public boolean updateTrans(Transaction transaction) throws DatabaseException {
        if (!this.validateTrans(transaction)) {
            return false;
        } else {
            boolean success = false;

            try {
                this.transDao.beginTransaction();
                int type = transaction.getType();
                double tradeMoney = transaction.getTradeMoney();
                if (type != 1 && type != 0) {
                    if (type == 3 || type == 2) {
                        List transactions = this.getTransactionsBySyncId(transaction.getRelation());
                        if (transactions != null && transactions.size() > 0) {
                            Account buyAccount = transaction.getBuyerAccount();
                            Account sellAccount = transaction.getSellerAccount();
                            // The type 2 row holds the buyer-side amount converted as in addTrans.
                            double exchangeRate = this.rateDao.getRate(buyAccount.getCurrencyType()) / this.rateDao.getRate(sellAccount.getCurrencyType());
                            // The edited amount is normalized to the buyer-side amount first. For
                            // example, with a rate of 2.0, editing the type 2 row to 200 gives
                            // buyerMoney 100, so the type 3 row is saved as 100 and the type 2 row
                            // as 200.
                            double buyerMoney = type == 2 ? tradeMoney / exchangeRate : tradeMoney;
                            // The old accounts are read from the first linked row before any row
                            // is overwritten, so accounts replaced by the edit can still be
                            // recalculated below.
                            Account oldBuyAccount = ((Transaction) transactions.get(0)).getBuyerAccount();
                            Account oldSellAccount = ((Transaction) transactions.get(0)).getSellerAccount();
                            Iterator iterator = transactions.iterator();

                            while (iterator.hasNext()) {
                                Transaction trans = (Transaction) iterator.next();
                                trans.setBuyerAccount(buyAccount);
                                trans.setSellerAccount(sellAccount);
                                trans.setTradeMoney(trans.getType() == 2 ? buyerMoney * exchangeRate : buyerMoney);
                                trans.setTradeTime(transaction.getTradeTime());
                                trans.setMemo(transaction.getMemo());
                                trans.setPhotoName(transaction.getPhotoName());
                                // success ends up as the result of the last row's update.
                                success = this.transDao.updateTransaction(trans);
                            }

                            int groupPosition = buyAccount.getAccountGroup().getDepth();
                            this.updateAccountBalance(groupPosition, buyAccount.getId());
                            groupPosition = sellAccount.getAccountGroup().getDepth();
                            this.updateAccountBalance(groupPosition, sellAccount.getId());
                            if (buyAccount.getId() != oldBuyAccount.getId()) {
                                this.updateAccountBalance(oldBuyAccount.getAccountGroup().getDepth(), oldBuyAccount.getId());
                            }

                            if (sellAccount.getId() != oldSellAccount.getId()) {
                                this.updateAccountBalance(oldSellAccount.getAccountGroup().getDepth(), oldSellAccount.getId());
                            }
                        }
                    }
                } else {
                    // The stored row supplies the previous amount and account. These decide
                    // whether any recalculation is needed.
                    Transaction tempTrans = this.getTrans(transaction.getId());
                    if (tempTrans != null) {
                        double oldTradeMoney = tempTrans.getTradeMoney();
                        long accountId;
                        int groupPosition;
                        long oldAccountId;
                        int oldGroupPosition;
                        if (type == 0) {
                            oldAccountId = tempTrans.getBuyerAccount().getId();
                            oldGroupPosition = tempTrans.getBuyerAccount().getAccountGroup().getDepth();
                            accountId = transaction.getBuyerAccount().getId();
                            groupPosition = transaction.getBuyerAccount().getAccountGroup().getDepth();
                        } else {
                            oldAccountId = tempTrans.getSellerAccount().getId();
                            oldGroupPosition = tempTrans.getSellerAccount().getAccountGroup().getDepth();
                            accountId = transaction.getSellerAccount().getId();
                            groupPosition = transaction.getSellerAccount().getAccountGroup().getDepth();
                        }

                        success = this.transDao.updateTransaction(transaction);
                        // If neither the amount nor the account changed, no balance is recomputed.
                        // Otherwise the new account is recalculated first, and the old account too
                        // when it differs.
                        if (success && (Double.compare(tradeMoney, oldTradeMoney) != 0 || accountId != oldAccountId)) {
                            this.updateAccountBalance(groupPosition, accountId);
                            if (accountId != oldAccountId) {
                                this.updateAccountBalance(oldGroupPosition, oldAccountId);
                            }
                        }
                    }
                }

                this.transDao.setTransactionSuccessful2();
            } catch (Exception e) {
                throw new DatabaseException(e.getMessage(), e);
            } finally {
                this.transDao.endTransaction2();
            }

            // update_trans is sent on every path that gets past validation without an exception,
            // including when nothing was updated.
            EventBus2.sendEvent("update_trans");
            return success;
        }
    }

    public Transaction getTrans(long transMakesId) {
        return this.transDao.findById(transMakesId);
    }

    public Pair<Double, Double> getTotalsBetween(long startTime, long endTime) {
        return this.transDao.getPayoutAndIncome(startTime, endTime);
    }

    public double getTotalIncome(QueryCriteria queryCriteria) {
        return this.transDao.sumIncome(queryCriteria);
    }

    public double getTotalExpense(QueryCriteria queryCriteria) {
        return this.transDao.sumPayout(queryCriteria);
    }

    public Pair<Double, Double> getIncomeExpenseTotals(QueryCriteria queryCriteria) {
        return this.transDao.getPayoutRange(queryCriteria);
    }

    public Pair<Double, Double> getIncomeRange(QueryCriteria queryCriteria) {
        return this.transDao.getIncomeRange(queryCriteria);
    }

    public TransactionDao getTransDao() {
        return this.transDao;
    }

    /**
     * Passes 0 as showRow to the DAO.
     */
    public List<Transaction> getTransactions(QueryCriteria queryCriteria) {
        return this.transDao.queryTransactions(queryCriteria, 0);
    }

    public List<Transaction> getTransactions(QueryCriteria queryCriteria, int showRow) {
        return this.transDao.queryTransactions(queryCriteria, showRow);
    }


    /**
     * Returns all rows that share the relation token, which for a transfer means both of its
     * linked rows.
     */
    public List<Transaction> getTransactionsBySyncId(String syncId) {
        return this.transDao.findByRelation(syncId);
    }

    /**
     * Changes the category of the given rows directly, with no transaction wrapper, no balance
     * recalculation and no event.
     */
    public void moveTransactions(List<Long> transactionIds, long targetCategoryId) {
        this.transDao.updateCategory(transactionIds, targetCategoryId);
    }

    ///////////////////////////////////////////////////////////////////////////
    // 交易记录---END
    ///////////////////////////////////////////////////////////////////////////


    ///////////////////////////////////////////////////////////////////////////
    // 汇率
    ///////////////////////////////////////////////////////////////////////////
    public void updateRates(Map<String, Double> rates) {
        // Rates saved here feed the conversions in addTrans, updateTrans and getAccountGroups.
        this.rateDao.saveRates(rates);
    }

    public double getRate(String currencyType) {
        return this.rateDao.getRate(currencyType);
    }
    ///////////////////////////////////////////////////////////////////////////
    // 汇率---END
    ///////////////////////////////////////////////////////////////////////////


    ///////////////////////////////////////////////////////////////////////////
    // 关系
    ///////////////////////////////////////////////////////////////////////////
    private String newSyncId() {
        // A random token, so each transfer pair gets its own relation value.
        return IdentifierUtil.randomToken();
    }
    ///////////////////////////////////////////////////////////////////////////
    // 关系--END
    ///////////////////////////////////////////////////////////////////////////


    ///////////////////////////////////////////////////////////////////////////
    // 其它
    ///////////////////////////////////////////////////////////////////////////
    public List<AccountItem> getAccountGroups() {
        // The eight group ids fix the display order of the groups in the result.
        ArrayList itemGroups = new ArrayList(8);
        itemGroups.add(AccountGroupCache.getGroupById(2L));
        itemGroups.add(AccountGroupCache.getGroupById(14L));
        itemGroups.add(AccountGroupCache.getGroupById(4L));
        itemGroups.add(AccountGroupCache.getGroupById(8L));
        itemGroups.add(AccountGroupCache.getGroupById(12L));
        itemGroups.add(AccountGroupCache.getGroupById(15L));
        itemGroups.add(AccountGroupCache.getGroupById(23L));
        itemGroups.add(AccountGroupCache.getGroupById(31L));
        ArrayList reportItems = new ArrayList();
        List accounts = this.accountDao.getDatabase();
        // With no accounts, an empty list is returned.
        if (accounts.size() > 0) {
            HashMap groupIdAccountsMap = new HashMap();
            Iterator iterator = accounts.iterator();

            while (iterator.hasNext()) {
                Account account = (Account) iterator.next();
                long groupId = account.getAccountGroup().getParentId();
                // 分组 14 的账户按自身分组归类，其余按父分组归类
                if (account.getAccountGroup().getId() == 14L) {
                    // As a result, an account whose own group id is 14 ends up in the group-14
                    // bucket, while every other account lands in its parent group's bucket.
                    groupId = account.getAccountGroup().getId();
                }

                List groupAccounts = (List) groupIdAccountsMap.get(Long.valueOf(groupId));
                if (groupAccounts == null) {
                    ArrayList accountList = new ArrayList();
                    accountList.add(account);
                    groupIdAccountsMap.put(Long.valueOf(groupId), accountList);
                } else {
                    groupAccounts.add(account);
                }
            }

            iterator = itemGroups.iterator();

            while (iterator.hasNext()) {
                AccountGroup item = (AccountGroup) iterator.next();
                long groupId = item.getId();
                List groupAccounts = (List) groupIdAccountsMap.get(Long.valueOf(groupId));
                // A group with no accounts produces no header. Each non-empty group adds a header
                // item followed by one item per account.
                if (groupAccounts != null && groupAccounts.size() > 0) {
                    AccountItem groupItem = new AccountItem(item);
                    reportItems.add(groupItem);
                    double groupBalance = 0;
                    Iterator accountIterator = groupAccounts.iterator();

                    while (accountIterator.hasNext()) {
                        Account account = (Account) accountIterator.next();
                        double convertedBalance;
                        // Balances in the code returned by IdentifierUtil.getCurrencyCode() are
                        // summed as they are, and others are multiplied by their stored rate. For
                        // example, 100 in that currency plus 50 at rate 2 gives a header amount of
                        // 200, while the two account items show 100 and 50.
                        if (TextUtils.equals(IdentifierUtil.getCurrencyCode(), account.getCurrencyType())) {
                            convertedBalance = account.getBalance();
                        } else {
                            convertedBalance = account.getBalance() * this.rateDao.getRate(account.getCurrencyType());
                        }

                        groupBalance += convertedBalance;
                        // The header amount is rewritten on every pass, so after the loop it holds
                        // the full group sum.
                        groupItem.setAmount(groupBalance);
                        AccountItem item2 = new AccountItem(account);
                        // Account items keep their unconverted balance. Only the group header is
                        // converted.
                        item2.setAmount(account.getBalance());
                        reportItems.add(item2);
                    }
                }
            }
        }

        return reportItems;
    }

    /**
     * Returns the DAO's category tree for one category type.
     */
    public List<AccountTreeNode> getReports(int categoryType) {
        return this.categoryDao.listCategoryTreeByType(categoryType);
    }

    /**
     * Exposes the DbConfig shared by all the DAOs, which resetToDefaults uses to open the
     * database.
     */
    public DbConfig getDbHelper() {
        return this.dbHelper;
    }

    public boolean hasAnyTrans() {
        // Delegates to the transaction DAO's hasMzqbTransactions check.
        return this.transDao.hasMzqbTransactions();
    }

    public List<Long> getUnsyncedTransIds() {
        // Returns the ids produced by the DAO's findDuplicateIds query.
        return this.transDao.findDuplicateIds();
    }
    ///////////////////////////////////////////////////////////////////////////
    // 其他--END
    ///////////////////////////////////////////////////////////////////////////

    public Map<String, List<Long>> getTransIdsBySyncId() {
        // Returns the DAO's groupUncategorizedIds result: lists of transaction ids keyed by
        // string.
        return this.transDao.groupUncategorizedIds();
    }

    public SyncChecker getSyncDao() {
        // A SyncChecksum built on the same DbConfig as the other DAOs.
        return syncDao;
    }

}
