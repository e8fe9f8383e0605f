/*
 * Stores a TicketType as its key string for DBFlow and restores it through fromKey; a null type is
 * written as Unknown.
 */
package biz.te2.seasonpasses.database.converters;

import biz.te2.seasonpasses.model.enums.TicketType;

import com.raizlabs.android.dbflow.converter.TypeConverter;

public class TicketTypeConverter extends TypeConverter<String, TicketType> {
	@Override
	public String getDBValue(TicketType model) {
		return model == null ? "Unknown" : model.getKey();
	}

	@Override
	public TicketType getModelValue(String data) {
		return TicketType.fromKey(data);
	}
}
