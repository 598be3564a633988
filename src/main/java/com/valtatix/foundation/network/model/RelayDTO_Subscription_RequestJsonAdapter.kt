/*
 * Converts a JSON-RPC subscription request between JSON and RelayDTO.Subscription.Request. id,
 * jsonrpc and method have constructor defaults and params does not, so fromJson tracks the first
 * three in bits 0 to 2 of a mask and requires params. When all three defaulted fields were read,
 * it calls the plain constructor. Otherwise it passes the mask to the Kotlin defaults constructor,
 * which is found by reflection once and cached. toJson writes all four fields in the order id,
 * jsonrpc, method, params.
 */
package com.valtatix.foundation.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RelayDTO_Subscription_RequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RelayDTO.Subscription.Request>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "jsonrpc", "method",
      "params")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
      emptySet(), "id")

  /**
   * Shared by jsonrpc and method, both of which are plain non-null strings.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "jsonrpc")

  private val paramsAdapter: JsonAdapter<RelayDTO.Subscription.Request.Params> =
      moshi.adapter(RelayDTO.Subscription.Request.Params::class.java, emptySet(), "params")

  @Volatile
  private var constructorRef: Constructor<RelayDTO.Subscription.Request>? = null

  override fun toString(): String = buildString(51) {
      append("GeneratedJsonAdapter(").append("RelayDTO.Subscription.Request").append(')') }

  override fun fromJson(reader: JsonReader): RelayDTO.Subscription.Request {
    // Starts at 0L rather than null because the field is primitive. If id is absent, this 0 is
    // still passed but is ignored, since bit 0 stays set.
    var id: Long = 0L
    var jsonrpc: String? = null
    var method: String? = null
    var params: RelayDTO.Subscription.Request.Params? = null
    // Cleared bits mark properties with defaults that were read from the JSON
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          jsonrpc = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("jsonrpc",
              "jsonrpc", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          method = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("method",
              "method", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        // params clears no bit because it has no default, so its absence is caught after the loop
        // as a missing property.
        3 -> params = paramsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("params",
            "params", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff8 has bits 0 to 2 clear, meaning all defaulted fields were present. For example, a
    // body with only method and params gives -1 and 0xfffffffb = 0xfffffffb, so the defaults
    // constructor fills id and jsonrpc from their defaults.
    if (mask0 == 0xfffffff8.toInt()) {
      return RelayDTO.Subscription.Request(
        id = id,
        jsonrpc = jsonrpc as String,
        method = method as String,
        params = params ?: throw Util.missingProperty("params", "params", reader)
      )
    } else {
      // Some defaults are needed, so go through the synthetic defaults constructor
      val localConstructor: Constructor<RelayDTO.Subscription.Request> =
          this.constructorRef ?: RelayDTO.Subscription.Request::class.java.getDeclaredConstructor(
          Long::class.javaPrimitiveType, String::class.java, String::class.java,
          RelayDTO.Subscription.Request.Params::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
        id,
        jsonrpc,
        method,
        params ?: throw Util.missingProperty("params", "params", reader),
        mask0,
        null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: RelayDTO.Subscription.Request?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("jsonrpc")
    stringAdapter.toJson(writer, value_.jsonrpc)
    writer.name("method")
    stringAdapter.toJson(writer, value_.method)
    writer.name("params")
    paramsAdapter.toJson(writer, value_.params)
    writer.endObject()
  }
}
