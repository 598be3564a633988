package app.di2

/**
 * Which of a saved view's columns (UISettings.uiColumns index [value]) a list is sorted by
 * (app.coins.CoinListAdapter.applyColumnLayout, the coin lists' handlers).
 */
enum class ColumnLayout(val value: Int) {
    FIRST(0), SECOND(1), THIRD(2), FOURTH(3), FIFTH(4)
}
