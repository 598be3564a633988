package app.holdings

/**
 * Row kinds of a coin's top traders list (CoinTopTraderModel,
 * ListShimmerModel and TopTradersAdapter); [type] is the RecyclerView view type.
 */
enum class ViewType(val type: Int) {
    ITEM(0),
    HEADER(1),
}
