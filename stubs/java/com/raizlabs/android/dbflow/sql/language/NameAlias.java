/*
 * Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry here serves: only the members that
 * the season-pass _Table adapters, models, converters and DAO call, written from those callers, doing the
 * work over android.database.sqlite.
 */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.QueryBuilder;

/** A column name as it goes into SQL. */
public class NameAlias {
    private final String name;

    public NameAlias(String name) {
        this.name = name;
    }

    public String getQuery() {
        return QueryBuilder.quoteIfNeeded(name);
    }
}
