/*
 * Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry here serves: only the members that
 * the season-pass _Table adapters, models, converters and DAO call, written from those callers, doing the
 * work over android.database.sqlite.
 */
package com.raizlabs.android.dbflow.structure.database.transaction;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Runs one piece of work on each of a list of models. */
public final class ProcessModelTransaction<T> implements ITransaction {

    public interface ProcessModel<T> {
        void processModel(T model, DatabaseWrapper wrapper);
    }

    private final ProcessModel<T> processModel;
    private final List<T> models;

    private ProcessModelTransaction(Builder<T> builder) {
        processModel = builder.processModel;
        models = builder.models;
    }

    @Override
    public void execute(DatabaseWrapper databaseWrapper) {
        for (T model : models) {
            processModel.processModel(model, databaseWrapper);
        }
    }

    public static final class Builder<T> {
        final ProcessModel<T> processModel;
        final List<T> models = new ArrayList<>();

        public Builder(ProcessModel<T> processModel) {
            this.processModel = processModel;
        }

        @SafeVarargs
        public final Builder<T> addAll(T... models) {
            this.models.addAll(Arrays.asList(models));
            return this;
        }

        public ProcessModelTransaction<T> build() {
            return new ProcessModelTransaction<>(this);
        }
    }
}
