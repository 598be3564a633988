package com.fentavio.peltedor.data

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

// stories_sdk (written): the story data's color, written from its callers (GroupBadgeStyle hashes it by
// value, StoryGroupStyle2 keeps lists of them); the first commit has no file for it.

/** An ARGB color of the story data; the server writes it as "#RRGGBB" or "#AARRGGBB". */
@Serializable(with = ColorSerializer::class)
data class Color(val value: Int) {
    fun toHex(): String = "#%08X".format(value)

    companion object {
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
