/*
 * Converts a Cacao.Header to and from a JSON object holding a single string field "t". The String
 * adapter used for that field comes from the Moshi instance passed to the constructor.
 */
package com.valtatix.android.internal.common.signing.cacao

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class Cacao_HeaderJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Cacao.Header>() {
  /**
   * selectName returns 0 for "t" and -1 for any name not in this list.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("t")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "t")

  public override fun fromJson(reader: JsonReader): Cacao.Header {
    var tValue: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for "t" fails here, while an absent "t" fails only after the loop
        // ends.
        0 -> tValue = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("t", "t", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Extra fields have already been skipped, so an object like {"t":"x","v":1} still yields
    // Header(t = "x").
    return Cacao.Header(
      t = tValue ?: throw Util.missingProperty("t", "t", reader)
    )
  }

  /**
   * A null header is refused instead of being written as JSON null, so callers that need nullable
   * output must wrap this adapter with nullSafe().
   */
  public override fun toJson(writer: JsonWriter, `value`: Cacao.Header?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("t")
    stringAdapter.toJson(writer, value.t)
    writer.endObject()
  }

  public override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("Cacao.Header").append(')') }
}
