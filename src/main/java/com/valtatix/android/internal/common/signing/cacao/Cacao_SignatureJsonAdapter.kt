/*
 * Reads and writes a Cacao.Signature as a JSON object with required strings "t" and "s" and an
 * optional, nullable string "m". fromJson collects the three values and records in a bit mask
 * whether "m" appeared. If "m" appeared, the Kotlin constructor is called directly. Otherwise a
 * reflective constructor that takes the mask is used, so that the class's own default for m
 * applies. That constructor is looked up once and cached in a volatile field shared across calls.
 */
package com.valtatix.android.internal.common.signing.cacao

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class Cacao_SignatureJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Cacao.Signature>() {
  private val options: JsonReader.Options = JsonReader.Options.of("t", "s", "m")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "t")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "m")

  @Volatile
  private var constructorRef: Constructor<Cacao.Signature>? = null

  public override fun fromJson(reader: JsonReader): Cacao.Signature {
    var tValue: String? = null
    var sValue: String? = null
    var mValue: String? = null
    reader.beginObject()
    // All bits set means no defaulted parameter has been supplied yet. Bit 2 stands for m, the
    // third constructor parameter.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> tValue = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("t", "t", reader)
        1 -> sValue = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("s", "s", reader)
        2 -> {
          // Unlike t and s, an explicit null here is accepted and still counts as m being
          // supplied.
          mValue = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 2).inv()
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, with "m" present mask0 becomes 0xfffffffb (-5) and this branch runs. Without
    // "m", mask0 stays -1 and the else branch lets the constructor fill in m's default.
    if (mask0 == 0xfffffffb.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly.
      return Cacao.Signature(
        t = tValue ?: throw Util.missingProperty("t", "t", reader),
        s = sValue ?: throw Util.missingProperty("s", "s", reader),
        m = mValue
      )
    } else {
      // Threads racing here may each do the lookup and store its result, and the volatile write
      // makes the stored reference visible to later calls.
      val localConstructorRef = this.constructorRef ?: Cacao.Signature::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER)
        .also { this.constructorRef = it }
      // The trailing null is passed for the marker parameter type named in the lookup above.
      return localConstructorRef.newInstance(
        tValue ?: throw Util.missingProperty("t", "t", reader),
        sValue ?: throw Util.missingProperty("s", "s", reader),
        mValue,
        mask0,
        null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, `value`: Cacao.Signature?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("t")
    stringAdapter.toJson(writer, value.t)
    writer.name("s")
    stringAdapter.toJson(writer, value.s)
    // The name "m" is written even when m is null. What then appears in the output depends on the
    // writer's serializeNulls setting.
    writer.name("m")
    nullableStringAdapter.toJson(writer, value.m)
    writer.endObject()
  }

  public override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("Cacao.Signature").append(')') }
}
