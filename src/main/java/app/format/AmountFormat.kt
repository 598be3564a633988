package app.format

import java.text.DecimalFormat

/** A whole amount in the user's grouping ("1500" -> "1,500"); text that is no number stays as it is. */
fun String.formatAmount(): String = toDoubleOrNull()?.let { DecimalFormat("#,##0.##").format(it) } ?: this
