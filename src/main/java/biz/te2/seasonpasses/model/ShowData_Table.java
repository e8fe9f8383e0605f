/*
 * Maps ShowData objects to the SQLite table `ShowData`, whose primary key is a TEXT id carried by
 * the model rather than a generated number. Column properties serve query building, while the
 * binders fill the placeholders of the matching SQL strings in the same column order, and
 * loadFromCursor reads a row back into the public fields. Because nothing is auto-incremented,
 * every insert binds the id itself, and exists is decided purely by a lookup on that id.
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

public final class ShowData_Table
        extends ModelAdapter<ShowData> {

    /**
     * Primary Key
     */

    public static final Property<String> id = new Property<>(ShowData.class, "id");
    public static final Property<String> title = new Property<>(ShowData.class, "title");
    public static final Property<String> description = new Property<>(ShowData.class, "description");
    /**
     * Same order as the columns in the create query and the insert query.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, title, description};

    public ShowData_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<ShowData> getModelClass() {
        return ShowData.class;
    }

    @Override
    public final String getTableName() {
        return "`ShowData`";
    }

    @Override
    public final ShowData newInstance() {
        return new ShowData();
    }

    @Override
    public final Property getProperty(String s) {
        // Backtick quoting lets "title" and "`title`" resolve alike; an unknown name throws.
        final String quoted = QueryBuilder.quoteIfNeeded(s);
        switch (quoted) {
            case "`id`": {
                return id;
            }
            case "`title`": {
                return title;
            }
            case "`description`": {
                return description;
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
    public final void bindToInsertValues(ContentValues values, ShowData model) {
        // The id is written here because the table has no generated key and relies on the model to
        // carry one.
        values.put("`id`", model.id);
        values.put("`title`", model.title);
        values.put("`description`", model.description);

    }


    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, ShowData model, int start) {
        // With start 0, these three calls fill the three slots of getCompiledStatementQuery in the
        // order id, title, description.
        statement.bindStringOrNull(1 + start, model.id);
        statement.bindStringOrNull(2 + start, model.title);
        statement.bindStringOrNull(3 + start, model.description);
    }


    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, ShowData model) {
        // Slot 1 sets id and slot 4 is the WHERE key. Both take model.id, so a model whose id was
        // changed no longer matches the row stored under its old key.
        statement.bindStringOrNull(1, model.id);
        statement.bindStringOrNull(2, model.title);
        statement.bindStringOrNull(3, model.description);
        statement.bindStringOrNull(4, model.id);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, ShowData model) {
        // Fills the one WHERE placeholder of the delete query.
        statement.bindStringOrNull(1, model.id);
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, ShowData model) {
        // Each OrDefault getter falls back to a default when the column is missing from the cursor
        // or NULL in the row.
        model.id = cursor.getStringOrDefault("id");
        model.title = cursor.getStringOrDefault("title");
        model.description = cursor.getStringOrDefault("description");
    }

    @Override
    public final boolean exists(ShowData model, DatabaseWrapper wrapper) {
        // Always runs a COUNT query on the id and returns true when at least one row matches.
        return SQLite.selectCountOf()
                .from(ShowData.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(ShowData model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(id.eq(model.id));
        return clause;
    }

    @Override
    public final String getCreationQuery() {
        // The PRIMARY KEY on the TEXT id makes a plain insert fail when that id is already
        // present; IF NOT EXISTS lets the statement run repeatedly.
        return "CREATE TABLE IF NOT EXISTS `ShowData`(`id` TEXT, `title` TEXT, `description` TEXT, PRIMARY KEY(`id`))";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `ShowData`(`id`,`title`,`description`) VALUES (?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // Four placeholders, filled by bindToUpdateStatement in this order.
        return "UPDATE `ShowData` SET `id`=?,`title`=?,`description`=? WHERE `id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `ShowData` WHERE `id`=?";
    }
}
