package com.meizu.flyme.wallet.database;

import java.util.HashMap;

/**
 * Column map for {@link android.database.sqlite.SQLiteQueryBuilder#setProjectionMap}: each added
 * column maps to itself, so a query may only ask for those columns.
 */
public class ProjectionMap extends HashMap<String, String> {

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private final ProjectionMap mMap = new ProjectionMap();

        public Builder add(String column) {
            mMap.put(column, column);
            return this;
        }

        public ProjectionMap build() {
            return mMap;
        }
    }
}
