/*
 * Converts a JSON-RPC error result between JSON and RelayDTO.Subscribe.Result.JsonRpcError, using
 * Moshi adapters for its string, error and long fields. fromJson reads the object's keys and uses
 * a bit mask to record whether the defaulted jsonrpc field was read. It then builds the object
 * either through the plain constructor or through the Kotlin defaults constructor, whose
 * reflective handle is looked up once and cached. toJson writes the three fields back in a fixed
 * order.
 */
package com.valtatix.foundation.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RelayDTO_Subscribe_Result_JsonRpcErrorJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RelayDTO.Subscribe.Result.JsonRpcError>() {
  /**
   * The positions here are the indices that selectName returns in fromJson: 0 is jsonrpc, 1 is
   * error and 2 is id. Reordering the names means renumbering the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("jsonrpc", "error", "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "jsonrpc")

  private val errorAdapter: JsonAdapter<RelayDTO.Error> = moshi.adapter(RelayDTO.Error::class.java,
      emptySet(), "error")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
      emptySet(), "id")

  @Volatile
  private var constructorRef: Constructor<RelayDTO.Subscribe.Result.JsonRpcError>? = null

  override fun toString(): String = buildString(60) {
      append("GeneratedJsonAdapter(").append("RelayDTO.Subscribe.Result.JsonRpcError").append(')') }

  override fun fromJson(reader: JsonReader): RelayDTO.Subscribe.Result.JsonRpcError {
    var jsonrpc: String? = null
    var error: RelayDTO.Error? = null
    var id: Long? = null
    // Cleared bits mark properties with defaults that were read from the JSON
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          jsonrpc = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("jsonrpc",
              "jsonrpc", reader)
          // Clears bit 0, which belongs to jsonrpc, the only defaulted field, so the value read
          // from the JSON is used instead of the default.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> error = errorAdapter.fromJson(reader) ?: throw Util.unexpectedNull("error", "error",
            reader)
        2 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        -1 -> {
          // Unknown keys are skipped together with their values. A repeated key simply overwrites
          // the earlier value.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This is true only when bit 0 was cleared, meaning jsonrpc was present. For example, a body
    // with just error and id leaves mask0 at -1 and takes the defaults path, where the set bit 0
    // makes the constructor ignore the null jsonrpc.
    if (mask0 == 0xfffffffe.toInt()) {
      return RelayDTO.Subscribe.Result.JsonRpcError(
        jsonrpc = jsonrpc as String,
        error = error ?: throw Util.missingProperty("error", "error", reader),
        id = id ?: throw Util.missingProperty("id", "id", reader)
      )
    } else {
      // Some defaults are needed, so go through the synthetic defaults constructor
      val localConstructor: Constructor<RelayDTO.Subscribe.Result.JsonRpcError> =
          this.constructorRef ?: RelayDTO.Subscribe.Result.JsonRpcError::class.java.getDeclaredConstructor(
          String::class.java, RelayDTO.Error::class.java, Long::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      return localConstructor.newInstance(
        jsonrpc,
        error ?: throw Util.missingProperty("error", "error", reader),
        id ?: throw Util.missingProperty("id", "id", reader),
        mask0,
        null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: RelayDTO.Subscribe.Result.JsonRpcError?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("jsonrpc")
    stringAdapter.toJson(writer, value_.jsonrpc)
    writer.name("error")
    errorAdapter.toJson(writer, value_.error)
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.endObject()
  }
}
