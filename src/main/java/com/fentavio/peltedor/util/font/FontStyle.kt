package com.fentavio.peltedor.util.font

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.KSerializer

// stories_sdk (written from callers): the story bar's title font ("sg_t_f"), decoded by
// PeltedorDataSerializer and defaulting when absent; the first commit has no file for it.

/** A font: its family name (null: the system font), weight and slant. */
@Serializable
data class FontStyle(
    val name: String? = null,
    @SerialName("is_bold") val isBold: Boolean = false,
    @SerialName("is_italic") val isItalic: Boolean = false,
)

object FontStyleSerializer : KSerializer<FontStyle> by FontStyle.serializer()
