/*
 * Stores Joda DateTime values as full ISO-8601 text with milliseconds and offset, and parses them
 * back with the DateTime string constructor; null passes through unchanged both ways.
 */
package biz.te2.seasonpasses.database.converters;

import com.raizlabs.android.dbflow.converter.TypeConverter;

import org.joda.time.DateTime;
import org.joda.time.format.ISODateTimeFormat;

public class DateTimeConverter extends TypeConverter<String, DateTime> {
	@Override
	public String getDBValue(DateTime model) {
		return model == null ? null : ISODateTimeFormat.dateTime().print(model);
	}

	@Override
	public DateTime getModelValue(String data) {
		return data == null ? null : new DateTime(data);
	}
}
