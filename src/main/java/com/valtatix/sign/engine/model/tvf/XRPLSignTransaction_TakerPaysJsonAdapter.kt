/*
 * Converts a TakerPays object to and from a JSON object with three optional string fields:
 * currency, issuer and value. When reading, each key is matched by its index in the options table,
 * and its value goes into a local that becomes one constructor argument. One nullable string
 * adapter reads and writes all three values. Writing always emits the three names in a fixed
 * order.
 */
package com.valtatix.sign.engine.model.tvf

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class XRPLSignTransaction_TakerPaysJsonAdapter(moshi: Moshi) : JsonAdapter<XRPLSignTransaction.TakerPays>() {
    @JvmField
    public val options: JsonReader.Options = JsonReader.Options.of("currency", "issuer", "value")

    @JvmField
    public val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "currency")

    override fun toString(): String {
        return "GeneratedJsonAdapter(XRPLSignTransaction.TakerPays)"
    }

    override fun fromJson(reader: JsonReader): XRPLSignTransaction.TakerPays {
        reader.beginObject()
        var str: String? = null
        var str2: String? = null
        var str3: String? = null
        while (reader.hasNext()) {
            val selectName = reader.selectName(this.options)
            // -1 marks an unknown key; its name and value are both skipped so parsing continues. A
            // repeated known key overwrites the earlier value.
            if (selectName == -1) {
                reader.skipName()
                reader.skipValue()
            } else if (selectName == 0) {
                str = this.nullableStringAdapter.fromJson(reader)
            } else if (selectName == 1) {
                str2 = this.nullableStringAdapter.fromJson(reader)
            } else if (selectName == 2) {
                str3 = this.nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Absent keys stay null, so {} yields TakerPays(null, null, null).
        return XRPLSignTransaction.TakerPays(str, str2, str3)
    }

    override fun toJson(writer: JsonWriter, takerPays: XRPLSignTransaction.TakerPays?) {
        if (takerPays == null) {
            // A null top-level value is rejected here; callers who need null must wrap this
            // adapter with nullSafe.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("currency")
        this.nullableStringAdapter.toJson(writer, takerPays.currency)
        writer.name("issuer")
        this.nullableStringAdapter.toJson(writer, takerPays.issuer)
        writer.name("value")
        this.nullableStringAdapter.toJson(writer, takerPays.value)
        writer.endObject()
    }
}
