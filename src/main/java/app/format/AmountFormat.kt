package app.format

import java.text.DecimalFormat

/** A whole amount in the user's grouping ("1500" -> "1,500"); text that is no number stays as it is. */
fun String.formatAmount(): String = toDoubleOrNull()?.let { DecimalFormat("#,##0.##").format(it) } ?: this

/** [price] (a number's text) with its thousands grouped ("12500" -> "12,500"); text that is no number stays as it is (app.utils.AppHelpers.toLoyaltyRewardModel). */
fun formatPriceWithGroupSeparators(price: String): String =
    price.toBigDecimalOrNull()?.let { java.text.DecimalFormat("#,##0.########").format(it) } ?: price
