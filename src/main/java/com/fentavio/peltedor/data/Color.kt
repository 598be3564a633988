package com.fentavio.peltedor.data

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

// The story data's color.

/** An ARGB color of the story data; the server writes it as "#RRGGBB" or "#AARRGGBB". */
@Serializable(with = ColorSerializer::class)
data class Color(val value: Int) {
    fun toHex(): String = "#%08X".format(value)

    /** The ARGB int, under the names the layers and serializers read. */
    val color: Int get() = value
    val primary: Int get() = value
    val colorValue: Int get() = value

    /** The companion is the colour's serializer too: layer serializers pass the type itself. */
    companion object : KSerializer<Color> by ColorSerializer {
        /** The story data's reader (PeltedorDataSerializer kind 1: android's parseColor). */
        @JvmField
        val SERIALIZER: KSerializer<Any?> = app.peltedor.serializer.PeltedorDataSerializer(1)
        @JvmField
        val DESCRIPTOR: SerialDescriptor = PrimitiveSerialDescriptor("PeltedorColor", PrimitiveKind.STRING)

        /** Parses "#RRGGBB" (opaque) or "#AARRGGBB"; anything else gives null. */
        fun parse(text: String?): Color? {
            val hex = text?.trim()?.removePrefix("#") ?: return null
            if (hex.length != 6 && hex.length != 8) return null
            val raw = hex.toLongOrNull(16) ?: return null
            val argb = if (hex.length == 6) raw or 0xFF000000L else raw
            return Color(argb.toInt())
        }
    }
}

/** Reads a color from its hex string, writes it back as "#AARRGGBB"; a malformed one is refused. */
object ColorSerializer : KSerializer<Color> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("com.fentavio.peltedor.data.Color", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: Color) = encoder.encodeString(value.toHex())

    override fun deserialize(decoder: Decoder): Color {
        val text = decoder.decodeString()
        return Color.parse(text) ?: throw IllegalArgumentException("not a color: $text")
    }
}

/** The story data's colour under the names its files import. */
typealias PeltedorColor = Color
typealias Color2 = Color
