/*
 * Builds the SDK's SQLite schema in one pass: seven tables (account groups, accounts, categories,
 * transactions, exchange rates, id seeds and delete records), then indexes, then seed rows.
 * createTables must run against an empty database, because no CREATE uses IF NOT EXISTS and
 * execSQL throws when a table already exists. Preset rows for accounts, categories and account
 * groups are loaded from raw resources through DatabaseInitializer.importTable. t_id_seed then
 * gets starting values for t_account and t_category.
 */
package com.ixterio.moneysdk.database.creator;

import android.database.sqlite.SQLiteDatabase;

import com.ixterio.moneysdk.R;
import com.ixterio.moneysdk.database.DatabaseInitializer;

/**
 * 仅用于创建数据库
 */
public class DatabaseCreator {

    /**
     * Steps run in a fixed order: tables, then indexes, then data. Both the indexes and the
     * imports need their tables to exist first.
     */
    public void createTables(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE t_account_group ( accountGroupPOID bigint(20) NOT NULL, name varchar(100) NOT NULL, "
                + "parentAccountGroupPOID bigint(20) NOT NULL, depth tinyint(2), type tinyint(2), PRIMARY KEY (accountGroupPOID) )");
        // Account names are UNIQUE, so an imported or later row with a name already present fails
        // the constraint. A row inserted without a parent gets 0.
        db.execSQL("CREATE TABLE t_account ( accountPOID bigint(20) NOT NULL, name varchar(50) NOT NULL UNIQUE, "
                + "parent bigint(20) DEFAULT 0, accountGroupPOID tinyint(4) NOT NULL, balance decimal(12,2) DEFAULT 0, "
                + "currencyType varchar(50) NOT NULL, institutionName varchar(50), iconName varchar(200), memo varchar(200), "
                + "hidden tinyint(2) DEFAULT 0, ordered LONG DEFAULT 0, countedOutAssets tinyint(2) DEFAULT 0, "
                + "lastUpdateTime LONG NOT NULL,  PRIMARY KEY (accountPOID) )");
        db.execSQL("CREATE TABLE t_category ( categoryPOID bigint(20) NOT NULL, name varchar(50) NOT NULL UNIQUE, "
                + "parentCategoryPOID bigint(20) DEFAULT 0, type tinyint(4) DEFAULT 0, depth tinyint(4) DEFAULT 0, "
                + "iconName varchar(200), hidden tinyint(2) DEFAULT 0, ordered LONG DEFAULT 0, lastUpdateTime LONG NOT NULL,  PRIMARY KEY (categoryPOID) )");
        db.execSQL("CREATE TABLE t_transaction ( transactionPOID bigint(20) NOT NULL, type tinyint(4) DEFAULT 0, "
                + "buyerAccountPOID bigint(20) DEFAULT 0, sellerAccountPOID bigint(20) DEFAULT 0, tradeMoney decimal(12,2) DEFAULT 0, "
                + "categoryPOID bigint(20) DEFAULT 0, tradeTime LONG NOT NULL, relation varchar(200), photoName varchar(100), "
                + "memo varchar(200), createdTime LONG NOT NULL, lastUpdateTime LONG NOT NULL, sourceKey varchar(20) NOT NULL, "
                + "ffrom varchar(20),  PRIMARY KEY (transactionPOID) )");
        // t_exchange has no primary key, but sell is UNIQUE, so each sell value can hold only one
        // rate row.
        db.execSQL("CREATE TABLE t_exchange ( sell varchar(50) NOT NULL UNIQUE, rate decimal(12,2) NOT NULL)");

        // Neither t_id_seed nor t_delete declares a key or a UNIQUE column, so the schema does not
        // block duplicate rows for the same tableName.
        db.execSQL("CREATE TABLE t_id_seed ( tableName varchar(100) NOT NULL, " + "idSeed LONG NOT NULL)");

        db.execSQL("CREATE TABLE t_delete(tableName varchar(20) NOT NULL, "
                + "id bigint(20) NOT NULL, " + "lastUpdateTime LONG NOT NULL )");

        // These indexes speed up lookups by account group, by parent and by the transaction's
        // buyer, seller and tradeTime columns. They add no constraints.
        db.execSQL("CREATE INDEX idx_account_accountGroupPOID on t_account(accountGroupPOID)");
        db.execSQL("CREATE INDEX idx_account_group_parent_id ON t_account_group(parentAccountGroupPOID)");
        db.execSQL("CREATE INDEX idx_category_parentCategoryPOID on t_category(parentCategoryPOID)");
        db.execSQL("CREATE INDEX idx_transaction_buyerAccountPOID on t_transaction(buyerAccountPOID)");
        db.execSQL("CREATE INDEX idx_transaction_sellerAccountPOID on t_transaction(sellerAccountPOID)");
        db.execSQL("CREATE INDEX idx_transaction_tradeTime on t_transaction(tradeTime)");

        // Each call reads one raw resource into the named table. The imports come after every
        // CREATE so that their target tables exist.
        DatabaseInitializer.importTable(db, R.raw.t_account, "t_account");
        DatabaseInitializer.importTable(db, R.raw.t_category, "t_category");
        DatabaseInitializer.importTable(db, R.raw.t_account_group, "t_account_group");

        // Seeds start at 15 for t_account and 70 for t_category. No seed row is written for any
        // other table, including t_transaction and t_account_group.
        db.execSQL("insert into t_id_seed values('t_account', 15)");
        db.execSQL("insert into t_id_seed values('t_category', 70)");
    }
}
