/*
 * Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry here serves: only the members that
 * the season-pass _Table adapters, models, converters and DAO call, written from those callers, doing the
 * work over android.database.sqlite.
 */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.List;

/** The open cursor of a query, turned into models by the table's adapter. */
public class CursorResult<T> implements Closeable {
    private final ModelAdapter<T> adapter;
    private final FlowCursor cursor;

    CursorResult(ModelAdapter<T> adapter, FlowCursor cursor) {
        this.adapter = adapter;
        this.cursor = cursor;
    }

    public List<T> toList() {
        List<T> models = new ArrayList<>();
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            T model = adapter.newInstance();
            adapter.loadFromCursor(cursor, model);
            models.add(model);
        }
        return models;
    }

    public List<T> toListClose() {
        try {
            return toList();
        } finally {
            close();
        }
    }

    @Override
    public void close() {
        cursor.close();
    }
}
