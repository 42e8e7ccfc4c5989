/*
 * Reads and writes rows of t_account for the Account model and derives balances from
 * t_transaction. The listing queries share one column list whose aliases readAccount depends on,
 * and they inner-join the account's group and that group's parent group, so an account whose group
 * lacks a parent group row never appears in them. refreshBalance picks one of three signed-sum
 * formulas by the group's depth and writes the result through updateBalance only when it differs
 * at the money scale. New ids come from the seed table in BaseDao and are negative; deletions of
 * positive ids are also recorded in t_delete.
 */
package com.ixterio.moneysdk.database.account;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixterio.moneysdk.cache.AccountGroupCache;
import com.ixterio.moneysdk.database.DbConfig;
import com.ixterio.moneysdk.database.model.Account;
import com.ixterio.moneysdk.database.model.AccountGroup;
import com.ixterio.moneysdk.exception.DatabaseException;
import com.ixterio.moneysdk.util.MoneyFormatUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AccountDao extends BaseDao implements BalanceUpdater {

    public AccountDao(DbConfig config) {
        super(config);
    }

    /**
     * Maps one row of the shared column list onto an Account by looking columns up by alias, so
     * renaming an alias in any query breaks this mapping. The group comes from AccountGroupCache
     * by id rather than from the joined rows.
     */
    private Account readAccount(Cursor cursor) {
        Account account = new Account();
        account.setId(cursor.getLong(cursor.getColumnIndex("accountId")));
        account.setName(cursor.getString(cursor.getColumnIndex("name")));
        account.setParentId(cursor.getLong(cursor.getColumnIndex("parentId")));
        account.setBalance(cursor.getDouble(cursor.getColumnIndex("balance")));
        account.setCurrencyType(cursor.getString(cursor.getColumnIndex("currencyType")));
        account.setInstitutionName(cursor.getString(cursor.getColumnIndex("institutionName")));
        account.setIconName(cursor.getString(cursor.getColumnIndex("iconName")));
        account.setMemo(cursor.getString(cursor.getColumnIndex("memo")));
        account.setHidden(cursor.getInt(cursor.getColumnIndex("hidden")));
        account.setOrdered(cursor.getLong(cursor.getColumnIndex("ordered")));
        account.setCountedOutAssets(cursor.getInt(cursor.getColumnIndex("countedOutAssets")));
        account.setLastUpdateTime(cursor.getLong(cursor.getColumnIndex("lastUpdateTime")));
        account.setAccountGroup(AccountGroupCache.getGroupById(cursor.getInt(cursor.getColumnIndex("accountGroupId"))));
        return account;
    }

    public long insertAccount(Account account) throws DatabaseException {
        // The id is taken from the seed table before the insert, so it is negative and is returned
        // in place of the SQLite rowid; the seed has already advanced if the insert then fails.
        long nextSeedId = nextIdSeed("t_account");
        ContentValues values = new ContentValues();
        values.put("accountPOID", nextSeedId);
        values.put("name", account.getName());
        values.put("parent", account.getParentId());
        // The account must have its group set; its id is stored as accountGroupPOID.
        values.put("accountGroupPOID", account.getAccountGroup().getId());
        // Balances are rounded to the money scale from MoneyFormatUtil before storage, as
        // updateBalance and updateAccount also do.
        values.put("balance", MoneyFormatUtil.toScaledBigDecimal(account.getBalance()).doubleValue());
        values.put("currencyType", account.getCurrencyType());
        values.put("institutionName", account.getInstitutionName());
        values.put("iconName", account.getIconName());
        values.put("memo", account.getMemo());
        values.put("hidden", account.getHidden());
        values.put("ordered", account.getOrdered());
        values.put("countedOutAssets", account.getCountedOutAssets());
        values.put("lastUpdateTime", currentTimeMillis());
        insertRow("t_account", null, values);
        return nextSeedId;
    }

    /**
     * Returns top-level accounts only: those whose parent is 0 or -1.
     */
    public List<Account> getDatabase() {
        List<Account> accounts = new ArrayList<Account>();
        Cursor cursor = null;
        try {
            cursor = rawQuery2("SELECT " +
                "account.accountPOID AS accountId, " +
                "account.name AS name, " +
                "account.parent AS parentId, " +
                "account.accountGroupPOID AS accountGroupId, " +
                "account.balance AS balance, " +
                "account.currencyType AS currencyType, " +
                "account.institutionName AS institutionName, " +
                "account.iconName AS iconName, " +
                "account.memo AS memo, " +
                "account.hidden AS hidden, " +
                "account.ordered AS ordered, " +
                "account.countedOutAssets AS countedOutAssets, " +
                "account.lastUpdateTime AS lastUpdateTime " +
                "FROM t_account AS account " +
                "INNER JOIN t_account_group AS secondLevelAccountGroup ON account.accountGroupPOID = secondLevelAccountGroup.accountGroupPOID " +
                "INNER JOIN t_account_group AS firstLevelAccountGroup ON secondLevelAccountGroup.parentAccountGroupPOID = firstLevelAccountGroup.accountGroupPOID " +
                " WHERE " +
                " (account.parent = 0 OR account.parent = -1) ", null);
            while (cursor.moveToNext()) {
                Account account = readAccount(cursor);
                accounts.add(account);
            }
            return accounts;
        } finally {
            closeCursor(cursor);
        }
    }

    @Override
    public void refreshBalance(long accountId) {
        Cursor cursor = null;
        try {
            cursor = rawQuery2(
                "SELECT accountGroupPOID, balance FROM t_account WHERE accountPOID = ?",
                new String[]{String.valueOf(accountId)});
            // An unknown account id, or a group the cache does not return, leaves the row
            // unchanged.
            if (cursor.moveToFirst()) {
                // Column 0 is accountGroupPOID and column 1 the stored balance, by their position
                // in the SELECT.
                int accountGroupId = cursor.getInt(0);
                double balance = cursor.getDouble(1);
                AccountGroup group = AccountGroupCache.getGroupById(accountGroupId);
                if (group != null) {
                    int type = group.getDepth();
                    double newBalance = 0;
                    // Depth 0 uses the type-8 formula, depth 1 the type-9 formula with inverted
                    // signs, depth 2 the type-10 formula; any other depth returns without writing.
                    switch (type) {
                        case 0:
                            newBalance = calcBalanceByTypeEight(accountId);
                            // Both values are scaled to money precision before comparing, so
                            // doubles that round to the same amount count as equal.
                            if (MoneyFormatUtil.toScaledBigDecimal(newBalance).compareTo(MoneyFormatUtil.toScaledBigDecimal(balance)) == 0) {
                                return;
                            }
                            break;
                        case 1:
                            newBalance = calcBalanceByTypeNine(accountId);
                            if (MoneyFormatUtil.toScaledBigDecimal(newBalance).compareTo(MoneyFormatUtil.toScaledBigDecimal(balance)) == 0) {
                                return;
                            }
                            break;
                        case 2:
                            newBalance = calcBalanceByTypeTen(accountId);
                            if (MoneyFormatUtil.toScaledBigDecimal(newBalance).compareTo(MoneyFormatUtil.toScaledBigDecimal(balance)) == 0) {
                                return;
                            }
                            break;
                        default:
                            return;
                    }
                    updateBalance(accountId, newBalance);
                }
            }
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Stores the rounded balance and refreshes lastUpdateTime; true means at least one row matched
     * the id.
     */
    public boolean updateBalance(long accountId, double newBalance) {
        ContentValues values = new ContentValues();
        values.put("balance", MoneyFormatUtil.toScaledBigDecimal(newBalance).doubleValue());
        values.put("lastUpdateTime", currentTimeMillis());
        return updateRows("t_account", values, "accountPOID = ? ", new String[]{String.valueOf(accountId)}) > 0;
    }

    /**
     * Checks t_account alone, without the group joins, so it can report true for an account that
     * findByName does not return.
     */
    public boolean existsByName(String accountName) {
        Cursor cursor = null;
        try {
            cursor = rawQuery2("SELECT name FROM t_account AS account WHERE account.name = ? ",
                new String[]{accountName});
            return cursor.moveToNext();
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Returns the first joined row whose name matches, or null; if several accounts share the
     * name, which one comes back follows SQLite's row order.
     */
    public Account findByName(String accountName) {
        Account account = null;
        Cursor cursor = null;
        try {
            cursor = rawQuery2("SELECT " +
                "account.accountPOID AS accountId, " +
                "account.name AS name, " +
                "account.parent AS parentId, " +
                "account.accountGroupPOID AS accountGroupId, " +
                "account.balance AS balance, " +
                "account.currencyType AS currencyType, " +
                "account.institutionName AS institutionName, " +
                "account.iconName AS iconName, " +
                "account.memo AS memo, " +
                "account.hidden AS hidden, " +
                "account.ordered AS ordered, " +
                "account.countedOutAssets AS countedOutAssets, " +
                "account.lastUpdateTime AS lastUpdateTime " +
                "FROM t_account AS account " +
                "INNER JOIN t_account_group AS secondLevelAccountGroup ON account.accountGroupPOID = secondLevelAccountGroup.accountGroupPOID " +
                "INNER JOIN t_account_group AS firstLevelAccountGroup ON secondLevelAccountGroup.parentAccountGroupPOID = firstLevelAccountGroup.accountGroupPOID " +
                " WHERE account.name = ? ", new String[]{accountName});
            if (cursor.moveToNext()) {
                return readAccount(cursor);
            }
        } finally {
            closeCursor(cursor);
        }
        return account;
    }

    /**
     * Excludes only parent -1, so root accounts with parent 0 and child accounts are both
     * returned, unlike getDatabase which keeps parent 0 and -1.
     */
    public List<Account> getVisibleAccounts() {
        List<Account> accounts = new ArrayList<Account>();
        Cursor cursor = null;
        try {
            cursor = rawQuery2("SELECT " +
                "account.accountPOID AS accountId, " +
                "account.name AS name, " +
                "account.parent AS parentId, " +
                "account.accountGroupPOID AS accountGroupId, " +
                "account.balance AS balance, " +
                "account.currencyType AS currencyType, " +
                "account.institutionName AS institutionName, " +
                "account.iconName AS iconName, " +
                "account.memo AS memo, " +
                "account.hidden AS hidden, " +
                "account.ordered AS ordered, " +
                "account.countedOutAssets AS countedOutAssets, " +
                "account.lastUpdateTime AS lastUpdateTime " +
                "FROM t_account AS account " +
                "INNER JOIN t_account_group AS secondLevelAccountGroup ON account.accountGroupPOID = secondLevelAccountGroup.accountGroupPOID " +
                "INNER JOIN t_account_group AS firstLevelAccountGroup ON secondLevelAccountGroup.parentAccountGroupPOID = firstLevelAccountGroup.accountGroupPOID " +
                " WHERE account.parent != -1 ", null);
            while (cursor.moveToNext()) {
                Account account = readAccount(cursor);
                accounts.add(account);
            }
        } finally {
            closeCursor(cursor);
        }
        return accounts;
    }

    public boolean deleteAccount(long accountId) throws DatabaseException {
        execSql("DELETE FROM t_account WHERE accountPOID=" + accountId);
        // Only positive ids are recorded in t_delete; negative ids, which come from the local seed
        // table, are just removed.
        if (accountId > 0) {
            ContentValues values = new ContentValues();
            values.put("tableName", "t_account");
            values.put("id", accountId);
            values.put("lastUpdateTime", currentTimeMillis());
            if (insertRow("t_delete", null, values) == -1) {
                return false;
            }
        }
        return true;
    }

    /**
     * Leaves accountPOID, parent and accountGroupPOID unchanged and rewrites only the editable
     * fields and lastUpdateTime. Returns true when a row with the account's id was updated.
     */
    public boolean updateAccount(Account account) {
        ContentValues values = new ContentValues();
        values.put("name", account.getName());
        values.put("balance", MoneyFormatUtil.toScaledBigDecimal(account.getBalance()).doubleValue());
        values.put("currencyType", account.getCurrencyType());
        values.put("institutionName", account.getInstitutionName());
        values.put("iconName", account.getIconName());
        values.put("memo", account.getMemo());
        values.put("hidden", account.getHidden());
        values.put("ordered", account.getOrdered());
        values.put("countedOutAssets", account.getCountedOutAssets());
        values.put("lastUpdateTime", currentTimeMillis());
        return updateRows("t_account", values, "accountPOID = ? ", new String[]{String.valueOf(account.getId())}) > 0;
    }

    public List<Long> getAllAccountIds() {
        List<Long> list = new ArrayList<Long>();
        Cursor cursor = null;
        try {
            // Lists every id in t_account, including rows the joined queries would drop.
            cursor = rawQuery2("SELECT accountPOID FROM t_account", null);
            while (cursor.moveToNext()) {
                list.add(cursor.getLong(0));
            }
        } finally {
            closeCursor(cursor);
        }
        return list;
    }

    /**
     * Counts transactions in which the account is buyer or seller; the same id fills both
     * placeholders.
     */
    public boolean hasNoTransactions(long accountId) {
        Cursor cursor = null;
        try {
            cursor = rawQuery2(
                "SELECT count(*) AS transNum FROM t_transaction WHERE (buyerAccountPOID = ? OR sellerAccountPOID = ?)",
                new String[]{String.valueOf(accountId), String.valueOf(accountId)});
            int count = 0;
            if (cursor.moveToNext()) {
                count = cursor.getInt(cursor.getColumnIndex("transNum"));
            }
            if (count > 0) {
                return false;
            }
            return true;
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Same column list and joins as the other lookups; null when no joined row has this id.
     */
    public Account findById(long accountId) {
        Account account = null;
        Cursor cursor = null;
        try {
            cursor = rawQuery2("SELECT " +
                "account.accountPOID AS accountId, " +
                "account.name AS name, " +
                "account.parent AS parentId, " +
                "account.accountGroupPOID AS accountGroupId, " +
                "account.balance AS balance, " +
                "account.currencyType AS currencyType, " +
                "account.institutionName AS institutionName, " +
                "account.iconName AS iconName, " +
                "account.memo AS memo, " +
                "account.hidden AS hidden, " +
                "account.ordered AS ordered, " +
                "account.countedOutAssets AS countedOutAssets, " +
                "account.lastUpdateTime AS lastUpdateTime " +
                "FROM t_account AS account " +
                "INNER JOIN t_account_group AS secondLevelAccountGroup ON account.accountGroupPOID = secondLevelAccountGroup.accountGroupPOID " +
                "INNER JOIN t_account_group AS firstLevelAccountGroup ON secondLevelAccountGroup.parentAccountGroupPOID = firstLevelAccountGroup.accountGroupPOID " +
                " WHERE account.accountPOID = ? ", new String[]{String.valueOf(accountId)});
            if (cursor.moveToNext()) {
                return readAccount(cursor);
            }
        } finally {
            closeCursor(cursor);
        }
        return account;
    }

    /**
     * Maps iconName to account id for accounts whose icon name begins with 'group'; SQLite's LIKE
     * matches ASCII letters without regard to case.
     */
    public Map<String, Long> getGroupIcons() {
        Map<String, Long> result;
        Cursor cursor = null;
        try {
            cursor = rawQuery2("select accountPOID, iconName from t_account where iconName like 'group%' ", null);
            // Sized so the map holds every row without resizing at the default 0.75 load factor: 6
            // rows give an initial capacity of 9. LinkedHashMap keeps the cursor's order.
            result = new LinkedHashMap<String, Long>(cursor.getCount() * 4 / 3 + 1);
            while (cursor.moveToNext()) {
                Long accountId = cursor.getLong(cursor.getColumnIndex("accountPOID"));
                String iconName = cursor.getString(cursor.getColumnIndex("iconName"));
                // A repeated iconName keeps the id from the later row.
                result.put(iconName, accountId);
            }
        } finally {
            closeCursor(cursor);
        }
        return result;
    }

    /**
     * Direct children of the given parent id only; deeper descendants are not included.
     */
    public List<Account> getChildAccounts(long id) {
        List<Account> accounts = new ArrayList<Account>();
        Cursor cursor = null;
        try {
            cursor = rawQuery2("SELECT " +
                "account.accountPOID AS accountId, " +
                "account.name AS name, " +
                "account.parent AS parentId, " +
                "account.accountGroupPOID AS accountGroupId, " +
                "account.balance AS balance, " +
                "account.currencyType AS currencyType, " +
                "account.institutionName AS institutionName, " +
                "account.iconName AS iconName, " +
                "account.memo AS memo, " +
                "account.hidden AS hidden, " +
                "account.ordered AS ordered, " +
                "account.countedOutAssets AS countedOutAssets, " +
                "account.lastUpdateTime AS lastUpdateTime " +
                "FROM t_account AS account " +
                "INNER JOIN t_account_group AS secondLevelAccountGroup ON account.accountGroupPOID = secondLevelAccountGroup.accountGroupPOID " +
                "INNER JOIN t_account_group AS firstLevelAccountGroup ON secondLevelAccountGroup.parentAccountGroupPOID = firstLevelAccountGroup.accountGroupPOID " +
                " WHERE account.parent = ? ", new String[]{String.valueOf(id)});
            while (cursor.moveToNext()) {
                Account account = readAccount(cursor);
                accounts.add(account);
            }
        } finally {
            closeCursor(cursor);
        }
        return accounts;
    }

    /**
     * Signed sum of the account's transactions: type 0 subtracts, 1 adds, 2 adds only when this
     * account is the seller, 3 subtracts only when it is the buyer, and 8 adds; other types give
     * NULL inside SUM and are skipped. Example: a type-1 row of 100 and a type-0 row of 30 give
     * 70.
     */
    public double calcBalanceByTypeEight(long accountId) {
        String id = Long.toString(accountId);
        String[] args8 = new String[]{
            id, id, id, id
        };
        Cursor cursor = null;
        try {
            // The four placeholders all take the same id: two in the CASE and two in the WHERE.
            cursor = rawQuery2("SELECT    sum(       CASE            WHEN type = 0 THEN -tradeMoney            WHEN type = 1 THEN tradeMoney            WHEN (type = 2 AND sellerAccountPOID = ? ) THEN tradeMoney            WHEN (type = 3 AND buyerAccountPOID = ? ) THEN  -tradeMoney            WHEN type = 8 THEN tradeMoney       END) as amount FROM  t_transaction WHERE (buyerAccountPOID= ? OR sellerAccountPOID= ? ) ", args8
                );
            // An aggregate without GROUP BY yields one row, so the fallback 0 below is reached
            // only if that row is absent.
            if (cursor.moveToNext()) {
                return cursor.getDouble(cursor.getColumnIndex("amount"));
            }
        } finally {
            closeCursor(cursor);
        }
        return 0;
    }

    /**
     * Same as the type-8 formula except that the extra type that adds is 10; refreshBalance uses
     * it for depth-2 groups.
     */
    public double calcBalanceByTypeTen(long accountId) {
        String id = Long.toString(accountId);
        String[] args10 = new String[]{
            id, id, id, id
        };
        Cursor cursor = null;
        try {
            cursor = rawQuery2("SELECT    sum(       CASE            WHEN type = 0 THEN -tradeMoney            WHEN type = 1 THEN tradeMoney            WHEN (type = 2 AND sellerAccountPOID = ? ) THEN tradeMoney            WHEN (type = 3 AND buyerAccountPOID = ? ) THEN  -tradeMoney            WHEN type = 10 THEN tradeMoney       END) as amount FROM  t_transaction WHERE (buyerAccountPOID= ? OR sellerAccountPOID= ? ) ", args10
                );
            if (cursor.moveToNext()) {
                return cursor.getDouble(cursor.getColumnIndex("amount"));
            }
        } finally {
            closeCursor(cursor);
        }
        return 0;
    }

    /**
     * Mirror of the type-8 formula with the signs flipped for types 0 to 3, plus type 9 added as
     * is. Example: type 0 of 100 and type 1 of 30 give 70, and a type-2 row of 20 where this
     * account is the seller lowers it to 50.
     */
    public double calcBalanceByTypeNine(long accountId) {
        String id = Long.toString(accountId);
        String[] args9 = new String[]{
            id, id, id, id
        };
        Cursor cursor = null;
        try {
            cursor = rawQuery2("SELECT    sum(       CASE            WHEN type = 0 THEN tradeMoney            WHEN type = 1 THEN -tradeMoney            WHEN (type = 2  AND sellerAccountPOID = ? ) THEN -tradeMoney            WHEN (type = 3  AND buyerAccountPOID = ? ) THEN  tradeMoney            WHEN type = 9 THEN tradeMoney        END) as amount FROM  t_transaction WHERE ( buyerAccountPOID= ? OR sellerAccountPOID= ? ) ", args9);
            if (cursor.moveToNext()) {
                return cursor.getDouble(cursor.getColumnIndex("amount"));
            }
        } finally {
            closeCursor(cursor);
        }
        return 0;
    }

    /**
     * 汇率转换
     */
    public double sumConvertedChildBalance(long id) {
        Cursor cursor = null;
        try {
            String idStr = String.valueOf(id);
            // Sums each direct child's balance times the rate of the t_exchange row whose sell
            // currency matches it, using 1 when there is none: children of 100 at rate 6.5 and 20
            // with no rate give 670.
            cursor = rawQuery2("SELECT SUM("
                + "( case when e.rate is null then 1 else e.rate end)"
                + " * account.balance )"
                + " AS balance FROM t_account AS account "
                + "LEFT JOIN t_exchange AS e ON account.currencyType = e.sell"
                + " WHERE account.parent = ? ", new String[]{idStr});
            if (cursor.moveToNext()) {
                return cursor.getDouble(cursor.getColumnIndex("balance"));
            }
        } finally {
            closeCursor(cursor);
        }
        return 0;
    }
}
