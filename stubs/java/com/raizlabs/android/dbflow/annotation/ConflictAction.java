/*
 * Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry here serves: only the members that
 * the season-pass _Table adapters, models, converters and DAO call, written from those callers, doing the
 * work over android.database.sqlite.
 */
package com.raizlabs.android.dbflow.annotation;

/** What an INSERT does on a key conflict; the adapters' insert queries already spell it out. */
public enum ConflictAction {
    ABORT,
    REPLACE
}
