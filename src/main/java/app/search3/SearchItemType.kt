package app.search3

/** View types of the home search list: section headers and result rows. */
enum class SearchItemType(val type: Int) {
    HEADER(0),
    SEARCH_ITEM(1),
}
