/*
 * Reads and writes a MinMax JSON object whose two values share one type, and hands each value to
 * the adapter that Moshi resolves for that type. fromJson walks the object's keys once against a
 * prebuilt option list and builds the MinMax only after the closing brace, so the order of the
 * keys does not matter.
 */
package te2.io.home.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Type

/**
 * Moshi adapter for MinMax, in the form Moshi's code generator gives a generic class: Moshi finds
 * it by name and hands it the type argument. Both keys are required; unknown keys are skipped.
 */
class MinMaxJsonAdapter<T>(moshi: Moshi, types: Array<Type>) : JsonAdapter<MinMax<T>>() {
    private val options: JsonReader.Options = JsonReader.Options.of("min", "max")

    /**
     * One adapter serves both keys because they share the type; "min" is only the field name Moshi
     * passes for its messages.
     */
    private val tNullableAnyAdapter: JsonAdapter<T> = moshi.adapter(types[0], emptySet(), "min")

    override fun toString(): String = "GeneratedJsonAdapter(MinMax)"

    override fun fromJson(reader: JsonReader): MinMax<T> {
        var min: T? = null
        var max: T? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives the key's index in options, or -1 for an unknown key. A JSON null
            // for either key throws at once instead of counting as absent.
            when (reader.selectName(options)) {
                0 -> min = tNullableAnyAdapter.fromJson(reader) ?: throw Util.unexpectedNull("min", "min", reader)
                1 -> max = tNullableAnyAdapter.fromJson(reader) ?: throw Util.unexpectedNull("max", "max", reader)
                -1 -> {
                    // Drops an unknown pair whole; for example {"min":1,"avg":2,"max":3} reads as
                    // min 1 and max 3.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared throws a missing-property error here; a repeated key keeps its
        // last value.
        return MinMax(
            min = min ?: throw Util.missingProperty("min", "min", reader),
            max = max ?: throw Util.missingProperty("max", "max", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: MinMax<T>?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("min")
        tNullableAnyAdapter.toJson(writer, value.min)
        writer.name("max")
        tNullableAnyAdapter.toJson(writer, value.max)
        writer.endObject()
    }
}
