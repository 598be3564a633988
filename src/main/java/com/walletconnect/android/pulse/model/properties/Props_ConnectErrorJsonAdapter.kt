/*
 * Maps a JSON object with "event", "type" and "properties" to Props.ConnectError and back, handing
 * the "properties" value to Moshi's ConnectErrorProperties adapter. fromJson tracks only event and
 * type in a bitmask, because those two have defaults. properties has no default, so on either
 * constructor path an absent "properties" key raises a missing-property error. toJson writes the
 * three fields in a fixed order.
 */
package com.walletconnect.android.pulse.model.properties

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class Props_ConnectErrorJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Props.ConnectError>() {
  /**
   * The index order drives the branches in fromJson: 0 is event, 1 is type and 2 is properties.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("event", "type", "properties")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "event")

  private val connectErrorPropertiesAdapter: JsonAdapter<ConnectErrorProperties> =
      moshi.adapter<ConnectErrorProperties>(ConnectErrorProperties::class.java, emptySet(),
      "properties")

  /**
   * Holds the reflective constructor after its first use, so the lookup is not repeated on later
   * calls.
   */
  @Volatile
  private var constructorRef: Constructor<Props.ConnectError>? = null

  public override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("Props.ConnectError").append(')') }

  public override fun fromJson(reader: JsonReader): Props.ConnectError {
    var event: String? = null
    var type: String? = null
    var properties: ConnectErrorProperties? = null
    // Only bit 0 (event) and bit 1 (type) are ever cleared. properties is checked for null instead
    // of being tracked here.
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
          // Clears no bit, since properties has no default to leave out; an explicit null still
          // throws.
          properties = this.connectErrorPropertiesAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("properties", "properties", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the value as well as the name leaves the reader at the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // With event and type both present the mask is 0xfffffffc and the direct call runs. If "event"
    // was absent, the mask is 0xfffffffd and the reflective constructor defaults it.
    if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      return Props.ConnectError(
        event = event as String,
        type = type as String,
        properties = properties ?: throw Util.missingProperty("properties", "properties", reader)
      )
    }
    // The Int and marker parameters pick Kotlin's default-applying constructor. The properties
    // argument is checked first, so it never reaches the constructor as null.
    val localConstructor: Constructor<Props.ConnectError> = this.constructorRef ?:
        Props.ConnectError::class.java.getDeclaredConstructor(String::class.java, String::class.java, ConnectErrorProperties::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(
      event,
      type,
      properties ?: throw Util.missingProperty("properties", "properties", reader),
      mask0,
      null
    )
  }

  /**
   * A null value throws; wrap with nullSafe() to allow it. properties is written through its own
   * adapter.
   */
  public override fun toJson(writer: JsonWriter, value_: Props.ConnectError?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("event")
    this.stringAdapter.toJson(writer, value_.event)
    writer.name("type")
    this.stringAdapter.toJson(writer, value_.type)
    writer.name("properties")
    this.connectErrorPropertiesAdapter.toJson(writer, value_.properties)
    writer.endObject()
  }
}
