/*
 * Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry here serves: only the members that
 * the season-pass _Table adapters, models, converters and DAO call, written from those callers, doing the
 * work over android.database.sqlite.
 */
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

/** column = value; the value goes in as a parameter (NULL matches nothing, as in SQL). */
public class Operator<T> implements SQLOperator {
    private final NameAlias nameAlias;
    private final T value;

    public Operator(NameAlias nameAlias, T value) {
        this.nameAlias = nameAlias;
        this.value = value;
    }

    @Override
    public void appendConditionToQuery(StringBuilder query, List<String> args) {
        query.append(nameAlias.getQuery()).append('=');
        if (value == null) {
            query.append("NULL");
        } else {
            query.append('?');
            args.add(value instanceof Boolean ? ((Boolean) value ? "1" : "0") : String.valueOf(value));
        }
    }
}
