/*
 * Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry here serves: only the members that
 * the season-pass _Table adapters, models, converters and DAO call, written from those callers, doing the
 * work over android.database.sqlite.
 */
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's databases and type converters. A subclass registers its converters in
 * {@link #typeConverters} and builds its database definitions, which add themselves here.
 */
public abstract class DatabaseHolder {
    protected final Map<Class<?>, TypeConverter> typeConverters = new HashMap<>();
    final List<DatabaseDefinition> databaseDefinitions = new ArrayList<>();

    public TypeConverter getTypeConverterForClass(Class<?> clazz) {
        return typeConverters.get(clazz);
    }

    public void putDatabaseDefinition(DatabaseDefinition definition) {
        databaseDefinitions.add(definition);
    }
}
