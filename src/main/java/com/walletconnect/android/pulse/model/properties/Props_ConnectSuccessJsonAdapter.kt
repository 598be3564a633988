/*
 * Converts between Props.ConnectSuccess and a JSON object holding "event", "type" and
 * "properties", with the last delegated to Moshi's ConnectSuccessProperties adapter. While
 * parsing, a bitmask notes whether event and type were seen. If both were, the constructor is
 * called directly; otherwise a cached reflective constructor fills in their defaults. A missing
 * "properties" fails on both paths because it has no default. Serialising always emits the three
 * fields in the same order.
 */
package com.walletconnect.android.pulse.model.properties

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class Props_ConnectSuccessJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Props.ConnectSuccess>() {
  /**
   * selectName maps these names to 0, 1 and 2, and unknown names to -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("event", "type", "properties")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "event")

  /**
   * Moshi supplies this adapter, so the JSON shape of "properties" is whatever that adapter reads
   * and writes.
   */
  private val connectSuccessPropertiesAdapter: JsonAdapter<ConnectSuccessProperties> =
      moshi.adapter<ConnectSuccessProperties>(ConnectSuccessProperties::class.java, emptySet(),
      "properties")

  /**
   * Written once after the first reflective lookup; volatile so other threads see the cached
   * value.
   */
  @Volatile
  private var constructorRef: Constructor<Props.ConnectSuccess>? = null

  public override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("Props.ConnectSuccess").append(')') }

  public override fun fromJson(reader: JsonReader): Props.ConnectSuccess {
    var event: String? = null
    var type: String? = null
    var properties: ConnectSuccessProperties? = null
    // Starts as all ones. Bits 0 and 1 are cleared as event and type arrive, and a bit still set
    // tells the reflective constructor to use that parameter's default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> {
          event = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("event", "event",
              reader)
          mask0 = mask0 and (0x1 as Int).inv()
        }
        1 -> {
          type = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
              reader)
          mask0 = mask0 and (0x2 as Int).inv()
        }
        2 -> {
          // A present but null "properties" throws unexpectedNull; an absent one throws
          // missingProperty after the loop.
          properties = this.connectSuccessPropertiesAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("properties", "properties", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, reading only "type" clears bit 1 alone, giving 0xfffffffd, which differs from
    // 0xfffffffc, so the code falls through to the reflective call.
    if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      return Props.ConnectSuccess(
        event = event as String,
        type = type as String,
        properties = properties ?: throw Util.missingProperty("properties", "properties", reader)
      )
    }
    // Declared types must match the default-applying constructor exactly: three fields, the Int
    // mask and the marker.
    val localConstructor: Constructor<Props.ConnectSuccess> = this.constructorRef ?:
        Props.ConnectSuccess::class.java.getDeclaredConstructor(String::class.java, String::class.java, ConnectSuccessProperties::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // The trailing null fills the marker slot. An unread event or type passes null here and is
    // replaced by its default according to mask0.
    return localConstructor.newInstance(
      event,
      type,
      properties ?: throw Util.missingProperty("properties", "properties", reader),
      mask0,
      null
    )
  }

  /**
   * A null input throws instead of writing a JSON null.
   */
  public override fun toJson(writer: JsonWriter, value_: Props.ConnectSuccess?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("event")
    this.stringAdapter.toJson(writer, value_.event)
    writer.name("type")
    this.stringAdapter.toJson(writer, value_.type)
    writer.name("properties")
    this.connectSuccessPropertiesAdapter.toJson(writer, value_.properties)
    writer.endObject()
  }
}
