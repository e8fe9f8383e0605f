/*
 * Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry here serves: only the members that
 * the season-pass _Table adapters, models, converters and DAO call, written from those callers, doing the
 * work over android.database.sqlite.
 */
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.annotation.ConflictAction;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.Collection;

/**
 * Maps one model class to its table: a _Table subclass gives the SQL and binds the columns; this base
 * saves, inserts, updates and deletes through them.
 */
public abstract class ModelAdapter<T> {
    private final DatabaseDefinition databaseDefinition;
    private ModelSaver<T> modelSaver;

    public ModelAdapter(DatabaseDefinition databaseDefinition) {
        this.databaseDefinition = databaseDefinition;
    }

    public DatabaseDefinition getDatabaseDefinition() {
        return databaseDefinition;
    }

    public abstract Class<T> getModelClass();

    public abstract T newInstance();

    public abstract String getTableName();

    public abstract Property getProperty(String columnName);

    public abstract IProperty[] getAllColumnProperties();

    public abstract String getCreationQuery();

    public abstract String getCompiledStatementQuery();

    /** The INSERT that {@link #bindToInsertStatement} fills from slot 1; tables without an auto-increment key use the compiled one. */
    public String getInsertStatementQuery() {
        return getCompiledStatementQuery();
    }

    public abstract String getUpdateStatementQuery();

    public abstract String getDeleteStatementQuery();

    public abstract void bindToInsertValues(ContentValues values, T model);

    public void bindToContentValues(ContentValues values, T model) {
        bindToInsertValues(values, model);
    }

    public abstract void bindToInsertStatement(DatabaseStatement statement, T model, int start);

    public void bindToStatement(DatabaseStatement statement, T model) {
        bindToInsertStatement(statement, model, 0);
    }

    public abstract void bindToUpdateStatement(DatabaseStatement statement, T model);

    public abstract void bindToDeleteStatement(DatabaseStatement statement, T model);

    public abstract void loadFromCursor(FlowCursor cursor, T model);

    public abstract boolean exists(T model, DatabaseWrapper wrapper);

    public abstract OperatorGroup getPrimaryConditionClause(T model);

    public ConflictAction getInsertOnConflictAction() {
        return ConflictAction.ABORT;
    }

    public void updateAutoIncrement(T model, Number id) {
    }

    /**
     * In this stub, a table without an auto-increment column makes this method and
     * getAutoIncrementingColumnName throw IllegalStateException; DBFlow throws its own
     * InvalidDBConfiguration in the same case.
     */
    public Number getAutoIncrementingId(T model) {
        throw new IllegalStateException(getTableName() + " has no auto-increment column");
    }

    public String getAutoIncrementingColumnName() {
        throw new IllegalStateException(getTableName() + " has no auto-increment column");
    }

    public ModelSaver<T> createSingleModelSaver() {
        return new ModelSaver<>();
    }

    private synchronized ModelSaver<T> getModelSaver() {
        if (modelSaver == null) {
            modelSaver = createSingleModelSaver();
            modelSaver.setModelAdapter(this);
        }
        return modelSaver;
    }

    private DatabaseWrapper database() {
        return databaseDefinition.getWritableDatabase();
    }

    public boolean save(T model) {
        return save(model, database());
    }

    public boolean save(T model, DatabaseWrapper wrapper) {
        return getModelSaver().save(model, wrapper);
    }

    public long insert(T model) {
        return insert(model, database());
    }

    public long insert(T model, DatabaseWrapper wrapper) {
        return getModelSaver().insert(model, wrapper);
    }

    public boolean update(T model) {
        return update(model, database());
    }

    public boolean update(T model, DatabaseWrapper wrapper) {
        return getModelSaver().update(model, wrapper);
    }

    public boolean delete(T model) {
        return delete(model, database());
    }

    public boolean delete(T model, DatabaseWrapper wrapper) {
        return getModelSaver().delete(model, wrapper);
    }

    public void deleteAll(Collection<T> models) {
        deleteAll(models, database());
    }

    public void deleteAll(Collection<T> models, DatabaseWrapper wrapper) {
        for (T model : models) {
            delete(model, wrapper);
        }
    }
}
