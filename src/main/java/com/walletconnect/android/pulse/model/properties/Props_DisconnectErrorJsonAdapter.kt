/*
 * Reads and writes Props.DisconnectError as a JSON object with string fields "event" and "type",
 * using one shared Moshi string adapter. fromJson clears one bitmask bit per field it reads. If
 * both bits are cleared it uses the ordinary constructor; otherwise it uses a cached reflective
 * constructor that applies defaults for the unread fields. toJson emits event then type.
 */
package com.walletconnect.android.pulse.model.properties

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class Props_DisconnectErrorJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Props.DisconnectError>() {
  /**
   * The order matters: index 0 is "event" and index 1 is "type", matching the branches of
   * fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("event", "type")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "event")

  /**
   * Caches the reflective constructor; a race between threads only repeats the same lookup.
   */
  @Volatile
  private var constructorRef: Constructor<Props.DisconnectError>? = null

  public override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("Props.DisconnectError").append(')') }

  public override fun fromJson(reader: JsonReader): Props.DisconnectError {
    var event: String? = null
    var type: String? = null
    // -1 has every bit set. Bit 0 is cleared for event and bit 1 for type, and any bit left set
    // means that argument gets its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> {
          // A JSON null for event throws, while a missing key only leaves bit 0 set.
          event = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("event", "event",
              reader)
          mask0 = mask0 and (0x1 as Int).inv()
        }
        1 -> {
          type = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
              reader)
          mask0 = mask0 and (0x2 as Int).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both the name and its value must be consumed, or the next hasNext call would see the
          // value.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The mask equals 0xfffffffc only when both bits were cleared. An empty object leaves -1 and
    // builds the object entirely from defaults.
    if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      return Props.DisconnectError(
        event = event as String,
        type = type as String
      )
    }
    // The extra Int and marker parameters identify Kotlin's default-applying constructor.
    val localConstructor: Constructor<Props.DisconnectError> = this.constructorRef ?:
        Props.DisconnectError::class.java.getDeclaredConstructor(String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(
      event,
      type,
      mask0,
      null
    )
  }

  /**
   * Null throws here; callers wanting null output wrap the adapter with nullSafe().
   */
  public override fun toJson(writer: JsonWriter, value_: Props.DisconnectError?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("event")
    this.stringAdapter.toJson(writer, value_.event)
    writer.name("type")
    this.stringAdapter.toJson(writer, value_.type)
    writer.endObject()
  }
}
