/*
 * Converts Props.ModalCreated to and from a JSON object holding the string keys "event" and "type"
 * with Moshi. fromJson tracks in mask0 which of the two keys arrived. When both did, it builds the
 * object directly; otherwise it goes through a constructor found once by reflection and kept in
 * constructorRef. toJson writes both keys in that order.
 */
package com.walletconnect.android.pulse.model.properties

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class Props_ModalCreatedJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Props.ModalCreated>() {
  /**
   * Order matters, because selectName returning 0 is handled as "event" and 1 as "type".
   */
  private val options: JsonReader.Options = JsonReader.Options.of("event", "type")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "event")

  @Volatile
  private var constructorRef: Constructor<Props.ModalCreated>? = null

  override fun fromJson(reader: JsonReader): Props.ModalCreated {
    var event: String? = null
    var type: String? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null throws at once, so it is treated as an error and not as a missing key.
          event = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("event", "event",
              reader)
          mask0 = mask0 and 0x0001.inv()
        }
        1 -> {
          type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
          mask0 = mask0 and 0x0002.inv()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Equals -4 only when bits 0 and 1 were both cleared, meaning each key was read at least once.
    if (mask0 == 0xfffffffc.toInt()) {
      return Props.ModalCreated(
        event = event!!,
        type = type!!
      )
    } else {
      // If neither key is present, mask0 stays -1, and both null values go to the reflective
      // constructor with that mask, whose set bits mark the parameters not supplied.
      val localConstructor: Constructor<Props.ModalCreated> = this.constructorRef ?:
          Props.ModalCreated::class.java.getDeclaredConstructor(String::class.java, String::class.java,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
          event,
          type,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: Props.ModalCreated?) {
    // Writing a null value throws; wrapping with nullSafe is needed for nullable use.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("event")
    stringAdapter.toJson(writer, value_.event)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.endObject()
  }

  public override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("Props.ModalCreated").append(')')
  }
}
