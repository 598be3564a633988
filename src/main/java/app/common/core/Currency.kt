package app.common.core

import com.fenmetix.crypto.R

/** The money currencies the amount screen knows by code, each with its flag. */
enum class Currency(val code: String, val flagResId: Int) {
    USD("USD", R.drawable.ic_flag_usd),
    EUR("EUR", R.drawable.ic_flag_eur),
    GBP("GBP", R.drawable.ic_flag_gbp)
}
