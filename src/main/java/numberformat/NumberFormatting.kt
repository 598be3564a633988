package numberformat

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/** An amount as typed into a form (no grouping, up to 8 decimals), e.g. 1234.5. */
fun formatAmount(value: Double): String =
    DecimalFormat("0.########", DecimalFormatSymbols(Locale.US)).format(value)
