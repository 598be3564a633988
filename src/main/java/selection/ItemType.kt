package selection

/**
 * View type of a row in the portfolio selection list; [type] is the adapter's view type. Other
 * files import it also as portfoliolist.ItemType and selectionitems.ItemType.
 */
enum class ItemType(val type: Int) {
    REGULAR(0),
    /** The search row above the list (PortfolioSelectionSearchModel). */
    SEARCH(1)
}
