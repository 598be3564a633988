package assets

/** Row kinds of the portfolio assets list; [type] is the list's view type. */
enum class AssetType(val type: Int) {
    REGULAR(0),
    COIN(1),
    NEW_TRANSACTION(2),
    HIDE_BALANCES(3),
    LOADING(4)
}
