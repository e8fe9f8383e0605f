/*
 * Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry here serves: only the members that
 * the season-pass _Table adapters, models, converters and DAO call, written from those callers, doing the
 * work over android.database.sqlite.
 */
package com.raizlabs.android.dbflow.config;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;
import com.raizlabs.android.dbflow.structure.database.transaction.Transaction;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One SQLite database: its tables' adapters, opened on first use with FlowManager's context, each table
 * created from its adapter's creation query.
 */
public abstract class DatabaseDefinition {
    private final Map<Class<?>, ModelAdapter<?>> modelAdapters = new LinkedHashMap<>();
    private DatabaseWrapper wrapper;

    public abstract Class<?> getAssociatedDatabaseClassFile();

    public abstract String getDatabaseName();

    public abstract int getDatabaseVersion();

    protected <T> void addModelAdapter(ModelAdapter<T> adapter) {
        modelAdapters.put(adapter.getModelClass(), adapter);
    }

    @SuppressWarnings("unchecked")
    public <T> ModelAdapter<T> getModelAdapterForTable(Class<T> table) {
        return (ModelAdapter<T>) modelAdapters.get(table);
    }

    public synchronized DatabaseWrapper getWritableDatabase() {
        if (wrapper == null) {
            SQLiteOpenHelper helper = new SQLiteOpenHelper(FlowManager.getContext(), getDatabaseName() + ".db", null, getDatabaseVersion()) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    for (ModelAdapter<?> adapter : modelAdapters.values()) {
                        db.execSQL(adapter.getCreationQuery());
                    }
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    onCreate(db);
                }
            };
            wrapper = new DatabaseWrapper(helper.getWritableDatabase());
        }
        return wrapper;
    }

    public Transaction.Builder beginTransactionAsync(ITransaction transaction) {
        return new Transaction.Builder(transaction, this);
    }

    /** Runs the transaction on the calling thread inside one SQLite transaction. */
    public void executeTransaction(ITransaction transaction) {
        DatabaseWrapper database = getWritableDatabase();
        database.beginTransaction();
        try {
            transaction.execute(database);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
