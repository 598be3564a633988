package app.analytics

import android.widget.EditText

/**
 * Reads an amount the user typed into this field (DecimalTextWatcher): grouping spaces and
 * apostrophes are dropped and a comma decimal separator becomes a dot. With [allowPartial], an
 * amount still being typed ("12." or ".") gives what it holds so far; without it such text is not
 * an amount. Returns null for empty text or text that is not a number; the amount as the watcher's readers
 * (ActionPortfolioCallback kinds 1 and 17) cast it, a BigDecimal.
 */
fun EditText.formatAmountInput(input: String?, allowPartial: Boolean): java.math.BigDecimal? {
    if (input.isNullOrBlank()) return null
    var text = input.trim().replace(" ", "").replace("'", "").replace('\u00a0'.toString(), "")
    // "1,5" is one and a half; "1,000.5" keeps its dot as the separator.
    text = if (text.contains('.')) text.replace(",", "") else text.replace(',', '.')
    if (allowPartial) {
        if (text == ".") return java.math.BigDecimal.ZERO
        if (text.endsWith('.')) text = text.dropLast(1)
    } else if (text.endsWith('.')) {
        return null
    }
    return text.toBigDecimalOrNull()
}
