package app.di2

/**
 * Missing from the first commit; written from its callers (app.coins.CoinListAdapter.applyColumnLayout, the coin
 * lists' handlers): which of a saved view's columns (UISettings.uiColumns index [value]) a list is sorted by.
 */
enum class ColumnLayout(val value: Int) {
    FIRST(0), SECOND(1), THIRD(2), FOURTH(3), FIFTH(4)
}
