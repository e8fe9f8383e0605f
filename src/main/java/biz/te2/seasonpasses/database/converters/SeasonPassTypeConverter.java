/*
 * Stores a SeasonType as its key string for DBFlow and restores it through fromKey; a null type is
 * written as UNKNOWN.
 */
package biz.te2.seasonpasses.database.converters;

import biz.te2.seasonpasses.model.enums.SeasonType;

import com.raizlabs.android.dbflow.converter.TypeConverter;

public class SeasonPassTypeConverter extends TypeConverter<String, SeasonType> {
	@Override
	public String getDBValue(SeasonType model) {
		return model == null ? "UNKNOWN" : model.getKey();
	}

	@Override
	public SeasonType getModelValue(String data) {
		return SeasonType.fromKey(data);
	}
}
