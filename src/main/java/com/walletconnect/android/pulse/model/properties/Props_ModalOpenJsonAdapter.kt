/*
 * Converts Props.ModalOpen to and from a JSON object with "event", "type" and a nested
 * "properties" object via Moshi. fromJson accepts the keys in any order, delegates strings to one
 * shared adapter and the nested object to a ModalConnectedProperties adapter, and notes in mask0
 * whether event and type were seen. properties must be present on both construction paths, while
 * missing event or type routes through a cached reflective constructor. toJson emits the keys in
 * fixed order.
 */
package com.walletconnect.android.pulse.model.properties

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class Props_ModalOpenJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Props.ModalOpen>() {
  /**
   * The names here must stay in the order matched by cases 0, 1 and 2 below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("event", "type", "properties")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "event")

  /**
   * The nested object is parsed entirely by this delegate adapter.
   */
  private val modalConnectedPropertiesAdapter: JsonAdapter<ModalConnectedProperties> =
      moshi.adapter(ModalConnectedProperties::class.java, emptySet(), "properties")

  @Volatile
  private var constructorRef: Constructor<Props.ModalOpen>? = null

  override fun fromJson(reader: JsonReader): Props.ModalOpen {
    var event: String? = null
    var type: String? = null
    var properties: ModalConnectedProperties? = null
    // Only bits 0 and 1 are used; properties is tracked by its null state instead.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          event = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("event", "event",
              reader)
          mask0 = mask0 and 0x0001.inv()
        }
        1 -> {
          type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
          mask0 = mask0 and 0x0002.inv()
        }
        2 -> {
          properties = modalConnectedPropertiesAdapter.fromJson(reader) ?: throw
              // An explicit JSON null for properties throws here, while a missing key throws
              // missingProperty after the loop.
              Util.unexpectedNull("properties", "properties", reader)
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -4 means bits 0 and 1 are both cleared, so both strings were read.
    if (mask0 == 0xfffffffc.toInt()) {
      return Props.ModalOpen(
        event = event!!,
        type = type!!,
        properties = properties ?: throw Util.missingProperty("properties", "properties", reader)
      )
    } else {
      // Missing event or type lands here, but a missing properties still throws before the
      // constructor is called.
      val localConstructor: Constructor<Props.ModalOpen> = this.constructorRef ?:
          Props.ModalOpen::class.java.getDeclaredConstructor(String::class.java, String::class.java,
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

  override fun toJson(writer: JsonWriter, value_: Props.ModalOpen?) {
    // A null ModalOpen cannot be written without nullSafe.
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

  public override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("Props.ModalOpen").append(')')
  }
}
