/*
 * Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry here serves: only the members that
 * the season-pass _Table adapters, models, converters and DAO call, written from those callers, doing the
 * work over android.database.sqlite.
 */
package com.raizlabs.android.dbflow.sql.language.property;

/** A column of type T whose model value is a V stored as T. */
public class WrapperProperty<T, V> extends Property<T> {

    public WrapperProperty(Class<?> table, String columnName) {
        super(table, columnName);
    }
}
