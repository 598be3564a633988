/*
 * Converts SignTransaction.SignatureResult to and from JSON that holds an optional signature
 * string and a required transactionBytes string. Both string adapters come from the same Moshi: a
 * nullable one for signature and a non-null one for transactionBytes. fromJson enforces the
 * requirement in two places, once when the value is an explicit null and once when the key never
 * appears. toJson writes both names in a fixed order.
 */
package com.valtatix.sign.engine.model.tvf

import com.valtatix.sign.engine.model.tvf.SignTransaction.SignatureResult
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class `SignTransaction_SignatureResultJsonAdapter`(moshi: Moshi) :
    JsonAdapter<SignatureResult>() {
  private val options: JsonReader.Options = JsonReader.Options.of("signature", "transactionBytes")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "signature")

  /**
   * Reading through this adapter can still return null for a JSON null, which is why fromJson
   * checks its result.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "transactionBytes")

  override fun toString(): String = buildString(53) {
      append("GeneratedJsonAdapter(").append("SignTransaction.SignatureResult").append(')') }

  override fun fromJson(reader: JsonReader): SignatureResult {
    var signature: String? = null
    var transactionBytes: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> signature = nullableStringAdapter.fromJson(reader)
        // An input of {"transactionBytes":null} fails right here with an unexpected-null error
        // that names transactionBytes.
        1 -> transactionBytes = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("transactionBytes",
            "transactionBytes", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An input of {"signature":"abc"} reaches this point with transactionBytes still null and
    // throws a missing-property error, while signature alone may be absent.
    return SignatureResult(
        signature = signature,
        transactionBytes = transactionBytes ?: throw Util.missingProperty("transactionBytes",
            "transactionBytes", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: SignatureResult?) {
    if (value_ == null) {
      // Only a null SignatureResult is rejected; a null signature is still written through the
      // nullable adapter.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("signature")
    nullableStringAdapter.toJson(writer, value_.signature)
    writer.name("transactionBytes")
    stringAdapter.toJson(writer, value_.transactionBytes)
    writer.endObject()
  }
}
