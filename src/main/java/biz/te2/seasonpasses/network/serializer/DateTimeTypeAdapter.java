/*
 * Gson stream adapter that writes Joda DateTime values as ISO-8601 date-time strings and parses
 * them back, using one shared UTC formatter for both directions.
 */
package biz.te2.seasonpasses.network.serializer;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

public class DateTimeTypeAdapter extends TypeAdapter<DateTime> {
    /**
     * Because the formatter is fixed to UTC, output is always rendered in UTC and parsed values
     * come back in the UTC zone whatever offset the text carried.
     */
    public static final DateTimeFormatter FORMATTER = ISODateTimeFormat.dateTime().withZoneUTC();

    @Override
    public void write(JsonWriter out, DateTime value) throws IOException {
        out.value(value.toString(FORMATTER));
    }

    @Override
    public DateTime read(JsonReader in) throws IOException {
        // Expects a JSON string token; the text must be full date-time with time and milliseconds,
        // as dateTime() prints.
        return DateTime.parse(in.nextString(), FORMATTER);
    }
}
