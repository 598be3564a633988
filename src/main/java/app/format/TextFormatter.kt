package app.format

import com.fenmetix.crypto.util.FormatterUtils

/**
 * A number as the app shows amounts ([FormatterUtils.formatBigPrice]), "+" before a positive one when [withSign]
 * (app.defi2.ExitPriceInputLambda: an exit-price row's share shown in brackets after it is typed).
 */
object TextFormatter {
    fun formatNumber(value: Double, withSign: Boolean): String {
        val text = FormatterUtils.formatBigPrice(value)
        return if (withSign && value > 0) "+$text" else text
    }
}
