/*
 * Converts Props.SelectWallet to and from a JSON object with keys event, type and properties,
 * using one String adapter for the two strings and the SelectWalletProperties adapter for the
 * nested object. Reading tracks which of event and type appeared in a bitmask. When either is
 * absent, it builds the object through Kotlin's default-arguments constructor so that the class
 * defaults fill the gaps. Properties has no such fallback and must be present.
 */
package com.walletconnect.android.pulse.model.properties

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Props_SelectWalletJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Props.SelectWallet>() {
    /**
     * Index order here is what selectName returns and what the when branches in fromJson match on,
     * so reordering these names would route values to the wrong field.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("event", "type", "properties")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "event")
    private val selectWalletPropertiesAdapter: JsonAdapter<SelectWalletProperties> =
        moshi.adapter(SelectWalletProperties::class.java, emptySet(), "properties")

    /**
     * Reflective default-arguments constructor, looked up on first need and then cached;
     * concurrent first reads may each look it up, and the last write is kept.
     */
    @Volatile
    private var constructorRef: Constructor<Props.SelectWallet>? = null

    override fun toString(): String = "GeneratedJsonAdapter(Props.SelectWallet)"

    override fun fromJson(reader: JsonReader): Props.SelectWallet {
        var event: String? = null
        var type: String? = null
        var properties: SelectWalletProperties? = null
        // All bits start set; bit 0 is cleared when event is read and bit 1 when type is read, so
        // reading only event gives 0xFFFFFFFE and reading both gives 0xFFFFFFFC.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    event = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("event", "event", reader)
                    mask0 = mask0 and 0xFFFFFFFE.toInt()
                }
                1 -> {
                    type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                    mask0 = mask0 and 0xFFFFFFFD.toInt()
                }
                // An explicit null properties value is rejected here, while an absent properties
                // key is rejected only after the loop.
                2 -> properties = selectWalletPropertiesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("properties", "properties", reader)
            }
        }
        reader.endObject()
        // Both defaulted fields were present, so the primary constructor can be used directly
        return if (mask0 == 0xFFFFFFFC.toInt()) {
            Props.SelectWallet(
                event = event as String,
                type = type as String,
                properties = properties ?: throw Util.missingProperty("properties", "properties", reader)
            )
        } else {
            val localConstructor: Constructor<Props.SelectWallet> = constructorRef
                ?: Props.SelectWallet::class.java.getDeclaredConstructor(String::class.java, String::class.java, SelectWalletProperties::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            localConstructor.newInstance(
                event,
                type,
                properties ?: throw Util.missingProperty("properties", "properties", reader),
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: Props.SelectWallet?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("event")
        stringAdapter.toJson(writer, value_.event)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("properties")
        selectWalletPropertiesAdapter.toJson(writer, value_.properties)
        writer.endObject()
    }
}
