/*
 * Carries the Context and storage directory that DatabaseHelper and the DAOs use to locate the
 * database file, whose name is fixed.
 */
package com.ixterio.moneysdk.database;

import android.content.Context;

public class DbConfig {
    private Context context;
    private String directory;

    public DbConfig(Context c) {
        this.context = c;
    }

    public Context getContext() {
        return context;
    }

    public void setDirectory(String directory) {
        this.directory = directory;
    }

    public String getDirectory() {
        return directory;
    }

    public String getDatabaseName() {
        return "money.sqlite";
    }

}
