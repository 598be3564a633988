package parsing

import java.text.NumberFormat
import java.text.ParsePosition

/**
 * A number typed in the user's locale (a comma or a point as the decimal mark, grouping ignored);
 * null when the text is blank or not a number.
 */
fun String.toLocalizedDouble(): Double? {
    val text = trim().replace(" ", "")
    if (text.isEmpty()) return null
    text.replace(',', '.').toDoubleOrNull()?.let { if (text.count { it == ',' } <= 1) return it }
    val position = ParsePosition(0)
    val number = NumberFormat.getInstance().parse(text, position)
    return if (number != null && position.index == text.length) number.toDouble() else null
}
