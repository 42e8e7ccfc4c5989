package com.ixterio.event.schema;

import android.database.sqlite.SQLiteDatabase;

/**
 * A piece of database structure that can check itself, then be created in or dropped from a SQLite
 * database.
 */
public interface DbSchema {

    /**
     * 有效性检查。
     *
     * @return 如果有效返回真，否则返回假。
     */
    boolean isValid();

    /**
     * 创建。
     *
     * @param database 数据库实例
     * @return 如果创建成功返回真，否则返回假。
     */
    boolean create(SQLiteDatabase database);

    /**
     * 销毁。
     *
     * @param database 数据库实例
     * @return 如果销毁成功返回真，否则返回假。
     */
    boolean drop(SQLiteDatabase database);
}
