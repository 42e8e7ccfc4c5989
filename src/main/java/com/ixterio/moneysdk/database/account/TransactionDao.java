/*
 * Reads and writes the t_transaction table on top of BaseDao's query and update helpers. Most
 * reads share one join. Each transaction is left-joined to its buyer and seller accounts, to its
 * category, and to a t_exchange row picked by the buyer's currency for types 0 and 3 and by the
 * seller's otherwise. readTransaction then turns each row into a Transaction by column alias. The
 * filtered queries and aggregates build their WHERE text with buildFilterClause, which appends
 * each bound value to a shared args list in the same order as its "?" appears. Writes store trade
 * times shifted to GMT+8 and reads shift them back; deleting a positive id also records it in
 * t_delete.
 */
package com.ixterio.moneysdk.database.account;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Pair;

import com.ixterio.moneysdk.cache.AccountGroupCache;
import com.ixterio.moneysdk.config.TransSyncConfig;
import com.ixterio.moneysdk.database.DbConfig;
import com.ixterio.moneysdk.database.model.Account;
import com.ixterio.moneysdk.database.model.Category;
import com.ixterio.moneysdk.database.model.Transaction;
import com.ixterio.moneysdk.exception.DatabaseException;
import com.ixterio.moneysdk.util.IdentifierUtil;
import com.ixterio.moneysdk.util.MoneyFormatUtil;
import com.ixterio.moneysdk.util.TimeZoneUtil;
import com.ixterio.moneysdk.vo.QueryCriteria;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 流水表
 */
public class TransactionDao extends BaseDao {


    /**
     * Passes the config straight to BaseDao; this class declares no fields of its own, so every
     * method works only through the inherited helpers.
     */
    public TransactionDao(DbConfig config) {
        super(config);
    }

    /**
     * sourceKey前缀标识
     */
    private String generateSourceKey() {
        // Used by insertTransaction only when the caller left sourceKey empty; every generated key
        // is the fixed "MZ^" prefix followed by a fresh token from IdentifierUtil.randomToken().
        return "MZ^" + IdentifierUtil.randomToken();
    }

    /**
     * Builds the tail of a WHERE clause, and every fragment starts with " AND ", so it must follow
     * a condition such as "trans.type = 0" or "1=1". Each bound value is pushed onto args in the
     * order its "?" is written, after any values the caller added earlier. The text uses the
     * aliases trans, category, firstLevelCategory, buyerAccount and sellerAccount, so every query
     * using it must join under those names. getBookIds() is always read, and getAccountIds() when
     * hasNot is true, without a null check, which is why callers test them first.
     */
    private String buildFilterClause(QueryCriteria criteria, List<String> args, boolean hasNot) {
        StringBuilder whereClause = new StringBuilder();

        // With hasNot true, the int values from getAccountIds() are matched against trans.type;
        // the fixed-type aggregates pass false because their own WHERE already restricts
        // trans.type. An empty array adds nothing.
        if (hasNot && criteria.getAccountIds().length > 0) {
            whereClause.append(" AND trans.type IN ");
            whereClause.append(buildIntPlaceholders(criteria.getAccountIds(), args));
        }

        // A start or end time of zero or below leaves that side open, and both bounds are
        // inclusive. Bounds go through localToGmt8Millis because insertTransaction and
        // updateTransaction store tradeTime shifted that way.
        if (criteria.getStartTime() > 0) {
            args.add(String.valueOf(TimeZoneUtil.localToGmt8Millis(criteria.getStartTime())));
            whereClause.append(" AND trans.tradeTime >= ? ");
        }

        if (criteria.getEndTime() > 0) {
            args.add(String.valueOf(TimeZoneUtil.localToGmt8Millis(criteria.getEndTime())));
            whereClause.append(" AND trans.tradeTime <= ? ");
        }

        // The book id list is written twice, once per account side, so args receives each id
        // twice. For book ids [3, 4] the fragment is "(trans.buyerAccountPOID IN (?,?) OR
        // trans.sellerAccountPOID IN (?,?))", with args "3","4","3","4". A row matches if either
        // of its accounts is in the set, and an empty array adds no restriction.
        if (criteria.getBookIds().length > 0) {
            whereClause.append(" AND (");
            whereClause.append(" trans.buyerAccountPOID IN ");
            whereClause.append(buildLongPlaceholders(criteria.getBookIds(), args));
            whereClause.append(" OR ");
            whereClause.append(" trans.sellerAccountPOID IN ");
            whereClause.append(buildLongPlaceholders(criteria.getBookIds(), args));
            whereClause.append(") ");

        }

        // When both lists are given, a row matches if its category's parent is a tag, or if its
        // category is a listed member whose parent is not a tag. The tag list is bound twice, so
        // for tags [10] and members [21, 22] args gains "10", "21", "22", "10" in that order. A
        // null or empty list drops through to the single-list branches below; with neither list
        // present, no category filter is added.
        if (criteria.getTagIds() != null && criteria.getTagIds().length > 0
                && criteria.getMemberIds() != null && criteria.getMemberIds().length > 0) {
            whereClause.append(" AND ( ");
            whereClause.append("     category.parentCategoryPOID IN " + buildLongPlaceholders(criteria.getTagIds(), args));
            whereClause.append("     OR ( ");
            whereClause.append("         category.categoryPOID IN " + buildLongPlaceholders(criteria.getMemberIds(), args));
            whereClause.append("         AND category.parentCategoryPOID NOT IN " + buildLongPlaceholders(criteria.getTagIds(), args));
            whereClause.append("     )");
            whereClause.append(" ) ");
        } else if (criteria.getTagIds() != null && criteria.getTagIds().length > 0) {
            whereClause.append(" AND category.parentCategoryPOID IN " + buildLongPlaceholders(criteria.getTagIds(), args));
        } else if (criteria.getMemberIds() != null && criteria.getMemberIds().length > 0) {
            whereClause.append(" AND category.categoryPOID IN " + buildLongPlaceholders(criteria.getMemberIds(), args));
        }

        // The keyword string is bound as an inclusive lower bound on tradeMoney, and below it the
        // category string as an inclusive upper bound. Both stay strings in args, and a null or
        // empty value skips its bound.
        if (!TextUtils.isEmpty(criteria.getKeyword())) {
            whereClause.append(" AND trans.tradeMoney >= ? ");
            args.add(criteria.getKeyword());
        }

        if (!TextUtils.isEmpty(criteria.getCategory())) {
            whereClause.append(" AND trans.tradeMoney <= ? ");
            args.add(criteria.getCategory());
        }

        // 搜索字符串
        String searchText = criteria.getNote();
        // The note text is matched as a substring against the amount, the memo, the category name,
        // the parent category name and both account names, and a hit in any one keeps the row.
        // Unlike the other filters it is pasted into the SQL rather than bound, so it goes through
        // escapeLikePattern first, and each LIKE declares '/' as its escape character to match.
        if (!TextUtils.isEmpty(searchText)) {
            searchText = escapeLikePattern(searchText);
            whereClause.append(" AND (trans.tradeMoney LIKE '%" + searchText + "%' ESCAPE '/' ");
            whereClause.append(" OR trans.memo LIKE '%" + searchText + "%' ESCAPE '/' ");
            whereClause.append(" OR category.name LIKE '%" + searchText + "%' ESCAPE '/' ");
            whereClause.append(" OR firstLevelCategory.name LIKE '%" + searchText + "%' ESCAPE '/' ");
            whereClause.append(" OR buyerAccount.name LIKE '%" + searchText + "%' ESCAPE '/' ");
            whereClause.append(" OR sellerAccount.name LIKE '%" + searchText + "%' ESCAPE '/' ");
            whereClause.append(") ");
        }
        // Returns an empty string when no filter applies, which leaves the caller's statement
        // unchanged.
        return whereClause.toString();
    }

