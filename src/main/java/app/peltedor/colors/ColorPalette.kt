package app.peltedor.colors

import com.fentavio.peltedor.data.Color

// The fixed theme colours the story layers fall back to (poll,
// countdown, promo code, product tag, button); callers import it as colors.ColorPalette,
// palette.ColorPalette/PaletteColor and app.peltedor.colors.ColorPalette, all pointed here.

/** A theme colour as ARGB, named by its hex value. */
enum class ColorPalette(val argb: Long) {
    COLOR_CCFFFFFF(0xCCFFFFFF),
    COLOR_CC000000(0xCC000000),
    COLOR_262626(0xFF262626),
    COLOR_141414(0xFF141414),
    COLOR_757575(0xFF757575),
    COLOR_E0E0E0(0xFFE0E0E0),
    COLOR_212121(0xFF212121),
    COLOR_189FFF(0xFF189FFF);

    fun toColor(): Color = Color(argb.toInt())

    fun toPeltedorColor(): Color = toColor()
}

/** The same palette where a serializer compares defaults. */
typealias PaletteColor = ColorPalette

/** [color] with its alpha replaced by [alpha] (0..1). */
fun setAlphaChannel(alpha: Float, color: Int): Int =
    ((alpha.coerceIn(0f, 1f) * 255).toInt() shl 24) or (color and 0x00FFFFFF)
