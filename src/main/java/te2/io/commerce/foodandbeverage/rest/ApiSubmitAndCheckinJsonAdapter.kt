/*
 * Converts ApiSubmitAndCheckin to and from JSON with Moshi. fromJson matches each object name
 * against a fixed option table and reads its value through a shared string adapter or the nested
 * order-details adapter. A bit mask records which defaulted fields were present. The object is
 * then built through the data class's defaults constructor, which is looked up once by reflection
 * and cached. toJson writes all eight fields in a fixed order.
 */
package te2.io.commerce.foodandbeverage.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ApiSubmitAndCheckinJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiSubmitAndCheckin>() {
    @Volatile
    private var constructorRef: Constructor<ApiSubmitAndCheckin>? = null

    /**
     * Each name's position in this list is the index selectName returns, so the when branches in
     * fromJson must keep the same order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "cardId", "checkinLink", "customerEmail", "paymentToken", "customerName",
	"customerSpecificOrderDetails", "zone", "paymentScheme"
    )

    /**
     * All six String fields share this adapter.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "cardId")

    private val nullableApiCustomerSpecificOrderDetailsAdapter:
            JsonAdapter<ApiCustomerSpecificOrderDetails?> =
        moshi.adapter(ApiCustomerSpecificOrderDetails::class.java, emptySet(),
            "customerSpecificOrderDetails")


    override fun fromJson(reader: JsonReader): ApiSubmitAndCheckin {
        var cardId: String? = null
        var checkinLink: String? = null
        var customerEmail: String? = null
        var paymentToken: String? = null
        var customerName: String? = null
        var customerSpecificOrderDetails: ApiCustomerSpecificOrderDetails? = null
        var zone: String? = null
        var paymentScheme: String? = null
        // All bits start set, so every parameter uses its default; only bits 6 (zone) and 7
        // (paymentScheme) are cleared when those names appear. Example: JSON with only zone gives
        // 0xffffffbf, so paymentScheme still gets PASSPORT.
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
		0 -> cardId = nullableStringAdapter.fromJson(reader)
		1 -> checkinLink = nullableStringAdapter.fromJson(reader)
		2 -> customerEmail = nullableStringAdapter.fromJson(reader)
		3 -> paymentToken = nullableStringAdapter.fromJson(reader)
		4 -> customerName = nullableStringAdapter.fromJson(reader)
		5 -> customerSpecificOrderDetails =
                    nullableApiCustomerSpecificOrderDetailsAdapter.fromJson(reader)
		6 -> {
                    // An explicit JSON null still clears the bit, so zone stays null instead of
                    // taking its default.
                    zone = nullableStringAdapter.fromJson(reader)
                    // Clear the parameter's bit so its default is not applied.
                    mask = mask and 0xffffffbf.toInt()
                }
		7 -> {
                    paymentScheme = nullableStringAdapter.fromJson(reader)
                    // Bit 7 belongs to paymentScheme, the eighth constructor parameter.
                    mask = mask and 0xffffff7f.toInt()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Reflectively invoke the synthetic defaults constructor, which applies the provided parameters
        // then applies defaults for any parameter that still has its mask bit set.
        val localConstructor: Constructor<ApiSubmitAndCheckin> =
            this.constructorRef ?:
            ApiSubmitAndCheckin::class
                .java.getDeclaredConstructor(String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java,
                ApiCustomerSpecificOrderDetails::class.java, String::class.java,
                String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { this.constructorRef = it }
        // The trailing null fills the marker parameter, and mask tells the constructor which
        // defaults to apply.
        return localConstructor.newInstance(cardId, checkinLink, customerEmail, paymentToken,
            customerName, customerSpecificOrderDetails, zone, paymentScheme, mask, null)
    }

    /**
     * Null fields are still named here; whether they appear in the output depends on the writer's
     * serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: ApiSubmitAndCheckin?) {
        if (value_ == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("cardId")
        this.nullableStringAdapter.toJson(writer, value_.cardId)
        writer.name("checkinLink")
        this.nullableStringAdapter.toJson(writer, value_.checkinLink)
        writer.name("customerEmail")
        this.nullableStringAdapter.toJson(writer, value_.customerEmail)
        writer.name("paymentToken")
        this.nullableStringAdapter.toJson(writer, value_.paymentToken)
        writer.name("customerName")
        this.nullableStringAdapter.toJson(writer, value_.customerName)
        writer.name("customerSpecificOrderDetails")
        this.nullableApiCustomerSpecificOrderDetailsAdapter.toJson(writer,
	    value_.customerSpecificOrderDetails)
        writer.name("zone")
        this.nullableStringAdapter.toJson(writer, value_.zone)
        writer.name("paymentScheme")
        this.nullableStringAdapter.toJson(writer, value_.paymentScheme)
        writer.endObject()
    }

    /**
     * 41 is the exact length of GeneratedJsonAdapter(ApiSubmitAndCheckin).
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(")
        append("ApiSubmitAndCheckin")
        append(')')
    }
}
