/*
 * Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry here serves: only the members that
 * the season-pass _Table adapters, models, converters and DAO call, written from those callers, doing the
 * work over android.database.sqlite.
 */
package com.raizlabs.android.dbflow.converter;

/** Turns a model value of type M into the value of type DB stored in a column, and back. */
public abstract class TypeConverter<DB, M> {
    public abstract DB getDBValue(M model);

    public abstract M getModelValue(DB data);
}
