package portfolio

/**
 * Row types of the manage-portfolios list (ManagePortfoliosAdapter): the search row is 0
 * (SearchSortOrder), every portfolio row is [REGULAR].
 */
enum class PortfolioItemType(val type: Int) {
    REGULAR(1)
}
