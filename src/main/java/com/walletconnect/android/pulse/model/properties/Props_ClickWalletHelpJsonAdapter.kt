/*
 * Maps a JSON object with string fields "event" and "type" to Props.ClickWalletHelp and back
 * through Moshi. fromJson records in a bitmask which fields arrived, then calls the plain
 * constructor when both did, or a cached reflective constructor that supplies defaults for the
 * missing ones. toJson writes both fields in a fixed order.
 */
package com.walletconnect.android.pulse.model.properties

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class Props_ClickWalletHelpJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Props.ClickWalletHelp>() {
  /**
   * selectName returns the index in this list, so 0 means "event" and 1 means "type" in the
   * branches of fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("event", "type")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "event")

  /**
   * Looked up once and reused afterwards; two threads racing here only repeat the same lookup.
   */
  @Volatile
  private var constructorRef: Constructor<Props.ClickWalletHelp>? = null

  public override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("Props.ClickWalletHelp").append(')') }

  public override fun fromJson(reader: JsonReader): Props.ClickWalletHelp {
    var event: String? = null
    var type: String? = null
    // All bits start set; reading event clears bit 0 and reading type clears bit 1, so a bit still
    // set marks a parameter left to its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> {
          // An explicit JSON null throws here, while an absent key keeps the default; a repeated
          // key overwrites the earlier value.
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
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Both low bits cleared means both fields were read. For example, with only "event" present
    // the mask is 0xfffffffe, so the reflective path runs instead.
    if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      return Props.ClickWalletHelp(
        event = event as String,
        type = type as String
      )
    }
    // The extra Int and marker parameters select Kotlin's default-applying constructor, which
    // reads mask0 to decide which arguments to replace.
    val localConstructor: Constructor<Props.ClickWalletHelp> = this.constructorRef ?:
        Props.ClickWalletHelp::class.java.getDeclaredConstructor(String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(
      event,
      type,
      mask0,
      null
    )
  }

  public override fun toJson(writer: JsonWriter, value_: Props.ClickWalletHelp?) {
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
