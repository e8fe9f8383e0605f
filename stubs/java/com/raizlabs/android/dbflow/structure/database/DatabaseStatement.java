/*
 * Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry here serves: only the members that
 * the season-pass _Table adapters, models, converters and DAO call, written from those callers, doing the
 * work over android.database.sqlite.
 */
package com.raizlabs.android.dbflow.structure.database;

import android.database.sqlite.SQLiteStatement;

/** A compiled statement whose ? slots the adapters bind. */
public class DatabaseStatement {
    private final SQLiteStatement statement;

    DatabaseStatement(SQLiteStatement statement) {
        this.statement = statement;
    }

    public void bindLong(int index, long value) {
        statement.bindLong(index, value);
    }

    public void bindStringOrNull(int index, String value) {
        if (value != null) {
            statement.bindString(index, value);
        } else {
            statement.bindNull(index);
        }
    }

    public void bindNull(int index) {
        statement.bindNull(index);
    }

    /** Row id of the inserted row, or -1. */
    public long executeInsert() {
        return statement.executeInsert();
    }

    /** Number of rows changed. */
    public long executeUpdateDelete() {
        return statement.executeUpdateDelete();
    }

    public void close() {
        statement.close();
    }
}
