package app.portfolio.model

/** Row kinds of the open positions list; [type] is the adapter's view type. */
enum class OpenPositionsItemType(val type: Int) {
    // the loading placeholders the page shows first (OpenOrderShimmerModel reports 0)
    SHIMMER(0),
    HEADER(1),
    ITEM(2)
}
