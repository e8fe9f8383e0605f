/*
 * Maps PoiImage to the `PoiImage` table through DBFlow's ModelAdapter, with six columns keyed by
 * id. Fields are bound to insert, update and delete statements in one column order and read back
 * from cursors by name. Save, insert, update and delete keep the base adapter's behavior, so
 * deleting an image removes only its own row, with nothing cascading.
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

public final class PoiImage_Table extends ModelAdapter<PoiImage> {
  /**
   * Primary Key
   */
  public static final Property<String> id = new Property<String>(PoiImage.class, "id");

  public static final Property<String> poiId = new Property<String>(PoiImage.class, "poiId");

  public static final Property<Integer> height = new Property<Integer>(PoiImage.class, "height");

  public static final Property<Integer> width = new Property<Integer>(PoiImage.class, "width");

  public static final Property<String> resolution = new Property<String>(PoiImage.class, "resolution");

  public static final Property<String> src = new Property<String>(PoiImage.class, "src");

  /**
   * Column order shared by the insert and update queries and the bind indices.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,poiId,height,width,resolution,src};

  public PoiImage_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<PoiImage> getModelClass() {
    return PoiImage.class;
  }

  @Override
  public final Property getProperty(String name) {
    // Names match with or without backticks, and unknown names throw.
    final String quoted = QueryBuilder.quoteIfNeeded(name);
    switch (quoted) {
      case "`id`": {
        return id;
      }
      case "`poiId`": {
        return poiId;
      }
      case "`height`": {
        return height;
      }
      case "`width`": {
        return width;
      }
      case "`resolution`": {
        return resolution;
      }
      case "`src`": {
        return src;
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

  /**
   * height and width go in as integers; the other fields go in as strings, which may be null.
   */
  @Override
  public final void bindToInsertValues(ContentValues values, PoiImage model) {
    values.put("`id`", model.id);
    values.put("`poiId`", model.poiId);
    values.put("`height`", model.height);
    values.put("`width`", model.width);
    values.put("`resolution`", model.resolution);
    values.put("`src`", model.src);
  }

  /**
   * With start 0, id binds at 1 and src at 6; height and width bind as longs for the INTEGER
   * columns.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, PoiImage model,
      int start) {
    statement.bindStringOrNull(1 + start, model.id);
    statement.bindStringOrNull(2 + start, model.poiId);
    statement.bindLong(3 + start, model.height);
    statement.bindLong(4 + start, model.width);
    statement.bindStringOrNull(5 + start, model.resolution);
    statement.bindStringOrNull(6 + start, model.src);
  }

  /**
   * There are seven placeholders: six SET values and then the WHERE id, so id fills both 1 and 7
   * and the key stays the same.
   */
  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, PoiImage model) {
    statement.bindStringOrNull(1, model.id);
    statement.bindStringOrNull(2, model.poiId);
    statement.bindLong(3, model.height);
    statement.bindLong(4, model.width);
    statement.bindStringOrNull(5, model.resolution);
    statement.bindStringOrNull(6, model.src);
    statement.bindStringOrNull(7, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, PoiImage model) {
    statement.bindStringOrNull(1, model.id);
  }

  /**
   * Reads each column by name; missing or null values fall back to the cursor's defaults.
   */
  @Override
  public final void loadFromCursor(FlowCursor cursor, PoiImage model) {
    model.id = cursor.getStringOrDefault("id");
    model.poiId = cursor.getStringOrDefault("poiId");
    model.height = cursor.getIntOrDefault("height");
    model.width = cursor.getIntOrDefault("width");
    model.resolution = cursor.getStringOrDefault("resolution");
    model.src = cursor.getStringOrDefault("src");
  }

  /**
   * Returns true when a row with this id exists on the given wrapper.
   */
  @Override
  public final boolean exists(PoiImage model, DatabaseWrapper wrapper) {
    return SQLite.selectCountOf()
    .from(PoiImage.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  /**
   * Rows are identified by id alone; poiId is not part of the key, so several images can share one
   * poiId.
   */
  @Override
  public final OperatorGroup getPrimaryConditionClause(PoiImage model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }

  /**
   * id is the primary key, and IF NOT EXISTS makes repeated creation harmless.
   */
  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `PoiImage`(`id` TEXT, `poiId` TEXT, `height` INTEGER, `width` INTEGER, `resolution` TEXT, `src` TEXT, PRIMARY KEY(`id`))";
  }

  /**
   * The INSERT lists columns in ALL_COLUMN_PROPERTIES order to match bindToInsertStatement.
   */
  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `PoiImage`(`id`,`poiId`,`height`,`width`,`resolution`,`src`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `PoiImage` WHERE `id`=?";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `PoiImage` SET `id`=?,`poiId`=?,`height`=?,`width`=?,`resolution`=?,`src`=? WHERE `id`=?";
  }

  /**
   * Relies on the public no-argument constructor of PoiImage.
   */
  @Override
  public final PoiImage newInstance() {
    return new PoiImage();
  }

  @Override
  public final String getTableName() {
    return "`PoiImage`";
  }
}
