/*
 * Maps SeasonPass objects to rows of the SQLite table `SeasonPass` through DBFlow's ModelAdapter
 * contract. It supplies column properties for building queries, the SQL text for create, insert,
 * update and delete, and binders that fill those statements' placeholders. Each binder writes
 * columns in the same order as its matching query string, so the two must change together. The id
 * column is auto-incremented, so the insert query leaves it out and updateAutoIncrement writes the
 * assigned key back onto the model. Dates pass through a DateTimeConverter taken from the database
 * holder at construction, and the season type is stored as its enum constant name.
 */
package biz.te2.seasonpasses.model;

import android.content.ContentValues;

import biz.te2.seasonpasses.database.converters.DateTimeConverter;
import biz.te2.seasonpasses.model.enums.SeasonType;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty;
import com.raizlabs.android.dbflow.sql.language.property.WrapperProperty;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import org.joda.time.DateTime;

public final class SeasonPass_Table
        extends ModelAdapter<SeasonPass> {

    /**
     * Primary Key
     */

    public static final Property<Long> id = new Property<>(SeasonPass.class, "id");
    /**
     * The converter is fetched lazily: the getter asks FlowManager for the adapter registered for
     * the model class and reads its converter field. This only works once that adapter has been
     * built, and the cast holds only when dataClass is SeasonPass.
     */
    public static final TypeConvertedProperty<String, DateTime> date = new TypeConvertedProperty<String, DateTime>(SeasonPass.class,
            "date", true,
            new TypeConvertedProperty.TypeConverterGetter() {
                @Override
                public TypeConverter getTypeConverter(Class<?> dataClass) {
                    SeasonPass_Table adapter = (SeasonPass_Table)FlowManager.getInstanceAdapter(dataClass);
                    return adapter.dateTimeConverter;
                }
            });
    /**
     * Wraps the enum so queries can compare it with the stored String column, which holds
     * SeasonType.name().
     */
    public static final WrapperProperty<String, SeasonType> seasonType = new WrapperProperty<>(SeasonPass.class,
            "seasonType");
    public static final Property<String> ticketType = new Property<>(SeasonPass.class, "ticketType");
    public static final Property<Integer> visitCount = new Property<>(SeasonPass.class, "visitCount");
    public static final Property<String> passDescription = new Property<>(SeasonPass.class, "passDescription");
    public static final Property<Boolean> isNew = new Property<>(SeasonPass.class, "isNew");
    public static final Property<String> addOnType = new Property<>(SeasonPass.class, "addOnType");
    /**
     * The order here matches the column order of the create query and the compiled insert query.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, date, seasonType, ticketType, visitCount, passDescription, isNew, addOnType};
    /**
     * Set once in the constructor; every binder and loadFromCursor use it to turn a DateTime into
     * the stored TEXT and back.
     */
    private final DateTimeConverter dateTimeConverter;

    public SeasonPass_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
        // The cast assumes the holder registered a DateTimeConverter for DateTime; any other
        // converter type makes construction throw ClassCastException.
        dateTimeConverter = (DateTimeConverter) holder.getTypeConverterForClass(DateTime.class);
    }

    @Override
    public final Class<SeasonPass> getModelClass() {
        return SeasonPass.class;
    }

    @Override
    public final String getTableName() {
        return "`SeasonPass`";
    }

    @Override
    public final SeasonPass newInstance() {
        return new SeasonPass();
    }

    @Override
    public final Property getProperty(String s) {
        // quoteIfNeeded wraps a bare name in backticks, so both "id" and "`id`" reach the same
        // case; a name that is not a column of this table falls through to the exception.
        final String quoted = QueryBuilder.quoteIfNeeded(s);
        switch (quoted) {
            case "`id`": {
                return id;
            }
            case "`date`": {
                return date;
            }
            case "`seasonType`": {
                return seasonType;
            }
            case "`ticketType`": {
                return ticketType;
            }
            case "`visitCount`": {
                return visitCount;
            }
            case "`passDescription`": {
                return passDescription;
            }
            case "`isNew`": {
                return isNew;
            }
            case "`addOnType`": {
                return addOnType;
            }
            default: {
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
            }
        }
    }

    @Override
    public final void updateAutoIncrement(SeasonPass model, Number id) {
        // Receives the row id SQLite assigned after an insert; longValue accepts whatever Number
        // type is passed.
        model.id = id.longValue();
    }

    @Override
    public final Number getAutoIncrementingId(SeasonPass model) {
        return model.id;
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        return "id";
    }

    @Override
    public final ModelSaver<SeasonPass> createSingleModelSaver() {
        return new AutoIncrementModelSaver<>();
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final void bindToInsertValues(ContentValues values, SeasonPass model) {

        // id is left out so SQLite assigns it. A null date or season type is stored as SQL NULL
        // instead of being passed to the converter or name(), and isNew is stored as 1 or 0
        // because SQLite has no boolean type.
        values.put("`date`", model.getDate() != null ? dateTimeConverter.getDBValue(model.getDate()) : null);
        values.put("`seasonType`", model.getSeasonType() != null ? model.getSeasonType().name() : null);
        values.put("`ticketType`", model.getTicketType());
        values.put("`visitCount`", model.getVisitCount());
        values.put("`passDescription`", model.passDescription);
        values.put("`isNew`", model.isNew ? 1 : 0);
        values.put("`addOnType`", model.getAddOnType());
    }

    @Override
    public final void bindToContentValues(ContentValues values, SeasonPass model) {
        // Adds the key for full-row writes, then reuses the insert binding for the other seven
        // columns.
        values.put("`id`", model.id);
        bindToInsertValues(values, model);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, SeasonPass model, int start) {
        // Placeholders are offset by start. With start 0 these fill the seven slots of
        // getInsertStatementQuery; with start 1, from bindToStatement, date lands at 2 and
        // addOnType at 8, after id at 1 in getCompiledStatementQuery.
        statement.bindStringOrNull(1 + start, model.getDate() != null ? dateTimeConverter.getDBValue(model.getDate()) : null);
        statement.bindStringOrNull(2 + start, model.getSeasonType() != null ? model.getSeasonType().name() : null);
        statement.bindStringOrNull(3 + start, model.getTicketType());
        statement.bindLong(4 + start, model.getVisitCount());
        statement.bindStringOrNull(5 + start, model.passDescription);
        statement.bindLong(6 + start, model.isNew ? 1 : 0);
        statement.bindStringOrNull(7 + start, model.getAddOnType());
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, SeasonPass model) {
        // Slot 1 is the id column of the compiled insert query, which is why the remaining columns
        // are bound with start 1.
        statement.bindLong(1, model.id);
        bindToInsertStatement(statement, model, 1);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, SeasonPass model) {
        // The update query has nine placeholders: slot 1 is the SET value for id, slots 2 to 8 are
        // the other columns, and slot 9 is the id in the WHERE clause. Both id slots get the same
        // value, so the key itself is never changed.
        statement.bindLong(1, model.id);
        statement.bindStringOrNull(2, model.getDate() != null ? dateTimeConverter.getDBValue(model.getDate()) : null);
        statement.bindStringOrNull(3, model.getSeasonType() != null ? model.getSeasonType().name() : null);
        statement.bindStringOrNull(4, model.getTicketType());
        statement.bindLong(5, model.getVisitCount());
        statement.bindStringOrNull(6, model.passDescription);
        statement.bindLong(7, model.isNew ? 1 : 0);
        statement.bindStringOrNull(8, model.getAddOnType());
        statement.bindLong(9, model.id);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, SeasonPass model) {
        // Fills the single placeholder in the WHERE clause of getDeleteStatementQuery.
        statement.bindLong(1, model.id);
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, SeasonPass model) {
        // The OrDefault getters return a default instead of failing when the column is absent from
        // the projection or NULL in the row.
        model.id = cursor.getLongOrDefault("id");
        int index_date = cursor.getColumnIndex("date");
        if (index_date != -1 && !cursor.isNull(index_date)) {
            model.setDate(dateTimeConverter.getModelValue(cursor.getString(index_date)));
        } else {
            // A missing or NULL date is still passed through the converter, so the converter
            // decides what a null stored value becomes.
            model.setDate(dateTimeConverter.getModelValue(null));
        }
        int index_seasonType = cursor.getColumnIndex("seasonType");
        if (index_seasonType != -1 && !cursor.isNull(index_seasonType)) {
            try
            {
                // valueOf needs an exact constant name; a stored string that matches no SeasonType
                // constant is caught below and becomes null instead of aborting the whole load.
                model.setSeasonType(SeasonType.valueOf(cursor.getString(index_seasonType)));
            }
            catch (IllegalArgumentException e)
            {
                model.setSeasonType(null);
            }
        } else {
            model.setSeasonType(null);
        }
        model.setTicketType(cursor.getStringOrDefault("ticketType"));
        model.setVisitCount(cursor.getIntOrDefault("visitCount"));
        model.passDescription = cursor.getStringOrDefault("passDescription");
        int index_isNew = cursor.getColumnIndex("isNew");
        if (index_isNew != -1 && !cursor.isNull(index_isNew)) {
            model.isNew = cursor.getBoolean(index_isNew);
        } else {
            // A missing column and a NULL value both read as false, matching the 0 written for
            // false.
            model.isNew = false;
        }
        model.setAddOnType(cursor.getStringOrDefault("addOnType"));
    }

    @Override
    public final boolean exists(SeasonPass model, DatabaseWrapper wrapper) {
        // An id of 0 or less means the row was never inserted, so the count query is skipped and
        // the model counts as absent. Otherwise, a row with a matching id must exist.
        return model.id > 0 && SQLite.selectCountOf()
                .from(SeasonPass.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(SeasonPass model) {
        OperatorGroup clause = OperatorGroup.clause();
        // Builds the single-column key condition, id = model.id, which exists and the by-key
        // operations rely on.
        clause.and(id.eq(model.id));
        return clause;
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS lets this run on every open without failing; AUTOINCREMENT makes SQLite
        // hand out ids that are not reused after deletes.
        return "CREATE TABLE IF NOT EXISTS `SeasonPass`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `date` TEXT, `seasonType` TEXT, `ticketType` TEXT, `visitCount` INTEGER, `passDescription` TEXT, `isNew` INTEGER, `addOnType` TEXT)";
    }

    @Override
    public final String getInsertStatementQuery() {
        // Seven placeholders without id, filled by bindToInsertStatement when start is 0.
        return "INSERT INTO `SeasonPass`(`date`,`seasonType`,`ticketType`,`visitCount`,`passDescription`,`isNew`,`addOnType`) VALUES (?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `SeasonPass`(`id`,`date`,`seasonType`,`ticketType`,`visitCount`,`passDescription`,`isNew`,`addOnType`) VALUES (?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // Nine placeholders, filled by bindToUpdateStatement in this order.
        return "UPDATE `SeasonPass` SET `id`=?,`date`=?,`seasonType`=?,`ticketType`=?,`visitCount`=?,`passDescription`=?,`isNew`=?,`addOnType`=? WHERE `id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `SeasonPass` WHERE `id`=?";
    }
}
