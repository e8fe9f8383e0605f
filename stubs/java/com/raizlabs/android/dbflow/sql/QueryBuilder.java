/*
 * Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry here serves: only the members that
 * the season-pass _Table adapters, models, converters and DAO call, written from those callers, doing the
 * work over android.database.sqlite.
 */
package com.raizlabs.android.dbflow.sql;

public final class QueryBuilder {
    private QueryBuilder() {
    }

    /** Puts a name in backticks unless it is already quoted: "id" and "`id`" both give "`id`". */
    public static String quoteIfNeeded(String name) {
        if (name == null || (name.length() > 1 && name.startsWith("`") && name.endsWith("`"))) {
            return name;
        }
        return "`" + name + "`";
    }
}
