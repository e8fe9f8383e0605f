/*
 * Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry here serves: only the members that
 * the season-pass _Table adapters, models, converters and DAO call, written from those callers, doing the
 * work over android.database.sqlite.
 */
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.FlowManager;

/** A model that saves and deletes itself through the adapter registered for its class. */
public class BaseModel {

    @SuppressWarnings("unchecked")
    private ModelAdapter<BaseModel> getModelAdapter() {
        return (ModelAdapter<BaseModel>) FlowManager.getModelAdapter(getClass());
    }

    /** Inserts the row, or updates it when it exists already. */
    public boolean save() {
        return getModelAdapter().save(this);
    }

    public boolean delete() {
        return getModelAdapter().delete(this);
    }
}
