/*
 * Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry here serves: only the members that
 * the season-pass _Table adapters, models, converters and DAO call, written from those callers, doing the
 * work over android.database.sqlite.
 */
package com.raizlabs.android.dbflow.sql.saveable;

/** Saver for tables with an auto-increment key: the row id SQLite gives on insert is written back to the model. */
public class AutoIncrementModelSaver<T> extends ModelSaver<T> {

    @Override
    protected void onInserted(T model, long id) {
        getModelAdapter().updateAutoIncrement(model, id);
    }
}
