/*
 * Converts SignAndExecute.GasUsed to and from a JSON object with three optional whole-number
 * fields: computation_cost, storage_cost and storage_rebate. fromJson walks the object's names,
 * matches each one to an index in the options table and reads its value through one shared
 * nullable Long adapter taken from the given Moshi. toJson writes the same three names in a fixed
 * order. A missing key leaves its field null rather than causing an error.
 */
package com.valtatix.sign.engine.model.tvf

import com.valtatix.sign.engine.model.tvf.SignAndExecute.GasUsed
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class `SignAndExecute_GasUsedJsonAdapter`(moshi: Moshi) : JsonAdapter<GasUsed>() {
  /**
   * The index of each name here is what selectName returns in fromJson: 0 is computation_cost, 1
   * is storage_cost and 2 is storage_rebate, so this order and the when branches must change
   * together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("computation_cost", "storage_cost",
      "storage_rebate")

  /**
   * All three fields share this adapter, so a JSON null becomes a null field.
   */
  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "computation_cost")

  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("SignAndExecute.GasUsed").append(')') }

  override fun fromJson(reader: JsonReader): GasUsed {
    var computation_cost: Long? = null
    var storage_cost: Long? = null
    var storage_rebate: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> computation_cost = nullableLongAdapter.fromJson(reader)
        1 -> storage_cost = nullableLongAdapter.fromJson(reader)
        2 -> storage_rebate = nullableLongAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes the whole value, nested objects and arrays included, so the loop
          // stays on the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An input of {"storage_cost":5} gives GasUsed(null, 5, null), and when a key repeats, the
    // last value read is the one kept.
    return GasUsed(
        computation_cost = computation_cost,
        storage_cost = storage_cost,
        storage_rebate = storage_rebate
    )
  }

  override fun toJson(writer: JsonWriter, value_: GasUsed?) {
    if (value_ == null) {
      // Only a null GasUsed is rejected; its null fields are passed on, and the writer's
      // serializeNulls setting decides whether they appear.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("computation_cost")
    nullableLongAdapter.toJson(writer, value_.computation_cost)
    writer.name("storage_cost")
    nullableLongAdapter.toJson(writer, value_.storage_cost)
    writer.name("storage_rebate")
    nullableLongAdapter.toJson(writer, value_.storage_rebate)
    writer.endObject()
  }
}
