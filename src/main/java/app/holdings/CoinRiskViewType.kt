package app.holdings

/** Row kinds of the coin risks list (CoinRisksAdapter and the row models). */
enum class CoinRiskViewType(val type: Int) {
    ITEM(0),
    FOOTER(1),
    HEADER(2),
}
