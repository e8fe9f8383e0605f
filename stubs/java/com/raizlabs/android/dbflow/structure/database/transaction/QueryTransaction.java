/*
 * Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry here serves: only the members that
 * the season-pass _Table adapters, models, converters and DAO call, written from those callers, doing the
 * work over android.database.sqlite.
 */
package com.raizlabs.android.dbflow.structure.database.transaction;

import com.raizlabs.android.dbflow.sql.language.CursorResult;
import com.raizlabs.android.dbflow.sql.queriable.ModelQueriable;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/** Runs a query and hands its open result to a callback, on the thread the transaction runs on. */
public final class QueryTransaction<T> implements ITransaction {

    public interface QueryResultCallback<T> {
        void onQueryResult(QueryTransaction<T> transaction, CursorResult<T> tResult);
    }

    private final ModelQueriable<T> modelQueriable;
    private final QueryResultCallback<T> queryResultCallback;

    private QueryTransaction(Builder<T> builder) {
        modelQueriable = builder.modelQueriable;
        queryResultCallback = builder.queryResultCallback;
    }

    @Override
    public void execute(DatabaseWrapper databaseWrapper) {
        CursorResult<T> result = modelQueriable.queryResults();
        if (queryResultCallback != null) {
            queryResultCallback.onQueryResult(this, result);
        } else {
            result.close();
        }
    }

    public static final class Builder<T> {
        final ModelQueriable<T> modelQueriable;
        QueryResultCallback<T> queryResultCallback;

        public Builder(ModelQueriable<T> modelQueriable) {
            this.modelQueriable = modelQueriable;
        }

        public Builder<T> queryResult(QueryResultCallback<T> queryResultCallback) {
            this.queryResultCallback = queryResultCallback;
            return this;
        }

        public QueryTransaction<T> build() {
            return new QueryTransaction<>(this);
        }
    }
}
