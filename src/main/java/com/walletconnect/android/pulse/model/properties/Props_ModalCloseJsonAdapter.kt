/*
 * Converts Props.ModalClose to and from a JSON object with the keys "event", "type" and
 * "properties" using Moshi. fromJson reads keys in any order and passes each value to the string
 * adapter or the ModalConnectedProperties adapter. It records in mask0 which of event and type
 * arrived, and that mask decides between the plain constructor and a reflectively found one cached
 * in constructorRef. toJson always writes the three keys in a fixed order.
 */
package com.walletconnect.android.pulse.model.properties

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class Props_ModalCloseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Props.ModalClose>() {
  /**
   * selectName returns an index into this list, so cases 0, 1 and 2 in fromJson must keep this
   * order of names; any other key yields -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("event", "type", "properties")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "event")

  private val modalConnectedPropertiesAdapter: JsonAdapter<ModalConnectedProperties> =
      moshi.adapter(ModalConnectedProperties::class.java, emptySet(), "properties")

  @Volatile
  private var constructorRef: Constructor<Props.ModalClose>? = null

  override fun fromJson(reader: JsonReader): Props.ModalClose {
    var event: String? = null
    var type: String? = null
    var properties: ModalConnectedProperties? = null
    // All bits start set, and only bits 0 and 1 are ever cleared, for event and type; properties
    // has no bit and is checked on its own after the loop.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          event = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("event", "event",
              reader)
          // A repeated key overwrites the earlier value, so the last occurrence wins.
          mask0 = mask0 and 0x0001.inv()
        }
        1 -> {
          type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
          mask0 = mask0 and 0x0002.inv()
        }
        2 -> {
          properties = modalConnectedPropertiesAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("properties", "properties", reader)
        }
        -1 -> {
          // Unknown keys are skipped together with their values instead of failing the read.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Bits 0 and 1 start set and are cleared when "event" and "type" are read;
    // 0xfffffffc.toInt() is -4, so equality means both were present and the plain
    // constructor can run.
    if (mask0 == 0xfffffffc.toInt()) {
      return Props.ModalClose(
        event = event!!,
        type = type!!,
        properties = properties ?: throw Util.missingProperty("properties", "properties", reader)
      )
    } else {
      // Reached when event or type is absent. For example, reading only "event" leaves mask0 at
      // -2, so bit 1 stays set and marks type as not supplied. The lookup runs once and is then
      // cached; concurrent first calls may each do it, and the last write is kept.
      val localConstructor: Constructor<Props.ModalClose> = this.constructorRef ?:
          Props.ModalClose::class.java.getDeclaredConstructor(String::class.java, String::class.java,
              ModalConnectedProperties::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
          event,
          type,
          properties ?: throw Util.missingProperty("properties", "properties", reader),
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: Props.ModalClose?) {
    // A null ModalClose is rejected here; callers must use nullSafe to write null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("event")
    stringAdapter.toJson(writer, value_.event)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("properties")
    modalConnectedPropertiesAdapter.toJson(writer, value_.properties)
    writer.endObject()
  }

  public override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("Props.ModalClose").append(')')
  }
}
