/*
 * Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry here serves: only the members that
 * the season-pass _Table adapters, models, converters and DAO call, written from those callers, doing the
 * work over android.database.sqlite.
 */
package com.raizlabs.android.dbflow.sql.language;

public class Select {
    final boolean count;

    public Select() {
        this(false);
    }

    Select(boolean count) {
        this.count = count;
    }

    public <T> From<T> from(Class<T> table) {
        return new From<>(this, table);
    }
}
