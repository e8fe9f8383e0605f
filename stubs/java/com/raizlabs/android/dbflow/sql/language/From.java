/*
 * Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry here serves: only the members that
 * the season-pass _Table adapters, models, converters and DAO call, written from those callers, doing the
 * work over android.database.sqlite.
 */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.queriable.ModelQueriable;

import java.util.List;

/** SELECT ... FROM one table; conditions come with {@link #where}. */
public class From<T> implements ModelQueriable<T> {
    final Select select;
    final Class<T> table;

    From(Select select, Class<T> table) {
        this.select = select;
        this.table = table;
    }

    public Where<T> where() {
        return new Where<>(this);
    }

    public Where<T> where(SQLOperator... conditions) {
        Where<T> where = where();
        for (SQLOperator condition : conditions) {
            where.and(condition);
        }
        return where;
    }

    @Override
    public List<T> queryList() {
        return where().queryList();
    }

    @Override
    public T querySingle() {
        return where().querySingle();
    }

    @Override
    public CursorResult<T> queryResults() {
        return where().queryResults();
    }
}
