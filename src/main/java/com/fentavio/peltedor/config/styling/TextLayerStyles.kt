package com.fentavio.peltedor.config.styling

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// A text layer's decoration and background style as the story data names them.

@Serializable
enum class TextDecoration {
    @SerialName("none") NONE,
    @SerialName("underline") UNDERLINE,
    @SerialName("strikethrough") STRIKE_THROUGH,
    @SerialName("underline_strikethrough") UNDERLINE_AND_STRIKE_THROUGH,
}

/** Sharp/soft/round: a filled block with square, slightly or fully rounded corners; retro: a block with an offset shadow. */
@Serializable
enum class BackgroundStyle {
    @SerialName("none") NONE,
    @SerialName("sharp") SHARP,
    @SerialName("soft") SOFT,
    @SerialName("round") ROUND,
    @SerialName("retro") RETRO,
}
