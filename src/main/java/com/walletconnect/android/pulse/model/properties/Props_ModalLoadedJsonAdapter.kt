/*
 * Reads and writes Props.ModalLoaded as a JSON object with two string keys, "event" and "type",
 * through Moshi. Parsing clears one bit of mask0 per key found. A full mask of -4 calls the
 * constructor directly, and any other value passes the mask to a reflectively obtained constructor
 * that is cached after first use. Writing emits event, then type.
 */
package com.walletconnect.android.pulse.model.properties

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class Props_ModalLoadedJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Props.ModalLoaded>() {
  /**
   * Indices 0 and 1 from selectName depend on this name order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("event", "type")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "event")

  @Volatile
  private var constructorRef: Constructor<Props.ModalLoaded>? = null

  override fun fromJson(reader: JsonReader): Props.ModalLoaded {
    var event: String? = null
    var type: String? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          event = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("event", "event",
              reader)
          // Bit 0 is cleared for "event" and bit 1 for "type"; a repeated key clears the same bit
          // again and replaces the value.
          mask0 = mask0 and 0x0001.inv()
        }
        1 -> {
          type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
          mask0 = mask0 and 0x0002.inv()
        }
        -1 -> {
          // Keys outside the options list are consumed and ignored, so extra fields do not break
          // parsing.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only reading "type" gives -1 and not 2, that is 0xfffffffd, so this test fails and the
    // reflective path is taken.
    if (mask0 == 0xfffffffc.toInt()) {
      return Props.ModalLoaded(
        event = event!!,
        type = type!!
      )
    } else {
      // The constructor signature adds an int mask and a marker parameter after the two strings;
      // the marker argument is passed as null.
      val localConstructor: Constructor<Props.ModalLoaded> = this.constructorRef ?:
          Props.ModalLoaded::class.java.getDeclaredConstructor(String::class.java, String::class.java,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
          event,
          type,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: Props.ModalLoaded?) {
    // Null input is refused rather than written as JSON null.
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

  public override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("Props.ModalLoaded").append(')')
  }
}
