/*
 * Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry here serves: only the members that
 * the season-pass _Table adapters, models, converters and DAO call, written from those callers, doing the
 * work over android.database.sqlite.
 */
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

/** Static entry: the context and the holder given by {@link #init}, and lookups of databases and adapters. */
public final class FlowManager {
    private static Context context;
    private static DatabaseHolder holder;

    private FlowManager() {
    }

    /** Must run before any database use, with the application's context and the app's database holder. */
    public static synchronized void init(Context context, DatabaseHolder holder) {
        FlowManager.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        FlowManager.holder = holder;
    }

    public static Context getContext() {
        if (context == null) {
            throw new IllegalStateException("Context is not initialized. Call FlowManager.init() first.");
        }
        return context;
    }

    public static DatabaseDefinition getDatabase(Class<?> databaseClass) {
        if (holder != null) {
            for (DatabaseDefinition definition : holder.databaseDefinitions) {
                if (definition.getAssociatedDatabaseClassFile() == databaseClass) {
                    return definition;
                }
            }
        }
        throw new IllegalStateException("Database: " + databaseClass.getName() + " is not registered. Did you call FlowManager.init()?");
    }

    public static <T> ModelAdapter<T> getModelAdapter(Class<T> modelClass) {
        if (holder != null) {
            for (DatabaseDefinition definition : holder.databaseDefinitions) {
                ModelAdapter<T> adapter = definition.getModelAdapterForTable(modelClass);
                if (adapter != null) {
                    return adapter;
                }
            }
        }
        throw new IllegalArgumentException("Cannot find ModelAdapter for " + modelClass.getName() + ". Did you call FlowManager.init()?");
    }

    /** The adapter registered for the class, as the object itself (callers cast it to its own _Table type). */
    public static ModelAdapter<?> getInstanceAdapter(Class<?> modelClass) {
        return getModelAdapter(modelClass);
    }

    public static String getTableName(Class<?> table) {
        return getModelAdapter(table).getTableName();
    }
}
