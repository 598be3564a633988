/*
 * Reads and writes Props.SwitchNetwork as a JSON object with keys event, type and properties,
 * sharing one String adapter for the first two and using the NetworkProperties adapter for the
 * nested object. While reading, a bitmask records which of event and type were seen. If either is
 * missing, the object is built through Kotlin's default-arguments constructor so its defaults
 * supply them, whereas a missing properties key throws in both branches.
 */
package com.walletconnect.android.pulse.model.properties

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Props_SwitchNetworkJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Props.SwitchNetwork>() {
    private val options: JsonReader.Options = JsonReader.Options.of("event", "type", "properties")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "event")
    private val networkPropertiesAdapter: JsonAdapter<NetworkProperties> =
        moshi.adapter(NetworkProperties::class.java, emptySet(), "properties")

    @Volatile
    private var constructorRef: Constructor<Props.SwitchNetwork>? = null

    override fun toString(): String = "GeneratedJsonAdapter(Props.SwitchNetwork)"

    override fun fromJson(reader: JsonReader): Props.SwitchNetwork {
        var event: String? = null
        var type: String? = null
        var properties: NetworkProperties? = null
        // A set bit means use the default; event clears bit 0 and type clears bit 1, so a payload
        // with only type yields 0xFFFFFFFD and goes to the reflective branch.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    // Keys outside options are consumed together with their values, so extra
                    // fields never fail the read.
                    reader.skipValue()
                }
                0 -> {
                    event = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("event", "event", reader)
                    mask0 = mask0 and 0xFFFFFFFE.toInt()
                }
                1 -> {
                    // A repeated key overwrites the earlier value, and clearing the same bit twice
                    // leaves the mask unchanged.
                    type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                    mask0 = mask0 and 0xFFFFFFFD.toInt()
                }
                2 -> properties = networkPropertiesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("properties", "properties", reader)
            }
        }
        reader.endObject()
        // Both defaulted fields were present, so the primary constructor can be used directly
        return if (mask0 == 0xFFFFFFFC.toInt()) {
            Props.SwitchNetwork(
                event = event as String,
                type = type as String,
                properties = properties ?: throw Util.missingProperty("properties", "properties", reader)
            )
        } else {
            // The constructor is fetched once and reused; its trailing Int receives mask0 and the
            // null fills the marker parameter.
            val localConstructor: Constructor<Props.SwitchNetwork> = constructorRef
                ?: Props.SwitchNetwork::class.java.getDeclaredConstructor(String::class.java, String::class.java, NetworkProperties::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            localConstructor.newInstance(
                event,
                type,
                properties ?: throw Util.missingProperty("properties", "properties", reader),
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: Props.SwitchNetwork?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All three keys are always written, in the order event, type, properties.
        writer.beginObject()
        writer.name("event")
        stringAdapter.toJson(writer, value_.event)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("properties")
        networkPropertiesAdapter.toJson(writer, value_.properties)
        writer.endObject()
    }
}
