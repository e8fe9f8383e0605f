/*
 * Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry here serves: only the members that
 * the season-pass _Table adapters, models, converters and DAO call, written from those callers, doing the
 * work over android.database.sqlite.
 */
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.NameAlias;
import com.raizlabs.android.dbflow.sql.language.Operator;

/** A column of a table, with values of type T; gives the conditions on it. */
public class Property<T> implements IProperty {
    private final Class<?> table;
    private final NameAlias nameAlias;

    public Property(Class<?> table, String columnName) {
        this.table = table;
        this.nameAlias = new NameAlias(columnName);
    }

    public Class<?> getTable() {
        return table;
    }

    @Override
    public NameAlias getNameAlias() {
        return nameAlias;
    }

    public Operator<T> eq(T value) {
        return new Operator<>(nameAlias, value);
    }

    public Operator<T> is(T value) {
        return eq(value);
    }
}
