/*
 * Converts a TransactionWrapper to and from a JSON object whose single required key, tx_json,
 * holds a nested TransactionJson. The nested object is handed to the adapter Moshi supplies for
 * that type. Reading skips other keys, rejects a JSON null under tx_json, and fails after the
 * object ends if the key never appeared. Writing emits just that one key.
 */
package com.valtatix.sign.engine.model.tvf

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class XRPLSignTransaction_TransactionWrapperJsonAdapter(moshi: Moshi) :
    JsonAdapter<XRPLSignTransaction.TransactionWrapper>() {
    @JvmField
    public val options: JsonReader.Options = JsonReader.Options.of("tx_json")

    @JvmField
    public val transactionJsonAdapter: JsonAdapter<XRPLSignTransaction.TransactionJson> =
        moshi.adapter(XRPLSignTransaction.TransactionJson::class.java, emptySet(), "tx_json")

    override fun toString(): String {
        return "GeneratedJsonAdapter(XRPLSignTransaction.TransactionWrapper)"
    }

    override fun fromJson(reader: JsonReader): XRPLSignTransaction.TransactionWrapper {
        reader.beginObject()
        var transactionJson: XRPLSignTransaction.TransactionJson? = null
        while (reader.hasNext()) {
            val selectName = reader.selectName(this.options)
            if (selectName == -1) {
                reader.skipName()
                reader.skipValue()
            } else if (selectName == 0) {
                // An explicit null fails right away, before the missing-key check. If the key is
                // repeated, the last value wins.
                transactionJson = this.transactionJsonAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("tx_json", "tx_json", reader)
            }
        }
        reader.endObject()
        // A null here means the key was absent, so input such as {"other":1} ends in
        // missingProperty.
        if (transactionJson != null) {
            return XRPLSignTransaction.TransactionWrapper(transactionJson)
        }
        throw Util.missingProperty("tx_json", "tx_json", reader)
    }

    override fun toJson(writer: JsonWriter, transactionWrapper: XRPLSignTransaction.TransactionWrapper?) {
        if (transactionWrapper == null) {
            // Null input is refused; use nullSafe to allow it.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("tx_json")
        this.transactionJsonAdapter.toJson(writer, transactionWrapper.tx_json)
        writer.endObject()
    }
}
