package com.fentavio.peltedor.util.font

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.KSerializer

// The story bar's title font ("sg_t_f"), decoded by PeltedorDataSerializer and defaulting when
// absent.

/** A font: its family name (null: the system font), weight and slant. */
@Serializable
data class FontStyle(
    val name: String? = null,
    @SerialName("is_bold") val isBold: Boolean = false,
    @SerialName("is_italic") val isItalic: Boolean = false,
)

object FontStyleSerializer : KSerializer<FontStyle> by FontStyle.serializer()
