package app.holdings

/** Row kinds of a coin's top traders list (written from its caller, CoinTopTraderModel); [type] is the view type. */
enum class TopTraderItemType(val type: Int) {
    ITEM(0)
}
