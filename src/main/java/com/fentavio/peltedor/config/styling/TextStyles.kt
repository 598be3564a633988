package com.fentavio.peltedor.config.styling

import app.styling.serial.ShapeSerializer
import app.styling.serial.TextStyleSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor

// Styling values as their serializers (ShapeSerializer, TextStyleSerializer) read them.

/** Corner shape of a styled button or card, written as its name ("sharp", "soft", ...). */
@Serializable(with = ShapeSerializer::class)
enum class PeltedorShape(@JvmField val serialName: String) {
    SHARP("sharp"), SOFT("soft"), ROUND("round"), RETRO("retro");

    companion object {
        @JvmField val descriptor: SerialDescriptor =
            PrimitiveSerialDescriptor("com.fentavio.peltedor.config.styling.PeltedorShape", PrimitiveKind.STRING)
    }
}

/**
 * Text decoration: underline ("u"), strike-through ("s") or both ("u+s"), in this order. The text
 * layer's own decoration is TextDecoration (TextLayerStyles.kt), which the story data spells out.
 */
@Serializable(with = TextStyleSerializer::class)
enum class PeltedorTextStyle { UNDERLINE, STRIKETHROUGH, UNDERLINE_STRIKETHROUGH }
