/*
 * Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry here serves: only the members that
 * the season-pass _Table adapters, models, converters and DAO call, written from those callers, doing the
 * work over android.database.sqlite.
 */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;

import java.util.ArrayList;
import java.util.List;

public final class Delete {
    private Delete() {
    }

    /** Deletes at once the rows of the table that meet all the conditions (all rows without one). */
    public static <T> void table(Class<T> table, SQLOperator... conditions) {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(table);
        List<String> args = new ArrayList<>();
        StringBuilder sql = new StringBuilder("DELETE FROM ").append(adapter.getTableName());
        if (conditions.length > 0) {
            OperatorGroup group = OperatorGroup.clause();
            for (SQLOperator condition : conditions) {
                group.and(condition);
            }
            sql.append(" WHERE ");
            group.appendConditionToQuery(sql, args);
        }
        DatabaseStatement statement = adapter.getDatabaseDefinition().getWritableDatabase().compileStatement(sql.toString());
        try {
            for (int i = 0; i < args.size(); i++) {
                statement.bindStringOrNull(i + 1, args.get(i));
            }
            statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
    }
}
