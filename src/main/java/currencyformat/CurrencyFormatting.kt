package currencyformat

import numberformat.formatAmount

/** An amount after its currency sign, e.g. "$0" (a hint) or "€12.5". */
fun formatSignedCoinAmount(sign: String?, value: Double): String = (sign ?: "") + formatAmount(value)
