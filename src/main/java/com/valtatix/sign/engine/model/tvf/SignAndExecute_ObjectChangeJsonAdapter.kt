/*
 * Maps SignAndExecute.ObjectChange to and from a JSON object with the string fields type,
 * object_id and owner and the whole-number field version. Reading matches each name to its index
 * in the options table and hands the value to either a nullable String adapter or a nullable Long
 * adapter, both taken from the Moshi passed in. Writing emits the four names in the same fixed
 * order. Every field is optional, so a missing or null key becomes a null field rather than an
 * error.
 */
package com.valtatix.sign.engine.model.tvf

import com.valtatix.sign.engine.model.tvf.SignAndExecute.ObjectChange
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class `SignAndExecute_ObjectChangeJsonAdapter`(moshi: Moshi) :
    JsonAdapter<ObjectChange>() {
  /**
   * Positions 0 to 3 here are the selectName results handled in fromJson, so reordering this list
   * without changing the branches would send values to the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "object_id", "owner",
      "version")

  /**
   * The three string fields type, object_id and owner all share this adapter.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "type")

  /**
   * Used only for version; for example, "version": 3 gives 3L and "version": null gives null.
   */
  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "version")

  override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("SignAndExecute.ObjectChange").append(')') }

  override fun fromJson(reader: JsonReader): ObjectChange {
    var type: String? = null
    var object_id: String? = null
    var owner: String? = null
    var version: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> type = nullableStringAdapter.fromJson(reader)
        1 -> object_id = nullableStringAdapter.fromJson(reader)
        2 -> owner = nullableStringAdapter.fromJson(reader)
        3 -> version = nullableLongAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the whole value, nested content included, keeps unknown keys from affecting
          // the fields that are kept.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For an input of {"type":"created","version":7} the result is ObjectChange("created", null,
    // null, 7).
    return ObjectChange(
        type = type,
        object_id = object_id,
        owner = owner,
        version = version
    )
  }

  override fun toJson(writer: JsonWriter, value_: ObjectChange?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    nullableStringAdapter.toJson(writer, value_.type)
    writer.name("object_id")
    nullableStringAdapter.toJson(writer, value_.object_id)
    writer.name("owner")
    nullableStringAdapter.toJson(writer, value_.owner)
    writer.name("version")
    // The writer's serializeNulls setting decides whether a null version is emitted or dropped.
    nullableLongAdapter.toJson(writer, value_.version)
    writer.endObject()
  }
}
