/*
 * Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry here serves: only the members that
 * the season-pass _Table adapters, models, converters and DAO call, written from those callers, doing the
 * work over android.database.sqlite.
 */
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

/** A condition of a WHERE clause: appends its SQL, with one ? per value added to args. */
public interface SQLOperator {
    void appendConditionToQuery(StringBuilder query, List<String> args);
}
