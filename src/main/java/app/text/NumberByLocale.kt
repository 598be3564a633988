package app.text

import java.text.NumberFormat
import java.util.Locale

/**
 * A number's text grouped the device locale's way ("12500" -> "12,500"; ItemViewHolder's loyalty reward row, the
 * reward's price in sparks); text that is no number stays as it is.
 */
fun String.asNumberByLocale(): String {
    val number = toBigDecimalOrNull() ?: return this
    return NumberFormat.getNumberInstance(Locale.getDefault()).format(number)
}
