/*
 * Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry here serves: only the members that
 * the season-pass _Table adapters, models, converters and DAO call, written from those callers, doing the
 * work over android.database.sqlite.
 */
package com.raizlabs.android.dbflow.sql.language;

public final class SQLite {
    private SQLite() {
    }

    /** SELECT * */
    public static Select select() {
        return new Select();
    }

    /** SELECT COUNT(*) */
    public static Select selectCountOf() {
        return new Select(true);
    }
}
