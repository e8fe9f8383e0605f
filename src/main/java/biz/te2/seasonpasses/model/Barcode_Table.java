/*
 * Maps Barcode objects to the Barcode SQLite table for DBFlow. It supplies the table's SQL, binds
 * model fields into statements and ContentValues, and loads fields back from cursors. The id
 * column auto-increments, so inserts leave it out and the saver writes the new row id back through
 * updateAutoIncrement. Column order is the same everywhere: id, season_pass_id, format, data.
 */
package biz.te2.seasonpasses.model;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class Barcode_Table extends ModelAdapter<Barcode> {


  /**
   * Primary Key
   *
   */
  public static final Property<Long> id = new Property<Long>(Barcode.class, "id");

  public static final Property<Long> season_pass_id = new Property<Long>(Barcode.class, "season_pass_id");

  public static final Property<String> format = new Property<String>(Barcode.class, "format");

  public static final Property<String> data = new Property<String>(Barcode.class, "data");

  /**
   * Listed in the table's column order and returned by getAllColumnProperties.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, season_pass_id, format, data};

  public Barcode_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<Barcode> getModelClass() {
    return Barcode.class;
  }

  @Override
  public final Barcode newInstance() {
    return new Barcode();
  }

  @Override
  public final Property getProperty(String name) {
    // Quoting first lets both id and `id` match the backticked cases; any other name throws.
    final String columnName = QueryBuilder.quoteIfNeeded(name);
    switch (columnName) {
      case "`id`":
        return id;
      case "`season_pass_id`":
        return season_pass_id;
      case "`format`":
        return format;
      case "`data`":
        return data;
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final void updateAutoIncrement(Barcode model, Number id) {
    // Receives the row id assigned on insert, converted with longValue to fit the id field.
    model.id = id.longValue();
  }

  @Override
  public final Number getAutoIncrementingId(Barcode model) {
    return model.id;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `Barcode`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `season_pass_id` INTEGER, `format` TEXT, `data` TEXT)";
  }

  @Override
  public final String getInsertStatementQuery() {
    // Leaves id out so SQLite assigns it; the three placeholders are filled by
    // bindToInsertStatement with start 0.
    return "INSERT INTO `Barcode`(`season_pass_id`,`format`,`data`) VALUES (?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Has four placeholders: bindToStatement binds id at slot 1, then shifts the other fields to
    // slots 2 through 4.
    return "INSERT INTO `Barcode`(`id`,`season_pass_id`,`format`,`data`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // id appears twice, once in SET and once in WHERE, so five values are bound.
    return "UPDATE `Barcode` SET `id`=?,`season_pass_id`=?,`format`=?,`data`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Barcode` WHERE `id`=?";
  }

  @Override
  public final String getTableName() {
    return "`Barcode`";
  }

  @Override
  public final void bindToInsertValues(ContentValues contentValues, Barcode model) {
    contentValues.put("`season_pass_id`", model.seasonPassId);
    contentValues.put("`format`", model.format);
    contentValues.put("`data`", model.data);
  }

  @Override
  public final void bindToContentValues(ContentValues contentValues, Barcode model) {
    // Adds id first, then the insert columns, giving all four.
    contentValues.put("`id`", model.id);
    bindToInsertValues(contentValues, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement stmt, Barcode model, int start) {
    // start offsets every index: 0 gives slots 1 to 3 for the insert query, and 1 gives slots 2 to
    // 4 after id.
    stmt.bindLong(start + 1, model.seasonPassId);
    // bindStringOrNull stores SQL NULL for a null format or data.
    stmt.bindStringOrNull(start + 2, model.format);
    stmt.bindStringOrNull(start + 3, model.data);
  }

  @Override
  public final void bindToStatement(DatabaseStatement stmt, Barcode model) {
    stmt.bindLong(1 , model.id);
    bindToInsertStatement(stmt, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement stmt, Barcode model) {
    // Slot 1 sets id to its own value; slot 5 picks the row in WHERE.
    stmt.bindLong(1 , model.id);
    stmt.bindLong(2 , model.seasonPassId);
    stmt.bindStringOrNull(3 , model.format);
    stmt.bindStringOrNull(4 , model.data);
    stmt.bindLong(5 , model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement stmt, Barcode model) {
    stmt.bindLong(1 , model.id);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Barcode model) {
    // The OrDefault reads fall back to a default value instead of throwing when a column is null
    // or missing.
    model.id = cursor.getLongOrDefault("id");
    model.seasonPassId = cursor.getLongOrDefault("season_pass_id");
    model.format = cursor.getStringOrDefault("format");
    model.data = cursor.getStringOrDefault("data");
  }

  @Override
  public final boolean exists(Barcode model, DatabaseWrapper wrapper) {
    // An id of zero or below means the model was never saved, so the count query is skipped and
    // false is returned.
    return model.id > 0 && SQLite.selectCountOf()
    .from(Barcode.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Barcode model) {
    OperatorGroup clause = OperatorGroup.clause();
    // Rows are matched on id alone.
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final ModelSaver<Barcode> createSingleModelSaver() {
    // Inserts with the id-less query and stores the assigned row id in the model.
    return new AutoIncrementModelSaver<>();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }
}
