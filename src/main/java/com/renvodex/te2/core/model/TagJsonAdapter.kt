/*
 * Converts Tag to and from JSON objects with Moshi. fromJson matches each key against the options
 * table, decodes it with the adapter for that field's type and clears that field's bit in a mask;
 * unknown keys are skipped. It then calls Tag's defaults constructor through reflection, so fields
 * missing from the JSON get their Kotlin defaults. toJson writes every field in declaration order
 * using the same adapters. The sub-adapters are fetched from Moshi once, at construction, and the
 * reflected constructor is cached after its first lookup.
 */
package com.renvodex.te2.core.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TagJsonAdapter(moshi: Moshi) : JsonAdapter<Tag>() {

    /**
     * Index order here is the contract with fromJson's when branches: position 0 is name, 5 is
     * uiVisible and 9 is useByTime. selectName returns -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "label", "value",
            "valueLabel", "displayOrder", "uiVisible", "icon", "icons", "action", "useByTime"
    )
    /**
     * One String adapter serves name, label, value, valueLabel, displayOrder and useByTime.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            kotlin.collections.emptySet(), "name")
    /**
     * Fetched for the primitive boolean type, matching the non-null uiVisible property.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
            kotlin.collections.emptySet(), "uiVisible")
    private val nullableIconAdapter: JsonAdapter<Icon?> = moshi.adapter(Icon::class.java,
            kotlin.collections.emptySet(), "icon")
    /**
     * Types.newParameterizedType builds the List<Image> type so that Moshi picks an adapter that
     * decodes each element as an Image.
     */
    private val nullableListOfImageAdapter: JsonAdapter<List<Image>?> = moshi.adapter(Types.newParameterizedType(
            List::class.java, Image::class.java), kotlin.collections.emptySet(), "icons")
    private val nullableActionAdapter: JsonAdapter<Action?> = moshi.adapter(Action::class.java,
            kotlin.collections.emptySet(), "action")

    @Volatile
    private var constructorRef: Constructor<Tag>? = null

    override fun fromJson(reader: JsonReader): Tag {
        var name: String? = null
        var label: String? = null
        var value: String? = null
        var valueLabel: String? = null
        var displayOrder: String? = null
        var uiVisible: Boolean = false
        var icon: Icon? = null
        var icons: List<Image>? = null
        var action: Action? = null
        var useByTime: String? = null
        // Bits still set mark fields absent from the JSON, so the defaulting constructor fills them in.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    // Each branch clears only its own bit, which is 1 shl index inverted. It does
                    // so even when the JSON value is null, so an explicit null counts as present.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    label = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    value = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    valueLabel = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    displayOrder = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    // uiVisible cannot hold null, so a decoded null raises a JsonDataException
                    // naming the field and the reader's path instead of falling back to false.
                    uiVisible = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uiVisible", "uiVisible", reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    icon = nullableIconAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    icons = nullableListOfImageAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    action = nullableActionAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    useByTime = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                -1 -> {
                    // An unmatched name is still unread, so both the name and its value are
                    // skipped to keep the reader aligned for the next key. Skipped keys never
                    // touch the mask.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Looks up the constructor Kotlin generates for default arguments: the ten properties,
        // then an Int mask and a marker parameter. The lookup runs only while constructorRef is
        // null.
        val localConstructor: Constructor<Tag> = this.constructorRef ?: Tag::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, String::class.java, String::class.java, String::class.java,
                Boolean::class.javaPrimitiveType, Icon::class.java, List::class.java, Action::class.java,
                String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { this.constructorRef = it }
        // Passes the mask and a null marker. The constructor applies the default for each field
        // whose bit is still set and uses the decoded value for the rest.
        return localConstructor.newInstance(name, label, value, valueLabel, displayOrder, uiVisible, icon, icons,
                action, useByTime, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: Tag?) {
        // A null Tag is rejected here; callers that need null support wrap this adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Every key is written, nulls included, in declaration order. Whether null values actually
        // appear in the output depends on the writer's serializeNulls setting.
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("label")
        nullableStringAdapter.toJson(writer, value.label)
        writer.name("value")
        nullableStringAdapter.toJson(writer, value.value)
        writer.name("valueLabel")
        nullableStringAdapter.toJson(writer, value.valueLabel)
        writer.name("displayOrder")
        nullableStringAdapter.toJson(writer, value.displayOrder)
        writer.name("uiVisible")
        booleanAdapter.toJson(writer, value.uiVisible)
        writer.name("icon")
        nullableIconAdapter.toJson(writer, value.icon)
        writer.name("icons")
        nullableListOfImageAdapter.toJson(writer, value.icons)
        writer.name("action")
        nullableActionAdapter.toJson(writer, value.action)
        writer.name("useByTime")
        nullableStringAdapter.toJson(writer, value.useByTime)
        writer.endObject()
    }

    /**
     * The capacity of 25 exactly fits the fixed text GeneratedJsonAdapter(Tag).
     */
    override fun toString(): String = buildString(25) {
        append("GeneratedJsonAdapter(").append("Tag").append(')')
    }
}
