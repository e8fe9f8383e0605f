/*
 * Stores an AddOnType as its key string for DBFlow and reads it back through fromKey; a null type
 * is written as Unknown.
 */
package biz.te2.seasonpasses.database.converters;

import biz.te2.seasonpasses.model.enums.AddOnType;

import com.raizlabs.android.dbflow.converter.TypeConverter;

public class AddOnTypeConverter extends TypeConverter <String, AddOnType> {
	@Override
	public String getDBValue(AddOnType model) {

		return model == null ? "Unknown" : model.getKey();
	}

	@Override
	public AddOnType getModelValue(String data) {
		return AddOnType.fromKey(data);
	}
}
