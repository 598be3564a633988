/*
 * Converts SignAndExecute.CoinBalanceChange to and from a JSON object with the keys owner,
 * coin_type and amount, using Moshi. fromJson matches each key against a prebuilt options table,
 * reads values through two delegate adapters fetched from the Moshi instance at construction, and
 * skips unknown keys. toJson writes all three keys every time, even when a value is null.
 */
package com.valtatix.sign.engine.model.tvf

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SignAndExecute_CoinBalanceChangeJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SignAndExecute.CoinBalanceChange>() {
  @JvmField
  val options: JsonReader.Options = JsonReader.Options.of("owner", "coin_type", "amount")

  @JvmField
  val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "owner")

  @JvmField
  val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "amount")

  override fun toString(): String = buildString(54) {
      append("GeneratedJsonAdapter(").append("SignAndExecute.CoinBalanceChange").append(')') }

  override fun fromJson(reader: JsonReader): SignAndExecute.CoinBalanceChange {
    var owner: String? = null
    var coin_type: String? = null
    var amount: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> owner = nullableStringAdapter.fromJson(reader)
        1 -> coin_type = nullableStringAdapter.fromJson(reader)
        2 -> amount = nullableLongAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Any key absent from the input leaves its property null, so no field is required.
    return SignAndExecute.CoinBalanceChange(
        owner = owner,
        coin_type = coin_type,
        amount = amount
    )
  }

  override fun toJson(writer: JsonWriter, value_: SignAndExecute.CoinBalanceChange?) {
    if (value_ == null) {
      // A null object is rejected here rather than written as JSON null.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("owner")
    nullableStringAdapter.toJson(writer, value_.owner)
    writer.name("coin_type")
    nullableStringAdapter.toJson(writer, value_.coin_type)
    writer.name("amount")
    nullableLongAdapter.toJson(writer, value_.amount)
    writer.endObject()
  }
}
