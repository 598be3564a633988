package app.portfolio.model

/** Row kinds of the open positions list (written from its callers); [type] is the adapter's view type. */
enum class OpenPositionsItemType(val type: Int) {
    HEADER(0),
    ITEM(1)
}
