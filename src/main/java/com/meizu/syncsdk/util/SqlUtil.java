package com.meizu.syncsdk.util;

import android.database.DatabaseUtils;

import java.util.List;

/**
 * SQL fragments for IN clauses.
 */
public class SqlUtil {

    /** ("a","b") becomes ('a','b'), each value quoted and escaped. */
    public static String getSqlForList(List<String> values) {
        StringBuilder sb = new StringBuilder("(");
        for (int i = 0; i < values.size(); i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(DatabaseUtils.sqlEscapeString(values.get(i)));
        }
        return sb.append(')').toString();
    }
}
