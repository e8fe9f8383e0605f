/*
 * Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry here serves: only the members that
 * the season-pass _Table adapters, models, converters and DAO call, written from those callers, doing the
 * work over android.database.sqlite.
 */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.queriable.ModelQueriable;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

/** A query with its conditions and order, run on the table's database. */
public class Where<T> implements ModelQueriable<T> {
    private final From<T> from;
    private final OperatorGroup conditions = OperatorGroup.clause();
    private final List<String> orderBy = new ArrayList<>();

    Where(From<T> from) {
        this.from = from;
    }

    public Where<T> and(SQLOperator condition) {
        conditions.and(condition);
        return this;
    }

    public Where<T> orderBy(NameAlias column, boolean ascending) {
        orderBy.add(column.getQuery() + (ascending ? " ASC" : " DESC"));
        return this;
    }

    private ModelAdapter<T> adapter() {
        return FlowManager.getModelAdapter(from.table);
    }

    private FlowCursor query(DatabaseWrapper database, boolean single) {
        List<String> args = new ArrayList<>();
        StringBuilder sql = new StringBuilder(from.select.count ? "SELECT COUNT(*) FROM " : "SELECT * FROM ")
                .append(adapter().getTableName());
        if (!conditions.isEmpty()) {
            sql.append(" WHERE ");
            conditions.appendConditionToQuery(sql, args);
        }
        if (!orderBy.isEmpty()) {
            sql.append(" ORDER BY ").append(String.join(", ", orderBy));
        }
        if (single) {
            sql.append(" LIMIT 1");
        }
        return database.rawQuery(sql.toString(), args.toArray(new String[0]));
    }

    @Override
    public CursorResult<T> queryResults() {
        return new CursorResult<>(adapter(), query(adapter().getDatabaseDefinition().getWritableDatabase(), false));
    }

    @Override
    public List<T> queryList() {
        return queryResults().toListClose();
    }

    @Override
    public T querySingle() {
        List<T> list = new CursorResult<>(adapter(), query(adapter().getDatabaseDefinition().getWritableDatabase(), true)).toListClose();
        return list.isEmpty() ? null : list.get(0);
    }

    /** True when the query finds a row (for SELECT COUNT(*): a count above 0). */
    public boolean hasData(DatabaseWrapper database) {
        FlowCursor cursor = query(database, false);
        try {
            return from.select.count ? cursor.moveToFirst() && cursor.getLong(0) > 0 : cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }
}
