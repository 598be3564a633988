package app.portfolio

import jk.b_2

/**
 * The symbol is required, so every order coin can be labelled even when icon is null.
 */
data class OpenOrderCoinDTO(
    @b_2("im") var icon: String?,
    @b_2("s") var symbol: String,
)
