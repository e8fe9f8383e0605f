/*
 * Maps Customer objects to the Customer SQLite table for DBFlow. It supplies the table's SQL,
 * binds fields into statements and ContentValues, and reads rows back from cursors. id
 * auto-increments, so inserts omit it and the saver stores the assigned id back through
 * updateAutoIncrement. The name, phone and image fields go through the model's getters and
 * setters, while id and seasonPassId are accessed directly. Column order everywhere is id,
 * season_pass_id, firstName, lastName, phone, imageSource.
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

public final class Customer_Table extends ModelAdapter<Customer> {


  /**
   * Primary Key
   *
   */
  public static final Property<Long> id = new Property<Long>(Customer.class, "id");

  public static final Property<Long> season_pass_id = new Property<Long>(Customer.class, "season_pass_id");

  public static final Property<String> firstName = new Property<String>(Customer.class, "firstName");

  public static final Property<String> lastName = new Property<String>(Customer.class, "lastName");

  public static final Property<String> phone = new Property<String>(Customer.class, "phone");

  public static final Property<String> imageSource = new Property<String>(Customer.class, "imageSource");

  /**
   * Six properties in the table's column order, returned by getAllColumnProperties.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, season_pass_id, firstName, lastName, phone, imageSource};

  public Customer_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<Customer> getModelClass() {
    return Customer.class;
  }

  @Override
  public final Customer newInstance() {
    return new Customer();
  }

  @Override
  public final Property getProperty(String name) {
    // Quoting first means firstName and `firstName` both match; any column name not in this table
    // throws IllegalArgumentException.
    final String columnName = QueryBuilder.quoteIfNeeded(name);
    switch (columnName) {
      case "`id`":
        return id;
      case "`season_pass_id`":
        return season_pass_id;
      case "`firstName`":
        return firstName;
      case "`lastName`":
        return lastName;
      case "`phone`":
        return phone;
      case "`imageSource`":
        return imageSource;
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final void updateAutoIncrement(Customer model, Number id) {
    // Receives the row id SQLite assigned on insert, narrowed with longValue.
    model.id = id.longValue();
  }

  @Override
  public final Number getAutoIncrementingId(Customer model) {
    return model.id;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS makes creation repeatable; AUTOINCREMENT makes SQLite hand out ids that are
    // not reused after deletes.
    return "CREATE TABLE IF NOT EXISTS `Customer`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `season_pass_id` INTEGER, `firstName` TEXT, `lastName` TEXT, `phone` TEXT, `imageSource` TEXT)";
  }

  @Override
  public final String getInsertStatementQuery() {
    // Five placeholders without id, filled by bindToInsertStatement with start 0.
    return "INSERT INTO `Customer`(`season_pass_id`,`firstName`,`lastName`,`phone`,`imageSource`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Six placeholders: bindToStatement puts id at slot 1 and the rest at slots 2 to 6.
    return "INSERT INTO `Customer`(`id`,`season_pass_id`,`firstName`,`lastName`,`phone`,`imageSource`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Seven placeholders, because id is both set and used in WHERE.
    return "UPDATE `Customer` SET `id`=?,`season_pass_id`=?,`firstName`=?,`lastName`=?,`phone`=?,`imageSource`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Customer` WHERE `id`=?";
  }

  @Override
  public final String getTableName() {
    return "`Customer`";
  }

  @Override
  public final void bindToInsertValues(ContentValues contentValues, Customer model) {
    // Insert values skip id so SQLite can assign it; bindToContentValues adds id before these.
    contentValues.put("`season_pass_id`", model.seasonPassId);
    contentValues.put("`firstName`", model.getFirstName());
    contentValues.put("`lastName`", model.getLastName());
    contentValues.put("`phone`", model.getPhone());
    contentValues.put("`imageSource`", model.getImageSource());
  }

  @Override
  public final void bindToContentValues(ContentValues contentValues, Customer model) {
    contentValues.put("`id`", model.id);
    bindToInsertValues(contentValues, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement stmt, Customer model, int start) {
    // With start 0 the slots are 1 to 5; with start 1, as bindToStatement passes, they become 2 to
    // 6 after id.
    stmt.bindLong(start + 1, model.seasonPassId);
    // A null name, phone or image source is bound as SQL NULL.
    stmt.bindStringOrNull(start + 2, model.getFirstName());
    stmt.bindStringOrNull(start + 3, model.getLastName());
    stmt.bindStringOrNull(start + 4, model.getPhone());
    stmt.bindStringOrNull(start + 5, model.getImageSource());
  }

  @Override
  public final void bindToStatement(DatabaseStatement stmt, Customer model) {
    stmt.bindLong(1 , model.id);
    bindToInsertStatement(stmt, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement stmt, Customer model) {
    // Slot 1 rewrites id with its own value and slot 7 selects the row; for example, id 12 binds
    // 12 in both slots.
    stmt.bindLong(1 , model.id);
    stmt.bindLong(2 , model.seasonPassId);
    stmt.bindStringOrNull(3 , model.getFirstName());
    stmt.bindStringOrNull(4 , model.getLastName());
    stmt.bindStringOrNull(5 , model.getPhone());
    stmt.bindStringOrNull(6 , model.getImageSource());
    stmt.bindLong(7 , model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement stmt, Customer model) {
    stmt.bindLong(1 , model.id);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Customer model) {
    // The OrDefault reads return a default instead of throwing when a column is null or missing;
    // the text fields are then set through the setters.
    model.id = cursor.getLongOrDefault("id");
    model.seasonPassId = cursor.getLongOrDefault("season_pass_id");
    model.setFirstName(cursor.getStringOrDefault("firstName"));
    model.setLastName(cursor.getStringOrDefault("lastName"));
    model.setPhone(cursor.getStringOrDefault("phone"));
    model.setImageSource(cursor.getStringOrDefault("imageSource"));
  }

  @Override
  public final boolean exists(Customer model, DatabaseWrapper wrapper) {
    // Unsaved models, with id zero or below, return false without querying; otherwise a count of
    // rows with this id decides.
    return model.id > 0 && SQLite.selectCountOf()
    .from(Customer.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Customer model) {
    OperatorGroup clause = OperatorGroup.clause();
    // Customers are matched on id alone.
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final ModelSaver<Customer> createSingleModelSaver() {
    // Saves by inserting with the id-less query and writing the new id back into the model.
    return new AutoIncrementModelSaver<>();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }
}
