package com.taobao.dp.data;

import com.taobao.dp.bean.TDMessage;
import com.taobao.dp.util.TDMessageUtil;

/**
 * Holds the schema for one table, built from TDMessage in the static block, so the table and
 * column names follow TDMessageUtil.
 */
public final class DbConfig {
    private static String   databaseName    = "trustedDevice.db";        // Name of your database
    /**
     * Raising this makes the open helper run onUpgrade, which drops every table, so all stored
     * rows are lost.
     */
    private static int      databaseVersion = 1;                         // Database version
    private static String[] tableNames      = new String[1];             // Create your table name array

    // Create your columns array, each item is the columns of each table
    private static String[][] tableColumns;

    static {
        tableNames[0] = TDMessageUtil.getTableName(new TDMessage());
        tableColumns = new String[1][];
        tableColumns[0] = TDMessageUtil.getColumnNames(new TDMessage());
    }

    public static String getDatabaseName() {
        return databaseName;
    }

    public static int getDatabaseVersion() {
        return databaseVersion;
    }

    /**
     * The static array itself is returned, so changes made by a caller are seen by every later
     * caller.
     */
    public static String[] getTableNames() {
        return tableNames;
    }

    public static String[][] getTableColumns() {
        return tableColumns;
    }
}