    /**
     * Writes one "?" per value, comma-separated, inside parentheses, and appends each value as a
     * decimal string to args in the same order; [2, 5, 9] yields "(?,?,?)" and args "2","5","9".
     * An empty array would give "()", so buildFilterClause checks the length before calling.
     */
    private String buildIntPlaceholders(int[] values, List<String> args) {
        StringBuilder sb = new StringBuilder("(");
        for (int i = 0; i < values.length; i++) {
            sb.append("?");
            if (i < values.length - 1) {
                sb.append(",");
            }
            // Add the value to the list of arguments
            args.add(String.valueOf(values[i]));
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Works the same as buildIntPlaceholders, for the long book, tag and member ids.
     */
    private String buildLongPlaceholders(long[] values, List<String> args) {
        StringBuilder sb = new StringBuilder("(");
        for (int i = 0; i < values.length; i++) {
            sb.append("?");
            if (i < values.length - 1) {
                sb.append(",");
            }
            // Add the value to the list of arguments
            args.add(String.valueOf(values[i]));
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * " IN (x,y,z)"
     */
    private void appendInClause(final List<Long> ids, final StringBuilder sb) {
        // Writes the ids straight into the SQL text instead of binding them, each followed by a
        // comma; the last comma is then overwritten, so [4, 8] becomes " IN (4,8)".
        sb.append(" IN (");
        for (final Long id : ids) {
            sb.append(id);
            sb.append(',');
        }
        // The list must be non-empty for this overwrite to close the list; deleteByIds checks
        // isEmpty before calling.
        sb.setCharAt(sb.length() - 1, ')');
    }

    /**
     * 将query的结果读进对象
     */
    private Transaction readTransaction(Cursor cursor) {

        // Looks up every column by its alias, so each query whose cursor is passed here must
        // select exactly these aliases (transId, transCurrency, buyerAccountGroupId and the rest).
        // getColumnIndex returns -1 for an alias that is missing from the SELECT.
        long transId = cursor.getLong(cursor.getColumnIndex("transId"));
        int transType = cursor.getInt(cursor.getColumnIndex("transType"));
        long transTime = cursor.getLong(cursor.getColumnIndex("transTime"));
        String transRelation = cursor.getString(cursor.getColumnIndex("transRelation"));
        String transPhotoName = cursor.getString(cursor.getColumnIndex("transPhotoName"));
        String transMemo = cursor.getString(cursor.getColumnIndex("transMemo"));
        long transCreateTime = cursor.getLong(cursor.getColumnIndex("createTime"));
        long transUpdateTime = cursor.getLong(cursor.getColumnIndex("transUpdateTime"));
        String sourceKey = cursor.getString(cursor.getColumnIndex("transSourceKey"));
        String ffrom = cursor.getString(cursor.getColumnIndex("ffrom"));
        // transMoney is the raw amount in the row's own currency. transCurrencyMoney is that
        // amount times the joined rate, or the amount itself when no rate row matched; an amount
        // of 20 at a rate of 6.5 gives 130.
        double transMoney = cursor.getDouble(cursor.getColumnIndex("transMoney"));
        String currencyCode = cursor.getString(cursor.getColumnIndex("transCurrency"));
        double cnyMoney = cursor.getDouble(cursor.getColumnIndex("transCurrencyMoney"));

        long buyerAccountId = cursor.getLong(cursor.getColumnIndex("buyerAccountId"));
        String buyerAccountName = cursor.getString(cursor.getColumnIndex("buyerAccountName"));
        int buyerAccountGroupId = cursor.getInt(cursor.getColumnIndex("buyerAccountGroupId"));
        String buyerAccountCurrency = cursor.getString(cursor.getColumnIndex("buyerAccountCurrencyType"));
        String buyerAccountIconName = cursor.getString(cursor.getColumnIndex("buyerAccountIconName"));

        long sellerAccountId = cursor.getLong(cursor.getColumnIndex("sellerAccountId"));
        String sellerAccountName = cursor.getString(cursor.getColumnIndex("sellerAccountName"));
        int sellerAccountGroupId = cursor.getInt(cursor.getColumnIndex("sellerAccountGroupId"));
        String sellerAccountCurrency = cursor.getString(cursor.getColumnIndex("sellerAccountCurrencyType"));
        String sellerAccountIconName = cursor.getString(cursor.getColumnIndex("sellerAccountIconName"));

        long categoryId = cursor.getLong(cursor.getColumnIndex("categoryId"));
        String categoryName = cursor.getString(cursor.getColumnIndex("categoryName"));
        String categoryIconName= cursor.getString(cursor.getColumnIndex("categoryIconName"));
        long categoryParentId= cursor.getLong(cursor.getColumnIndex("categoryParentId"));
        int categoryType= cursor.getInt(cursor.getColumnIndex("categoryType"));

        // The Account and Category objects are built only from the joined columns, not loaded
        // separately, so they carry just the fields selected here. They are created even when the
        // left join found no matching account or category row.
        Account buyerAccount = new Account();
        buyerAccount.setId(buyerAccountId);
        buyerAccount.setName(buyerAccountName);
        buyerAccount.setCurrencyType(buyerAccountCurrency);
        // The group object is looked up in AccountGroupCache by the stored group id rather than
        // read from the query.
        buyerAccount.setAccountGroup(AccountGroupCache.getGroupById(buyerAccountGroupId));
        buyerAccount.setIconName(buyerAccountIconName);

        Account sellerAccount = new Account();
        sellerAccount.setId(sellerAccountId);
        sellerAccount.setName(sellerAccountName);
        sellerAccount.setCurrencyType(sellerAccountCurrency);
        sellerAccount.setAccountGroup(AccountGroupCache.getGroupById(sellerAccountGroupId));
        sellerAccount.setIconName(sellerAccountIconName);

        // categoryParentId is the same parent link that the tag filter in buildFilterClause
        // matches against.
        Category transCategory=new Category();
        transCategory.setId(categoryId);
        transCategory.setName(categoryName);
        transCategory.setIconName(categoryIconName);
        transCategory.setType(categoryType);
        transCategory.setParentId(categoryParentId);

        Transaction transaction = new Transaction();
        transaction.setBuyerAccount(buyerAccount);
        transaction.setSellerAccount(sellerAccount);
        transaction.setCategory(transCategory);
        transaction.setId(transId);
        transaction.setType(transType);
        // Undoes the GMT+8 shift applied on write, so callers see tradeTime in local time again.
        // createdTime and lastUpdateTime are passed through as stored, because writes set them
        // from currentTimeMillis without a shift.
        transaction.setTradeTime(TimeZoneUtil.gmt8ToLocalMillis(transTime));
        transaction.setRelation(transRelation);
        transaction.setPhotoName(transPhotoName);
        transaction.setMemo(transMemo);
        transaction.setCreatedTime(transCreateTime);
        transaction.setLastUpdateTime(transUpdateTime);
        transaction.setSourceKey(sourceKey);
        transaction.setFfrom(ffrom);
        transaction.setTradeMoney(transMoney);
        transaction.setCurrencyCode(currencyCode);
        transaction.setCurrencyMoney(cnyMoney);
        // The transaction is marked foreign when its currency (the buyer's for types 0 and 3, the
        // seller's otherwise) differs from IdentifierUtil.getCurrencyCode(). TextUtils.equals
        // treats two nulls as equal and a single null as different.
        transaction.setForeignCurrency(!TextUtils.equals(IdentifierUtil.getCurrencyCode(), currencyCode));
        return transaction;
    }

    /**
     * The slash is doubled first, so the slashes added later for "%" and "_" are not doubled
     * again. The single quote is doubled because the result is pasted inside a quoted SQL literal.
     * For the input 5%_a/b' the output is 5/%/_a//b''.
     */
    private static String escapeLikePattern(String likePattern) {
        likePattern = likePattern.replace("/", "//")
                .replace("'", "''")
                .replace("%", "/%")
                .replace("_", "/_");
        return likePattern;
    }

    /**
     * 统计指定时间范围内的总支出，只计算用户指定的账本和分类中的支出账户，其中无效的币种汇率将当作1.0来计算
     */
    public double sumPayout(QueryCriteria criteria) {

        // Returns 0 without querying when the criteria have neither category list, or lack book or
        // account ids. A criteria with no category list therefore yields 0, not a total over all
        // categories, and buildFilterClause never sees a null book or account array.
        if ((criteria.getTagIds() == null && criteria.getMemberIds() == null)
                || criteria.getBookIds() == null
                || criteria.getAccountIds() == null) {
            return 0;
        }

        // Stays empty until buildFilterClause fills it, because the statement text before the
        // filter has no placeholders.
        List<String> args = new ArrayList<>();

        StringBuilder queryStringBuilder = new StringBuilder();
        // Sums the tradeMoney of type 0 rows, each multiplied by the rate of its buyer account's
        // currency; a payout of 100 at a rate of 6.5 contributes 650. The category and
        // firstLevelCategory joins feed nothing into the SELECT; they are present because the
        // filter text may reference them.
        queryStringBuilder.append("SELECT ")
                .append("sum((case when e.rate is null then 1 else e.rate end) * trans.tradeMoney) AS totalPayout ")
                .append("FROM t_transaction AS trans ")
                // attach buyerAccount
                .append(" LEFT JOIN t_account AS buyerAccount ")
                .append(" ON trans.buyerAccountPOID = buyerAccount.accountPOID ")
                // attach sellerAccount
                .append(" LEFT JOIN t_account AS sellerAccount ")
                .append(" ON trans.sellerAccountPOID = sellerAccount.accountPOID ")
                // attach category table
                .append(" LEFT JOIN t_category AS category ")
                .append(" ON trans.categoryPOID = category.categoryPOID ")
                // category first
                .append(" LEFT JOIN t_category AS firstLevelCategory ")
                .append(" ON (category.parentCategoryPOID = firstLevelCategory.categoryPOID) ")
                // attach exchange table
                .append(" LEFT JOIN t_exchange AS e ")

                .append(" ON ( ")
                .append(" (case ")
                .append("   when trans.type=0 or trans.type=3 then buyerAccount.currencyType ")
                .append("   else sellerAccount.currencyType ")
                .append("   end) ")
                .append(" = e.sell) ")

                .append(" WHERE ")
                .append(" trans.type = 0 ")

                .append(buildFilterClause(criteria, args, false));

        // Stays 0 if the cursor has no row.
        double payoutSum = 0;
        Cursor cursor = null;

        try {
            // The args list is turned into an array in the order its values were added, which
            // matches the order of "?" in the SQL.
            cursor = rawQuery2(queryStringBuilder.toString(), args.toArray(new String[args.size()]));
            // An aggregate without GROUP BY yields a single row, so this loop reads the total
            // once. If no row passes the filter, the sum column is NULL.
            while (cursor.moveToNext()) {
                payoutSum = cursor.getDouble(cursor.getColumnIndex("totalPayout"));
            }
        } finally {
            closeCursor(cursor);
        }
        return payoutSum;
    }

    /**
     * 统计指定账户在指定时间范围内的总转入，只计算用户指定的分类中的转账，其中无效的币种汇率将当作1.0来计算
     */
    public double sumInflow(QueryCriteria criteria, long accountId) {

        // Unlike sumPayout, a criteria with no tag or member ids still runs here with no category
        // restriction, because buildFilterClause null-checks those two lists itself.
        if ((criteria.getBookIds() == null)
                || criteria.getAccountIds() == null) {
            return 0;
        }

        List<String> args = new ArrayList<>();
        // Added before the filter values because its "?" sits in the SELECT's CASE, which comes
        // before the WHERE clause in the statement.
        args.add(String.valueOf(accountId));

        StringBuilder queryStringBuilder = new StringBuilder();
        // Counts a row's amount when it is type 1, 8 or 10, or type 2 with the given account as
        // seller; every other row adds 0. A type 2 row of 50 whose seller is accountId adds 50
        // times its rate, while the same row with another seller adds nothing. The WHERE clause
        // does not restrict rows to accountId, so type 1, 8 and 10 rows count for whatever
        // accounts the filter lets through.
        queryStringBuilder.append("SELECT ")
                .append("sum((case when e.rate is null then 1 else e.rate end) * (")
                .append("       CASE")
                .append("           WHEN trans.type = 1 THEN trans.tradeMoney")

                .append("           WHEN (trans.type = 2 AND trans.sellerAccountPOID = ? ) THEN trans.tradeMoney")

                .append("           WHEN trans.type = 8 THEN trans.tradeMoney")

                .append("            WHEN trans.type = 10 THEN trans.tradeMoney")

                .append("       ELSE 0 END ) ) AS totalInflow ")

                .append("FROM t_transaction AS trans ")

                // attach buyerAccount
                .append(" LEFT JOIN t_account AS buyerAccount ")
                .append(" ON trans.buyerAccountPOID = buyerAccount.accountPOID ")

                // attach sellerAccount
                .append(" LEFT JOIN t_account AS sellerAccount ")
                .append(" ON trans.sellerAccountPOID = sellerAccount.accountPOID ")

                // attach category table
                .append(" LEFT JOIN t_category AS category ")
                .append(" ON trans.categoryPOID = category.categoryPOID ")
                // category first
                .append(" LEFT JOIN t_category AS firstLevelCategory ")
                .append(" ON (category.parentCategoryPOID = firstLevelCategory.categoryPOID) ")


                // attach exchange table
                .append(" LEFT JOIN t_exchange AS e ")
                .append(" ON ( ")
                .append(" (case ")
                .append("   when trans.type=0 or trans.type=3 then buyerAccount.currencyType ")
                .append("   else sellerAccount.currencyType ")
                .append("   end) ")
                .append(" = e.sell) ")

                .append(" WHERE 1=1 ")

                .append(buildFilterClause(criteria, args, true));

        double inFlowSum = 0;

        Cursor c = null;
        try {
            // In args the filter values follow the account id, in the order buildFilterClause
            // wrote their placeholders.
            c = rawQuery2(queryStringBuilder.toString(), args.toArray(new String[args.size()]));
            while (c.moveToNext()) {
                inFlowSum = c.getDouble(c.getColumnIndex("totalInflow"));
            }
        } finally {
            closeCursor(c);
        }
        return inFlowSum;
    }

    /**
     * 统计指定时间范围内的总收入，只计算用户指定的账本和分类中的收入账户，其中无效的币种汇率将当作1.0来计算
     */
    public double sumIncome(QueryCriteria criteria) {

        // Uses the same guard as sumPayout: a criteria with neither category list, or without book
        // or account ids, yields 0.
        if ((criteria.getTagIds() == null && criteria.getMemberIds() == null)
                || criteria.getBookIds() == null
                || criteria.getAccountIds() == null) {
            return 0;
        }

        List<String> args = new ArrayList<>();

        StringBuilder queryStringBuilder = new StringBuilder();
        // Identical to the payout query except for trans.type = 1; for type 1 rows the rate
        // follows the seller account's currency.
        queryStringBuilder.append("SELECT ")
                .append("sum((case when e.rate is null then 1 else e.rate end) * trans.tradeMoney) AS totalIncome ")
                .append("FROM t_transaction AS trans ")
                // attach buyerAccount
                .append(" LEFT JOIN t_account AS buyerAccount ")
                .append(" ON trans.buyerAccountPOID = buyerAccount.accountPOID ")
                // attach sellerAccount
                .append(" LEFT JOIN t_account AS sellerAccount ")
                .append(" ON trans.sellerAccountPOID = sellerAccount.accountPOID ")
                // attach category table
                .append(" LEFT JOIN t_category AS category ")
                .append(" ON trans.categoryPOID = category.categoryPOID ")
                // category first
                .append(" LEFT JOIN t_category AS firstLevelCategory ")
                .append(" ON (category.parentCategoryPOID = firstLevelCategory.categoryPOID) ")
                // attach exchange table
                .append(" LEFT JOIN t_exchange AS e ")
                .append(" ON ( ")
                .append(" (case ")
                .append("   when trans.type=0 or trans.type=3 then buyerAccount.currencyType ")
                .append("   else sellerAccount.currencyType ")
                .append("   end) ")
                .append(" = e.sell) ")
                .append(" WHERE ")
                .append(" trans.type = 1 ")
                .append(buildFilterClause(criteria, args, false));

        double incomeSum = 0;
        Cursor cursor = null;

        try {
            cursor = rawQuery2(queryStringBuilder.toString(), args.toArray(new String[args.size()]));
            while (cursor.moveToNext()) {
                incomeSum = cursor.getDouble(cursor.getColumnIndex("totalIncome"));
            }
        } finally {
            closeCursor(cursor);
        }
        return incomeSum;
    }

    /**
     * 统计指定账户在指定时间范围内的总转出，只计算用户指定的分类中的转账，其中无效的币种汇率将当作1.0来计算
     */
    public double sumOutflow(QueryCriteria criteria, long accountId) {

        // As in sumInflow, only book and account ids are required here.
        if ((criteria.getBookIds() == null)
                || criteria.getAccountIds() == null) {
            return 0;
        }

        List<String> args = new ArrayList<>();
        // Comes first in args because its "?" appears in the CASE, before the filter's
        // placeholders.
        args.add(String.valueOf(accountId));

        StringBuilder queryStringBuilder = new StringBuilder();
        // Adds a row's amount for types 0 and 9, and for type 3 only when accountId is the buyer;
        // a type 3 row of 80 from another buyer adds 0. Type 0 and type 3 amounts are converted at
        // the buyer currency's rate, type 9 amounts at the seller currency's rate.
        queryStringBuilder.append("SELECT ")
                .append("sum((case when e.rate is null then 1 else e.rate end) * (")
                .append("       CASE")
                .append("           WHEN trans.type = 0 THEN trans.tradeMoney")
                .append("           WHEN (trans.type = 3 AND trans.buyerAccountPOID = ? ) THEN trans.tradeMoney")
                .append("           WHEN trans.type = 9 THEN trans.tradeMoney")
                .append("       ELSE 0 END ) ) AS totalOutflow ")
                .append("FROM t_transaction AS trans ")

                // attach buyerAccount
                .append(" LEFT JOIN t_account AS buyerAccount ")
                .append(" ON trans.buyerAccountPOID = buyerAccount.accountPOID ")

                // attach sellerAccount
                .append(" LEFT JOIN t_account AS sellerAccount ")
                .append(" ON trans.sellerAccountPOID = sellerAccount.accountPOID ")

                // attach category table
                .append(" LEFT JOIN t_category AS category ")
                .append(" ON trans.categoryPOID = category.categoryPOID ")
                // category first
                .append(" LEFT JOIN t_category AS firstLevelCategory ")
                .append(" ON (category.parentCategoryPOID = firstLevelCategory.categoryPOID) ")


                // attach exchange table
                .append(" LEFT JOIN t_exchange AS e ")
                .append(" ON ( ")
                .append(" (case ")
                .append("   when trans.type=0 or trans.type=3 then buyerAccount.currencyType ")
                .append("   else sellerAccount.currencyType ")
                .append("   end) ")
                .append(" = e.sell) ")

                .append(" WHERE 1=1 ")

                .append(buildFilterClause(criteria, args, true));

        double outFlowSum = 0;

        Cursor c = null;
        try {
            c = rawQuery2(queryStringBuilder.toString(), args.toArray(new String[args.size()]));
            while (c.moveToNext()) {
                outFlowSum = c.getDouble(c.getColumnIndex("totalOutflow"));
            }
        } finally {
            closeCursor(c);
        }
        return outFlowSum;
    }

    public List<Transaction> findByRelation(String relation) {

        // Returns null rather than an empty list for a null or empty relation, so callers cannot
        // assume a list comes back.
        if (TextUtils.isEmpty(relation)) {
            return null;
        }

        List<Transaction> transactions = new ArrayList<>();
        // Uses the same select list and joins as queryTransactions, without firstLevelCategory,
        // restricted to rows sharing one relation value. There is no ORDER BY, so rows come back
        // in whatever order SQLite yields.
        String sql = "SELECT trans.transactionPOID AS transId, "
                + "trans.type AS transType, "
                + "trans.tradeTime AS transTime, "
                + "trans.relation AS transRelation, "
                + "trans.photoName AS transPhotoName, "
                + "trans.memo AS transMemo, "
                + "trans.createdTime AS createTime, "
                + "trans.lastUpdateTime AS transUpdateTime, "
                + "trans.sourceKey AS transSourceKey, "
                + "trans.ffrom AS ffrom, "
                + "trans.tradeMoney AS transMoney, "
                + " (case   "
                + " when trans.type=0 or trans.type=3 then buyerAccount.currencyType "
                + " else sellerAccount.currencyType "
                + " end) "
                + " AS transCurrency, "
                + " (case when exchange.rate is null then 1 else exchange.rate end) * trans.tradeMoney "
                + " AS transCurrencyMoney, "

                // buyerAccount
                + "buyerAccount.accountPOID AS buyerAccountId, "
                + "buyerAccount.name AS buyerAccountName, "
                + "buyerAccount.accountGroupPOID AS buyerAccountGroupId, "
                + "buyerAccount.currencyType AS buyerAccountCurrencyType, "
                + "buyerAccount.iconName AS buyerAccountIconName, "
                // sellerAccount
                + "sellerAccount.accountPOID AS sellerAccountId, "
                + "sellerAccount.name AS sellerAccountName, "
                + "sellerAccount.accountGroupPOID AS sellerAccountGroupId, "
                + "sellerAccount.currencyType AS sellerAccountCurrencyType, "
                + "sellerAccount.iconName AS sellerAccountIconName, "

                // category
                + "category.categoryPOID AS categoryId, "
                + "category.name AS categoryName, "
                + "category.iconName AS categoryIconName, "
                + "category.parentCategoryPOID AS categoryParentId, "
                + "category.type AS categoryType "

                + "FROM t_transaction AS trans "

                // attach buyerAccount
                + " LEFT JOIN t_account AS buyerAccount "
                + " ON trans.buyerAccountPOID = buyerAccount.accountPOID "
                // attach sellerAccount
                + " LEFT JOIN t_account AS sellerAccount "
                + " ON trans.sellerAccountPOID = sellerAccount.accountPOID "

                // attach category table
                + " LEFT JOIN t_category AS category "
                + " ON trans.categoryPOID = category.categoryPOID "
                // attach exchange table
                + " LEFT JOIN t_exchange AS exchange "
                + " ON ( "
                + " (case "
                + "   when trans.type=0 or trans.type=3 then buyerAccount.currencyType "
                + "   else sellerAccount.currencyType "
                + "   end) "
                + " = exchange.sell) "
                + " WHERE trans.relation = ? ";


        Cursor cursor = null;

        try {
            // The relation is bound, not pasted into the SQL, so any text in it is matched
            // literally.
            cursor = rawQuery2(sql, new String[]{relation});
            while (cursor.moveToNext()) {
                Transaction transaction = readTransaction(cursor);
                transactions.add(transaction);
            }
        } finally {
            closeCursor(cursor);
        }
        return transactions;
    }

    /**
     * Keeps the photo the same across linked rows: if the transaction has a non-empty relation,
     * every row with that relation gets the new photo name; otherwise only this row does. Neither
     * branch changes lastUpdateTime or ffrom.
     */
    public void updatePhotoName(long transactionId, String photoName) {
        String relation = queryString("select relation from t_transaction where transactionPOID = " + transactionId);

        //有关联的就修改关联的流水
        if (!TextUtils.isEmpty(relation)) {
            String sql = "update t_transaction set photoName=? where relation=?";
            execSql(sql, new String[]{photoName, relation});
        } else {
            String sql = "update t_transaction set photoName=? where transactionPOID=?";
            execSql(sql, new String[]{photoName, Long.toString(transactionId)});
        }
    }

    /**
     * Runs one UPDATE per id, with both numbers written into the SQL, and an empty list does
     * nothing. Only categoryPOID changes; unlike updateTransaction, lastUpdateTime and ffrom keep
     * their old values.
     */
    public void updateCategory(List<Long> transactionIds, long categoryId) {
        for (long transId : transactionIds) {
            execSql("UPDATE t_transaction SET categoryPOID = " + categoryId + " WHERE transactionPOID = " + transId);
        }
    }

    /**
     * 统计指定时间范围内的总支出和总收入，其中无效的币种汇率将当作1.0来计算
     */
    public Pair<Double, Double> getPayoutAndIncome(long startTime, long endTime) {

        // Sums payouts (type 0, buyer account currency) and incomes (type 1, seller account
        // currency) in one row. The two single-row aggregates are joined with no ON condition, and
        // a NULL sum becomes 0. The time bounds are shifted to GMT+8 before binding, as in
        // buildFilterClause.
        StringBuilder queryStringBuilder = new StringBuilder();
        queryStringBuilder.append("SELECT")
                .append(" (case when b.payoutAmount is null then 0 else b.payoutAmount end) AS payoutAmount,")
                .append(" (case when c.incomeAmount is null then 0 else c.incomeAmount  end) AS incomeAmount ")
                .append(" FROM ")
                .append("     (SELECT sum((case when e.rate is null then 1 else e.rate end) * trans.tradeMoney) AS payoutAmount FROM t_transaction AS trans ")
                .append("     LEFT JOIN t_account AS buyerAccount ON trans.buyerAccountPOID = buyerAccount.accountPOID ")
                .append("     LEFT JOIN t_exchange AS e ON  e.sell = buyerAccount.currencyType ")
                .append("     WHERE trans.type = 0 AND trans.tradeTime >= ? AND trans.tradeTime <= ? ) AS b ")
                .append(" LEFT JOIN ")
                .append("     (SELECT sum((case when e.rate is null then 1 else e.rate end) * trans.tradeMoney) AS incomeAmount FROM t_transaction AS trans ")
                .append("     LEFT JOIN t_account AS sellerAccount ON trans.sellerAccountPOID = sellerAccount.accountPOID ")
                .append("     LEFT JOIN t_exchange AS e ON  e.sell = sellerAccount.currencyType ")
                .append("     WHERE trans.type = 1 AND trans.tradeTime >= ? AND trans.tradeTime <= ? ) AS c ");

        // Each bound is converted once and reused, so the payout and income subqueries see
        // identical bounds.
        String gmt8Start = String.valueOf(TimeZoneUtil.localToGmt8Millis(startTime));
        String gmt8End = String.valueOf(TimeZoneUtil.localToGmt8Millis(endTime));
        // The order matches the four "?" in the statement: payout start and end, then income start
        // and end.
        String[] args = {gmt8Start, gmt8End, gmt8Start,
                gmt8End};

        Pair<Double, Double> result = null;
        Cursor c = null;
        try {
            c = rawQuery2(queryStringBuilder.toString(), args);
            // The outer select yields one row, and its CASE expressions have already turned NULL
            // sums into 0.
            if (c.moveToFirst()) {
                double payout = c.getDouble(c.getColumnIndex("payoutAmount"));
                double income = c.getDouble(c.getColumnIndex("incomeAmount"));
                result = new Pair<>(payout, income);
            }
        } finally {
            closeCursor(c);
        }
        // Falls back to (0.0, 0.0) if no row was read, so callers never get null; the first value
        // is payout and the second is income.
        return result == null ? new Pair<>(0.0, 0.0) : result;
    }

    /**
     * Returns matching transactions newest first, ordered by tradeTime and then by lastUpdateTime
     * for equal trade times; a max of 0 or less returns every match.
     */
    public List<Transaction> queryTransactions(QueryCriteria criteria, int max) {

        // Returns an empty list, not null, when the criteria have neither category list or lack
        // book or account ids.
        if ((criteria.getTagIds() == null && criteria.getMemberIds() == null)
                || criteria.getBookIds() == null
                || criteria.getAccountIds() == null) {
            return new ArrayList<>(0);
        }

        List<String> args = new ArrayList<>();
        StringBuilder queryStringBuilder = new StringBuilder();
        queryStringBuilder.append("SELECT trans.transactionPOID AS transId, ")
                .append("trans.type AS transType, ")
                .append("trans.tradeTime AS transTime, ")
                .append("trans.relation AS transRelation, ")
                .append("trans.photoName AS transPhotoName, ")
                .append("trans.memo AS transMemo, ")
                .append("trans.createdTime AS createTime, ")
                .append("trans.lastUpdateTime AS transUpdateTime, ")
                .append("trans.sourceKey AS transSourceKey, ")
                .append("trans.ffrom AS ffrom, ")
                .append("trans.tradeMoney AS transMoney, ")
                .append(" (case   ")
                .append(" when trans.type=0 or trans.type=3 then buyerAccount.currencyType ")
                .append(" else sellerAccount.currencyType ")
                .append(" end) ")
                .append(" AS transCurrency, ")
                .append(" (case when exchange.rate is null then 1 else exchange.rate end) * trans.tradeMoney ")
                .append(" AS transCurrencyMoney, ")

                // buyerAccount
                .append("buyerAccount.accountPOID AS buyerAccountId, ")
                .append("buyerAccount.name AS buyerAccountName, ")
                .append("buyerAccount.accountGroupPOID AS buyerAccountGroupId, ")
                .append("buyerAccount.currencyType AS buyerAccountCurrencyType, ")
                .append("buyerAccount.iconName AS buyerAccountIconName, ")
                // sellerAccount
                .append("sellerAccount.accountPOID AS sellerAccountId, ")
                .append("sellerAccount.name AS sellerAccountName, ")
                .append("sellerAccount.accountGroupPOID AS sellerAccountGroupId, ")
                .append("sellerAccount.currencyType AS sellerAccountCurrencyType, ")
                .append("sellerAccount.iconName AS sellerAccountIconName, ")

                // category
                .append("category.categoryPOID AS categoryId, ")
                .append("category.name AS categoryName, ")
                .append("category.iconName AS categoryIconName, ")
                .append("category.parentCategoryPOID AS categoryParentId, ")
                .append("category.type AS categoryType ")

                .append("FROM t_transaction AS trans ")

                // attach buyerAccount
                .append(" LEFT JOIN t_account AS buyerAccount ")
                .append(" ON trans.buyerAccountPOID = buyerAccount.accountPOID ")

                // attach sellerAccount
                .append(" LEFT JOIN t_account AS sellerAccount ")
                .append(" ON trans.sellerAccountPOID = sellerAccount.accountPOID ")

                // attach category table
                .append(" LEFT JOIN t_category AS category ")
                .append(" ON trans.categoryPOID = category.categoryPOID ")

                // attach exchange table
                .append(" LEFT JOIN t_exchange AS exchange ")

                .append(" ON ( ")
                .append(" (case ")
                .append("   when trans.type=0 or trans.type=3 then buyerAccount.currencyType ")
                .append("   else sellerAccount.currencyType ")
                .append("   end) ")
                .append(" = exchange.sell) ");

        // category first
        queryStringBuilder.append(" LEFT JOIN t_category AS firstLevelCategory ")
                .append(" ON (category.parentCategoryPOID = firstLevelCategory.categoryPOID) ");

        // "1=1" gives the filter's leading " AND " a condition to attach to, even when no other
        // filter applies.
        queryStringBuilder.append(" WHERE 1=1 ")
                .append(buildFilterClause(criteria, args, true))
                .append(" ORDER BY trans.tradeTime desc, trans.lastUpdateTime desc ");

        // The LIMIT value is bound last because its "?" is the last one in the statement; for a
        // max of 20, args ends with "20".
        if (max > 0) {
            queryStringBuilder.append(" LIMIT ? ");
            args.add(String.valueOf(max));
        }

        // Each row becomes a Transaction through readTransaction, which relies on the aliases
        // selected above.
        List<Transaction> transactions = new ArrayList<>();
        Cursor cursor = null;

        try {
            cursor = rawQuery2(queryStringBuilder.toString(), args.toArray(new String[args.size()]));
            while (cursor.moveToNext()) {
                Transaction transaction = readTransaction(cursor);
                transactions.add(transaction);
            }
        } finally {
            closeCursor(cursor);
        }
        return transactions;
    }

    /**
     * 获得重复流水
     */
    public List<Long> findDuplicateIds() {
        // Picks rows whose sourceKey occurs more than once and whose createdTime differs from the
        // earliest createdTime of every duplicated group. For key A with rows created at 100, 200
        // and 300, the ids of the 200 and 300 rows are returned. The min list spans all duplicated
        // groups, so a row is also left out when its createdTime equals another group's earliest
        // time. Rows tied at a group's earliest time are all left out.
        String sql = " select transactionPOID from t_transaction where sourceKey in (SELECT sourceKey FROM t_transaction group by sourceKey having count(sourceKey)  > 1) " +
                " and createdTime not in (SELECT min(createdTime) FROM t_transaction group by sourceKey having count(sourceKey)  > 1)";
        List<Long> ids = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = rawQuery2(sql, null);
            while (cursor.moveToNext()) {
                // Column 0 is transactionPOID, the only column selected.
                long transId = cursor.getLong(0);
                ids.add(transId);
            }
        } finally {
            closeCursor(cursor);
        }
        return ids;
    }

    /**
     * 获得未关联分类的流水
     */
    public Map<String, List<Long>> groupUncategorizedIds() {
        // Matches payout and income rows (types 0 and 1) whose categoryPOID has no row in
        // t_category. This includes the 0 stored when a transaction is written without a category,
        // unless a category with id 0 exists.
        String sql = "SELECT transactionPOID, type FROM t_transaction where type in (0, 1) and categoryPOID not in (SELECT categoryPOID FROM t_category) ";
        Map<String, List<Long>> result = new HashMap<>();
        Cursor c = null;
        try {
            c = rawQuery2(sql, null);
            while (c.moveToNext()) {
                long transactionId = c.getLong(c.getColumnIndex("transactionPOID"));
                int tradeType = c.getInt(c.getColumnIndex("type"));
                // Rows go under "payout" for type 0 and "income" for type 1. A key is added only
                // with its first id, so the map can be empty but never holds an empty list.
                if (tradeType == 0) {
                    List<Long> ids = result.get("payout");
                    if (ids == null) {
                        ids = new ArrayList<>();
                        ids.add(transactionId);
                        result.put("payout", ids);
                    } else {
                        ids.add(transactionId);
                    }
                } else if (tradeType == 1) {
                    List<Long> ids = result.get("income");
                    if (ids == null) {
                        ids = new ArrayList<>();
                        ids.add(transactionId);
                        result.put("income", ids);
                    } else {
                        ids.add(transactionId);
                    }
                }
            }
        } finally {
            closeCursor(c);
        }
        return result;
    }


    /**
     * 统计符合条件的收入流水中的最大金额和最小金额，其中无效的币种汇率将当作1.0来计算
     */
    public Pair<Double, Double> getIncomeRange(QueryCriteria criteria) {
        // One shared Double serves both fallback values; (zero, zero) is returned when the guard
        // fails or no row is read.
        Double zero = 0.0;

        if ((criteria.getTagIds() == null && criteria.getMemberIds() == null)
                || criteria.getBookIds() == null
                || criteria.getAccountIds() == null) {
            return new Pair<>(zero, zero);
        }

        List<String> args = new ArrayList<>();

        StringBuilder queryStringBuilder = new StringBuilder();
        // Takes the max and min of the converted amounts of type 1 rows. An income of 10 at a rate
        // of 6.5 and one of 100 with no rate row give a max of 100 and a min of 65.
        queryStringBuilder.append("SELECT")
                .append(" max((case when e.rate is null then 1 else e.rate end) * trans.tradeMoney) AS maxIncome, ")
                .append(" min((case when e.rate is null then 1 else e.rate end) * trans.tradeMoney) AS minIncome ")
                .append(" FROM t_transaction AS trans ")
                // attach buyerAccount
                .append(" LEFT JOIN t_account AS buyerAccount ")
                .append(" ON trans.buyerAccountPOID = buyerAccount.accountPOID ")
                // attach sellerAccount
                .append(" LEFT JOIN t_account AS sellerAccount ")
                .append(" ON trans.sellerAccountPOID = sellerAccount.accountPOID ")
                // attach category table
                .append(" LEFT JOIN t_category AS category ")
                .append(" ON trans.categoryPOID = category.categoryPOID ")
                // category first
                .append(" LEFT JOIN t_category AS firstLevelCategory ")
                .append(" ON (category.parentCategoryPOID = firstLevelCategory.categoryPOID) ")
                // attach exchange table
                .append(" LEFT JOIN t_exchange AS e ")
                .append(" ON ( ")
                .append(" (case ")
                .append("   when trans.type=0 or trans.type=3 then buyerAccount.currencyType ")
                .append("   else sellerAccount.currencyType ")
                .append("   end) ")
                .append(" = e.sell) ")
                .append(" WHERE ")
                .append(" trans.type = 1 ")
                .append(buildFilterClause(criteria, args, false));

        Pair<Double, Double> result = null;
        Cursor cursor = null;

        try {
            cursor = rawQuery2(queryStringBuilder.toString(), args.toArray(new String[args.size()]));
            // With no matching rows the aggregates are NULL but the row still exists, so this
            // branch still runs and reads those NULL columns.
            if (cursor.moveToNext()) {
                double maxIncome = cursor.getDouble(cursor.getColumnIndex("maxIncome"));
                double minIncome = cursor.getDouble(cursor.getColumnIndex("minIncome"));
                result = new Pair<>(maxIncome, minIncome);
            }
        } finally {
            closeCursor(cursor);
        }
        // The pair is (max, min), in that order.
        return result == null ? new Pair<>(zero, zero) : result;
    }

    /**
     * 统计符合条件的支出流水中的最大金额和最小金额，其中无效的币种汇率将当作1.0来计算
     */
    public Pair<Double, Double> getPayoutRange(QueryCriteria criteria) {
        Double zero = 0.0;

        if ((criteria.getTagIds() == null && criteria.getMemberIds() == null)
                || criteria.getBookIds() == null
                || criteria.getAccountIds() == null) {
            return new Pair<>(zero, zero);
        }

        List<String> args = new ArrayList<>();

        StringBuilder queryStringBuilder = new StringBuilder();
        // Works like getIncomeRange for type 0 rows, whose rate follows the buyer account's
        // currency; the pair is again (max, min).
        queryStringBuilder.append("SELECT")
                .append(" max((case when e.rate is null then 1 else e.rate end) * trans.tradeMoney) AS maxPayout, ")
                .append(" min((case when e.rate is null then 1 else e.rate end) * trans.tradeMoney) AS minPayout ")
                .append(" FROM t_transaction AS trans ")
                // attach buyerAccount
                .append(" LEFT JOIN t_account AS buyerAccount ")
                .append(" ON trans.buyerAccountPOID = buyerAccount.accountPOID ")
                // attach sellerAccount
                .append(" LEFT JOIN t_account AS sellerAccount ")
                .append(" ON trans.sellerAccountPOID = sellerAccount.accountPOID ")
                // attach category table
                .append(" LEFT JOIN t_category AS category ")
                .append(" ON trans.categoryPOID = category.categoryPOID ")
                // category first
                .append(" LEFT JOIN t_category AS firstLevelCategory ")
                .append(" ON (category.parentCategoryPOID = firstLevelCategory.categoryPOID) ")
                // attach exchange table
                .append(" LEFT JOIN t_exchange AS e ")
                .append(" ON ( ")
                .append(" (case ")
                .append("   when trans.type=0 or trans.type=3 then buyerAccount.currencyType ")
                .append("   else sellerAccount.currencyType ")
                .append("   end) ")
                .append(" = e.sell) ")
                .append(" WHERE ")
                .append(" trans.type = 0 ")
                .append(buildFilterClause(criteria, args, false));

        Pair<Double, Double> result = null;
        Cursor cursor = null;

        try {
            cursor = rawQuery2(queryStringBuilder.toString(), args.toArray(new String[args.size()]));
            if (cursor.moveToNext()) {
                double maxPayout = cursor.getDouble(cursor.getColumnIndex("maxPayout"));
                double minPayout = cursor.getDouble(cursor.getColumnIndex("minPayout"));
                result = new Pair<>(maxPayout, minPayout);
            }
        } finally {
            closeCursor(cursor);
        }
        return result == null ? new Pair<>(zero, zero) : result;
    }

    /**
     * Inserts the transaction and returns the id taken from nextIdSeed; insertRow's result is used
     * only to detect failure, where -1 raises DatabaseException.
     */
    public long insertTransaction(Transaction transaction) throws DatabaseException {

        long id = nextIdSeed("t_transaction");

        String sourceKey = transaction.getSourceKey();
        // A caller-supplied sourceKey is kept as is; only a null or empty one is replaced with a
        // generated key.
        if (TextUtils.isEmpty(sourceKey)) {
            sourceKey = generateSourceKey();
        }

        ContentValues values = new ContentValues();
        values.put("transactionPOID", id);
        values.put("type", transaction.getType());
        // A missing buyer, seller or category is stored as id 0 rather than NULL.
        values.put("buyerAccountPOID", transaction.getBuyerAccount() == null ? 0 : transaction.getBuyerAccount().getId());
        values.put("sellerAccountPOID", transaction.getSellerAccount() == null ? 0 : transaction.getSellerAccount().getId());
        // The amount is normalised by MoneyFormatUtil.toScaledBigDecimal and stored as that scaled
        // value's double.
        BigDecimal tradeMoney = MoneyFormatUtil.toScaledBigDecimal(transaction.getTradeMoney());
        values.put("tradeMoney", tradeMoney.doubleValue());
        values.put("categoryPOID", transaction.getCategory() == null ? 0 : transaction.getCategory().getId());
        // Stored shifted to GMT+8; readTransaction and buildFilterClause apply the matching
        // conversions, so tradeTime must always be written through this call.
        values.put("tradeTime", TimeZoneUtil.localToGmt8Millis(transaction.getTradeTime()));
        values.put("relation", transaction.getRelation());
        values.put("photoName", transaction.getPhotoName());
        values.put("memo", transaction.getMemo());
        values.put("createdTime", currentTimeMillis());
        values.put("lastUpdateTime", currentTimeMillis());
        values.put("sourceKey", sourceKey);
        // Marks the row with TransSyncConfig.insertAction, while updateTransaction writes
        // updateAction.
        values.put("ffrom", TransSyncConfig.insertAction);

        long res = insertRow("t_transaction", null, values);
        if (res == -1) {
            throw new DatabaseException("插入流水失败");
        }
        return id;
    }

    /**
     * Returns every transaction filed under exactly this category id, newest first by tradeTime
     * and then lastUpdateTime. Child categories are not included, because only trans.categoryPOID
     * is compared.
     */
    public List<Transaction> findByCategory(long categoryId) {
        String sql = "SELECT trans.transactionPOID AS transId, "
                + "trans.type AS transType, "
                + "trans.tradeTime AS transTime, "
                + "trans.relation AS transRelation, "
                + "trans.photoName AS transPhotoName, "
                + "trans.memo AS transMemo, "
                + "trans.createdTime AS createTime, "
                + "trans.lastUpdateTime AS transUpdateTime, "
                + "trans.sourceKey AS transSourceKey, "
                + "trans.ffrom AS ffrom, "
                + "trans.tradeMoney AS transMoney, "
                + " (case   "
                + " when trans.type=0 or trans.type=3 then buyerAccount.currencyType "
                + " else sellerAccount.currencyType "
                + " end) "
                + " AS transCurrency, "
                + " (case when exchange.rate is null then 1 else exchange.rate end) * trans.tradeMoney "
                + " AS transCurrencyMoney, "

                // buyerAccount
                + "buyerAccount.accountPOID AS buyerAccountId, "
                + "buyerAccount.name AS buyerAccountName, "
                + "buyerAccount.accountGroupPOID AS buyerAccountGroupId, "
                + "buyerAccount.currencyType AS buyerAccountCurrencyType, "
                + "buyerAccount.iconName AS buyerAccountIconName, "
                // sellerAccount
                + "sellerAccount.accountPOID AS sellerAccountId, "
                + "sellerAccount.name AS sellerAccountName, "
                + "sellerAccount.accountGroupPOID AS sellerAccountGroupId, "
                + "sellerAccount.currencyType AS sellerAccountCurrencyType, "
                + "sellerAccount.iconName AS sellerAccountIconName, "

                // category
                + "category.categoryPOID AS categoryId, "
                + "category.name AS categoryName, "
                + "category.iconName AS categoryIconName, "
                + "category.parentCategoryPOID AS categoryParentId, "
                + "category.type AS categoryType "

                + "FROM t_transaction AS trans "

                // attach buyerAccount
                + " LEFT JOIN t_account AS buyerAccount "
                + " ON trans.buyerAccountPOID = buyerAccount.accountPOID "
                // attach sellerAccount
                + " LEFT JOIN t_account AS sellerAccount "
                + " ON trans.sellerAccountPOID = sellerAccount.accountPOID "

                // attach category table
                + " LEFT JOIN t_category AS category "
                + " ON trans.categoryPOID = category.categoryPOID "
                // attach exchange table
                + " LEFT JOIN t_exchange AS exchange "
                + " ON ( "
                + " (case "
                + "   when trans.type=0 or trans.type=3 then buyerAccount.currencyType "
                + "   else sellerAccount.currencyType "
                + "   end) "
                + " = exchange.sell) "
                + " WHERE trans.categoryPOID = ?  "
                + " ORDER BY trans.tradeTime desc, trans.lastUpdateTime desc ";

        List<Transaction> transactions = new ArrayList<>();
        Cursor cursor = null;

        try {
            cursor = rawQuery2(sql, new String[]{String.valueOf(categoryId)});
            while (cursor.moveToNext()) {
                Transaction transaction = readTransaction(cursor);
                transactions.add(transaction);
            }
        } finally {
            closeCursor(cursor);
        }
        return transactions;
    }

    /**
     * Removes every given id in one DELETE, then writes a t_delete row only for the positive ids.
     * For {-5, 7, 9} the statement ends in "IN (-5,7,9)", and t_delete gains rows for 7 and 9. An
     * empty set does nothing.
     */
    public void deleteByIds(final Set<Long> ids) throws DatabaseException {
        final List<Long> syncIds = new ArrayList<>(ids.size());
        final List<Long> noSyncIds = new ArrayList<>();
        // Every id, positive or not, goes into noSyncIds, so that list holds all the ids and
        // drives the DELETE; syncIds holds only the positive ones.
        for (final long id : ids) {
            if (id > 0) {
                syncIds.add(id);
            }
            noSyncIds.add(id);
        }

        // 删除所有流水
        if (!noSyncIds.isEmpty()) {
            // The capacity assumes about 12 characters per id; the builder grows if the ids are
            // longer.
            StringBuilder whereBuilder = new StringBuilder(noSyncIds.size() * 12);
            appendInClause(noSyncIds, whereBuilder);
            // appendInClause writes the ids into the SQL text rather than binding them, so the
            // statement length grows with the size of the set.
            execSql("DELETE FROM t_transaction WHERE transactionPOID" + whereBuilder.toString());
        }

        // 将id大于0的流水记录到t_delete
        if (!syncIds.isEmpty()) {
            // Writes one t_delete row per positive id, each naming t_transaction and stamped with
            // currentTimeMillis(); the result of insertRow is not checked here.
            for (final long id : syncIds) {
                ContentValues cv = new ContentValues();
                cv.put("tableName", "t_transaction");
                cv.put("id", id);
                cv.put("lastUpdateTime", currentTimeMillis());
                insertRow("t_delete", null, cv);
            }
        }
    }

    /**
     * Applies the same rule to a single id: the row is deleted, and the id is recorded in t_delete
     * only if it is positive.
     */
    public void deleteById(long id) throws DatabaseException {
        execSql("DELETE FROM t_transaction WHERE transactionPOID=" + id);
        if (id > 0) {
            ContentValues cv = new ContentValues();
            cv.put("tableName", "t_transaction");
            cv.put("id", id);
            cv.put("lastUpdateTime", currentTimeMillis());
            insertRow("t_delete", null, cv);
        }
    }

    /**
     * Returns the transactions that have the account on either side, newest first by tradeTime and
     * then lastUpdateTime.
     */
    public List<Transaction> findByAccount(long accountId) {
        List<Transaction> transactions = new ArrayList<>();
        String sql = "SELECT trans.transactionPOID AS transId, "
                + "trans.type AS transType, "
                + "trans.tradeTime AS transTime, "
                + "trans.relation AS transRelation, "
                + "trans.photoName AS transPhotoName, "
                + "trans.memo AS transMemo, "
                + "trans.createdTime AS createTime, "
                + "trans.lastUpdateTime AS transUpdateTime, "
                + "trans.sourceKey AS transSourceKey, "
                + "trans.ffrom AS ffrom, "
                + "trans.tradeMoney AS transMoney, "
                + " (case   "
                + " when trans.type=0 or trans.type=3 then buyerAccount.currencyType "
                + " else sellerAccount.currencyType "
                + " end) "
                + " AS transCurrency, "
                + " (case when exchange.rate is null then 1 else exchange.rate end) * trans.tradeMoney "
                + " AS transCurrencyMoney, "

                // buyerAccount
                + "buyerAccount.accountPOID AS buyerAccountId, "
                + "buyerAccount.name AS buyerAccountName, "
                + "buyerAccount.accountGroupPOID AS buyerAccountGroupId, "
                + "buyerAccount.currencyType AS buyerAccountCurrencyType, "
                + "buyerAccount.iconName AS buyerAccountIconName, "
                // sellerAccount
                + "sellerAccount.accountPOID AS sellerAccountId, "
                + "sellerAccount.name AS sellerAccountName, "
                + "sellerAccount.accountGroupPOID AS sellerAccountGroupId, "
                + "sellerAccount.currencyType AS sellerAccountCurrencyType, "
                + "sellerAccount.iconName AS sellerAccountIconName, "
                // category
                + "category.categoryPOID AS categoryId, "
                + "category.name AS categoryName, "
                + "category.iconName AS categoryIconName, "
                + "category.parentCategoryPOID AS categoryParentId, "
                + "category.type AS categoryType "
                + "FROM t_transaction AS trans "

                // attach buyerAccount
                + " LEFT JOIN t_account AS buyerAccount "
                + " ON trans.buyerAccountPOID = buyerAccount.accountPOID "
                // attach sellerAccount
                + " LEFT JOIN t_account AS sellerAccount "
                + " ON trans.sellerAccountPOID = sellerAccount.accountPOID "

                // attach category table
                + " LEFT JOIN t_category AS category "
                + " ON trans.categoryPOID = category.categoryPOID "
                // attach exchange table
                + " LEFT JOIN t_exchange AS exchange "
                + " ON ( "
                + " (case "
                + "   when trans.type=0 or trans.type=3 then buyerAccount.currencyType "
                + "   else sellerAccount.currencyType "
                + "   end) "
                + " = exchange.sell) "

                + " WHERE trans.buyerAccountPOID = ? "
                + "OR trans.sellerAccountPOID = ?  "
                + " ORDER BY trans.tradeTime desc, trans.lastUpdateTime desc ";

        Cursor c = null;
        try {
            // The id is bound twice, once for each "?" in the WHERE clause.
            c = rawQuery2(sql, new String[]{String.valueOf(accountId), String.valueOf(accountId)});
            while (c.moveToNext()) {
                Transaction transaction = readTransaction(c);
                transactions.add(transaction);
            }
        } finally {
            closeCursor(c);
        }
        return transactions;
    }

    /**
     * Returns null when no row has this id; otherwise returns the first row read.
     */
    public Transaction findById(long id) {
        String[] args = {String.valueOf(id)};
        String queryString = "SELECT trans.transactionPOID AS transId, "
                + "trans.type AS transType, "
                + "trans.tradeTime AS transTime, "
                + "trans.relation AS transRelation, "
                + "trans.photoName AS transPhotoName, "
                + "trans.memo AS transMemo, "
                + "trans.createdTime AS createTime, "
                + "trans.lastUpdateTime AS transUpdateTime, "
                + "trans.sourceKey AS transSourceKey, "
                + "trans.ffrom AS ffrom, "
                + "trans.tradeMoney AS transMoney, "
                + " (case   "
                + " when trans.type=0 or trans.type=3 then buyerAccount.currencyType "
                + " else sellerAccount.currencyType "
                + " end) "
                + " AS transCurrency, "
                + " (case when exchange.rate is null then 1 else exchange.rate end) * trans.tradeMoney "
                + " AS transCurrencyMoney, "

                // buyerAccount
                + "buyerAccount.accountPOID AS buyerAccountId, "
                + "buyerAccount.name AS buyerAccountName, "
                + "buyerAccount.accountGroupPOID AS buyerAccountGroupId, "
                + "buyerAccount.currencyType AS buyerAccountCurrencyType, "
                + "buyerAccount.iconName AS buyerAccountIconName, "
                // sellerAccount
                + "sellerAccount.accountPOID AS sellerAccountId, "
                + "sellerAccount.name AS sellerAccountName, "
                + "sellerAccount.accountGroupPOID AS sellerAccountGroupId, "
                + "sellerAccount.currencyType AS sellerAccountCurrencyType, "
                + "sellerAccount.iconName AS sellerAccountIconName, "

                // category
                + "category.categoryPOID AS categoryId, "
                + "category.name AS categoryName, "
                + "category.iconName AS categoryIconName, "
                + "category.parentCategoryPOID AS categoryParentId, "
                + "category.type AS categoryType "

                + "FROM t_transaction AS trans "

                // attach buyerAccount
                + " LEFT JOIN t_account AS buyerAccount "
                + " ON trans.buyerAccountPOID = buyerAccount.accountPOID "

                // attach sellerAccount
                + " LEFT JOIN t_account AS sellerAccount "
                + " ON trans.sellerAccountPOID = sellerAccount.accountPOID "

                // attach category table
                + " LEFT JOIN t_category AS category "
                + " ON trans.categoryPOID = category.categoryPOID "

                // attach exchange table
                + " LEFT JOIN t_exchange AS exchange "

                + " ON ( "
                + " (case "
                + "   when trans.type=0 or trans.type=3 then buyerAccount.currencyType "
                + "   else sellerAccount.currencyType "
                + "   end) "
                + " = exchange.sell) "

                + " WHERE trans.transactionPOID = ? ";

        Transaction transaction = null;
        Cursor c = null;
        try {
            c = rawQuery2(queryString, args);
            if (c.moveToNext()) {
                transaction = readTransaction(c);
            }
        } finally {
            closeCursor(c);
        }
        return transaction;
    }

    public Map<String, Long> getPhotoIds() {
        Map<String, Long> ids;
        Cursor cursor = null;
        try {
            // Keeps rows with a type below 3 whose photoName is set and is neither the empty
            // string nor the text 'null', with the newest trade first.
            cursor = rawQuery2("select transactionPOID, photoName from t_transaction where type < 3 and photoName is not null and photoName != '' and photoName != 'null'  order by tradeTime desc", null);
            // Sized at 4n/3+1 for n rows so the map does not resize at the default 0.75 load
            // factor; 30 rows give 41. LinkedHashMap keeps the order in which keys were first
            // inserted.
            ids = new LinkedHashMap<>(4 * cursor.getCount() / 3 + 1);
            while (cursor.moveToNext()) {
                Long id = cursor.getLong(cursor.getColumnIndex("transactionPOID"));
                String photoName = cursor.getString(cursor.getColumnIndex("photoName"));
                // Keyed by photo name, so rows sharing a photo collapse into one entry. The key
                // keeps the position of the newest such row, while its value ends up as the id of
                // the last, oldest such row read.
                ids.put(photoName, id);
            }
        } finally {
            closeCursor(cursor);
        }

        return ids;
    }

    /**
     * 获取所有sourceKey字段
     */
    public Set<String> getSourceKeys() {
        // Collects each distinct sourceKey once; keys repeated across rows collapse in the set.
        Set<String> sourceKeys;
        Cursor cursor = null;
        try {
            cursor = rawQuery2("SELECT sourceKey FROM t_transaction", null);
            // Uses at least 16 buckets, or 4n/3+1 for n rows, so loading every row needs no resize
            // at the default load factor.
            sourceKeys = new HashSet<>(Math.max(16, 4 * cursor.getCount() / 3 + 1));
            while (cursor.moveToNext()) {
                sourceKeys.add(cursor.getString(0));
            }
        } finally {
            closeCursor(cursor);
        }

        return sourceKeys;
    }

    /**
     * 是否存在sourceKey以mzqb开头的流水
     */
    public boolean hasMzqbTransactions() {
        // SQLite's LIKE ignores case for ASCII letters by default, so keys starting with "MZQB" in
        // any mix of case also match.
        String sql = "SELECT 1 from t_transaction WHERE sourceKey LIKE 'mzqb%'";
        Cursor cursor = null;
        try {
            cursor = rawQuery2(sql, null);
            // Returns on the first row, and the finally block still closes the cursor before the
            // method returns.
            while (cursor.moveToNext()) {
                return true;
            }
        } finally {
            closeCursor(cursor);
        }

        return false;
    }

    /**
     * 修改流水
     */
    public boolean updateTransaction(Transaction transaction) {
        // Overwrites every editable column from the object; createdTime and sourceKey are not
        // included, so they keep their stored values.
        ContentValues cv = new ContentValues();
        cv.put("type", transaction.getType());
        cv.put("buyerAccountPOID", transaction.getBuyerAccount() == null ? 0 : transaction.getBuyerAccount().getId());
        cv.put("sellerAccountPOID", transaction.getSellerAccount() == null ? 0 : transaction.getSellerAccount().getId());
        BigDecimal tradeMoney = MoneyFormatUtil.toScaledBigDecimal(transaction.getTradeMoney());
        cv.put("tradeMoney", tradeMoney.doubleValue());
        cv.put("categoryPOID", transaction.getCategory() == null ? 0 : transaction.getCategory().getId());
        // Applies the same GMT+8 shift as insertTransaction, keeping all stored trade times in one
        // convention.
        cv.put("tradeTime", TimeZoneUtil.localToGmt8Millis(transaction.getTradeTime()));
        cv.put("relation", transaction.getRelation());
        cv.put("photoName", transaction.getPhotoName());
        cv.put("memo", transaction.getMemo());
        cv.put("lastUpdateTime", currentTimeMillis());
        // updateAction marks the row as changed, where insertTransaction writes insertAction.
        cv.put("ffrom", TransSyncConfig.updateAction);

        String where = "transactionPOID = ? ";

        // Matches by the object's id, bound as a string; an id with no row updates nothing.
        int res = updateRows("t_transaction", cv, where, new String[]{String.valueOf(transaction.getId())});

        // Returns true when updateRows reports at least one changed row, and false otherwise.
        return res > 0;
    }

}
