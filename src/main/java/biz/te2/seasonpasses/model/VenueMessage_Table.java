/*
 * Adapts VenueMessage to DBFlow's ModelAdapter for a two-column table keyed by messageKey. Its
 * overrides create the table, bind a model's fields into the insert, update and delete statements
 * returned here, read a row back into a fresh VenueMessage from newInstance, and build the
 * messageKey clause that exists uses. Bind positions and column names must stay in step with the
 * SQL strings at the bottom. Adding a column means editing the properties, every bind method,
 * loadFromCursor and all four statements together.
 */
package biz.te2.seasonpasses.model;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class VenueMessage_Table extends ModelAdapter<VenueMessage> {

    /**
     * Column handle used in typed queries and in getPrimaryConditionClause; its name must match
     * the column in getCreationQuery.
     */
    public static final Property<String> messageKey = new Property<String>(VenueMessage.class, "messageKey");

    public static final Property<String> messageValue = new Property<String>(VenueMessage.class, "messageValue");

    /**
     * Returned by getAllColumnProperties, in the same order as the columns of the insert
     * statement.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{messageKey, messageValue};

    public VenueMessage_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<VenueMessage> getModelClass() {
        return VenueMessage.class;
    }

    @Override
    public final VenueMessage newInstance() {
        return new VenueMessage();
    }

    @Override
    public final Property getProperty(String name) {
        // The name is wrapped in backticks when needed, so both "messageKey" and "`messageKey`"
        // reach the same case. Any other name, including a column of another table, throws.
        String columnName = QueryBuilder.quoteIfNeeded(name);
        switch (columnName) {
            case "`messageKey`": {
                return messageKey;
            }
            case "`messageValue`": {
                return messageValue;
            }
            default: {
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
            }
        }
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final void bindToInsertValues(ContentValues values, VenueMessage model) {
        values.put("`messageKey`", model.messageKey);
        values.put("`messageValue`", model.messageValue);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, VenueMessage model, int start) {
        // Placeholders are one-based and offset by start. With start 0, the key binds to index 1
        // and the value to index 2, matching the column order of getCompiledStatementQuery.
        statement.bindStringOrNull(start + 1, model.messageKey);
        statement.bindStringOrNull(start + 2, model.messageValue);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, VenueMessage model) {
        // The first two bindings fill the SET list and the third fills WHERE `messageKey`=?.
        // Because the same key goes in both, an update rewrites the value of the row that already
        // has this key and leaves the key unchanged.
        statement.bindStringOrNull(1, model.messageKey);
        statement.bindStringOrNull(2, model.messageValue);
        statement.bindStringOrNull(3, model.messageKey);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, VenueMessage model) {
        // Sole placeholder of getDeleteStatementQuery; the row is removed by key alone, whatever
        // messageValue holds.
        statement.bindStringOrNull(1, model.messageKey);
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, VenueMessage model) {
        // Columns are read by name, not by position, so column order in the query does not matter
        // here.
        model.messageKey = cursor.getStringOrDefault("messageKey");
        model.messageValue = cursor.getStringOrDefault("messageValue");
    }

    @Override
    public final boolean exists(VenueMessage model, DatabaseWrapper wrapper) {
        // Counts rows matching the primary-key clause, which means rows with this model's
        // messageKey.
        return SQLite.selectCountOf()
                .from(VenueMessage.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(VenueMessage model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(messageKey.eq(model.messageKey));
        return clause;
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `VenueMessage`(`messageKey`,`messageValue`) VALUES (?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // The PRIMARY KEY on messageKey allows one row per key, and IF NOT EXISTS leaves an
        // existing table untouched when this statement runs again.
        return "CREATE TABLE IF NOT EXISTS `VenueMessage`(`messageKey` TEXT, `messageValue` TEXT, PRIMARY KEY(`messageKey`))";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `VenueMessage` WHERE `messageKey`=?";
    }

    @Override
    public final String getTableName() {
        return "`VenueMessage`";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `VenueMessage` SET `messageKey`=?,`messageValue`=? WHERE `messageKey`=?";
    }
}
