package utils

import android.content.Context
import util.ThemeUtils

/** Colours the current theme gives its attributes. */
object ThemeColors {
    @JvmStatic
    fun resolveColor(context: Context, attr: Int): Int = ThemeUtils.getColorFromAttr(context, attr)
}
