/*
 * Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry here serves: only the members that
 * the season-pass _Table adapters, models, converters and DAO call, written from those callers, doing the
 * work over android.database.sqlite.
 */
package com.raizlabs.android.dbflow.sql.queriable;

import com.raizlabs.android.dbflow.sql.language.CursorResult;

import java.util.List;

/** A query that returns models. */
public interface ModelQueriable<T> {
    List<T> queryList();

    T querySingle();

    CursorResult<T> queryResults();
}
