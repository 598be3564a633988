/*
 * Reads and writes SignAndExecute.Status as a JSON object that holds one optional string, status.
 * fromJson scans every name in the object, keeps status and skips anything else. toJson always
 * writes the single status name.
 */
package com.valtatix.sign.engine.model.tvf

import com.valtatix.sign.engine.model.tvf.SignAndExecute.Status
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class `SignAndExecute_StatusJsonAdapter`(moshi: Moshi) : JsonAdapter<Status>() {
  /**
   * With a single entry, selectName returns 0 for status and -1 for every other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("status")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "status")

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("SignAndExecute.Status").append(')') }

  override fun fromJson(reader: JsonReader): Status {
    var status: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // If status appears more than once, the last value wins, and a status that is absent or
        // null leaves the field null.
        0 -> status = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An empty object {} still parses, giving Status(null).
    return Status(
        status = status
    )
  }

  override fun toJson(writer: JsonWriter, value_: Status?) {
    if (value_ == null) {
      // Only a null Status is rejected here; a null status field is handed to the writer.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("status")
    nullableStringAdapter.toJson(writer, value_.status)
    writer.endObject()
  }
}
