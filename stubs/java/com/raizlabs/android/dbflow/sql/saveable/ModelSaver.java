/*
 * Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry here serves: only the members that
 * the season-pass _Table adapters, models, converters and DAO call, written from those callers, doing the
 * work over android.database.sqlite.
 */
package com.raizlabs.android.dbflow.sql.saveable;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/** Runs an adapter's insert, update and delete statements for one model. */
public class ModelSaver<T> {
    private ModelAdapter<T> modelAdapter;

    public void setModelAdapter(ModelAdapter<T> modelAdapter) {
        this.modelAdapter = modelAdapter;
    }

    public ModelAdapter<T> getModelAdapter() {
        return modelAdapter;
    }

    public boolean save(T model, DatabaseWrapper wrapper) {
        return modelAdapter.exists(model, wrapper) ? update(model, wrapper) : insert(model, wrapper) > -1;
    }

    /** Returns the new row id, or -1. */
    public long insert(T model, DatabaseWrapper wrapper) {
        DatabaseStatement statement = wrapper.compileStatement(modelAdapter.getInsertStatementQuery());
        try {
            modelAdapter.bindToInsertStatement(statement, model, 0);
            long id = statement.executeInsert();
            if (id > -1) {
                onInserted(model, id);
            }
            return id;
        } finally {
            statement.close();
        }
    }

    protected void onInserted(T model, long id) {
    }

    public boolean update(T model, DatabaseWrapper wrapper) {
        DatabaseStatement statement = wrapper.compileStatement(modelAdapter.getUpdateStatementQuery());
        try {
            modelAdapter.bindToUpdateStatement(statement, model);
            return statement.executeUpdateDelete() != 0;
        } finally {
            statement.close();
        }
    }

    public boolean delete(T model, DatabaseWrapper wrapper) {
        DatabaseStatement statement = wrapper.compileStatement(modelAdapter.getDeleteStatementQuery());
        try {
            modelAdapter.bindToDeleteStatement(statement, model);
            return statement.executeUpdateDelete() != 0;
        } finally {
            statement.close();
        }
    }
}
