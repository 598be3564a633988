/*
 * Turns a JSON object with string fields "event" and "type" into Props.DisconnectSuccess and back
 * through Moshi. Parsing marks each field it sees in a bitmask. When both are seen it calls the
 * constructor directly; otherwise it calls a reflective constructor, cached after first use, that
 * substitutes defaults. Writing always produces event followed by type.
 */
package com.walletconnect.android.pulse.model.properties

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class Props_DisconnectSuccessJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Props.DisconnectSuccess>() {
  /**
   * selectName yields 0 for "event", 1 for "type" and -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("event", "type")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "event")

  /**
   * Null until the first parse that lacks a field, then reused for later parses.
   */
  @Volatile
  private var constructorRef: Constructor<Props.DisconnectSuccess>? = null

  public override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("Props.DisconnectSuccess").append(')') }

  public override fun fromJson(reader: JsonReader): Props.DisconnectSuccess {
    var event: String? = null
    var type: String? = null
    // Bits 0 and 1 start set and are cleared as event and type are read, so the final value tells
    // which defaults still apply.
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
          // A repeated "type" key overwrites the earlier value; a null value throws.
          type = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
              reader)
          mask0 = mask0 and (0x2 as Int).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, an object holding only "event" ends with mask 0xfffffffe, not 0xfffffffc, so
    // the direct call is skipped.
    if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      return Props.DisconnectSuccess(
        event = event as String,
        type = type as String
      )
    }
    // The Int and marker parameters select Kotlin's default-applying constructor.
    val localConstructor: Constructor<Props.DisconnectSuccess> = this.constructorRef ?:
        Props.DisconnectSuccess::class.java.getDeclaredConstructor(String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // Any field not read goes in as null and is replaced by its default because its mask bit is
    // still set; the final null fills the marker slot.
    return localConstructor.newInstance(
      event,
      type,
      mask0,
      null
    )
  }

  /**
   * Passing null throws; nullSafe() is needed to write nullable values.
   */
  public override fun toJson(writer: JsonWriter, value_: Props.DisconnectSuccess?) {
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
