package app.defi

/** Row kinds of a portfolio's DeFi summary list (DeFiItemAdapter); [type] is the adapter's view type. */
enum class DeFiItemType(val type: Int) {
    ALL(0),
    SINGLE(1),
    ALL_SHIMMER(2),
    SINGLE_SHIMMER(3)
}

/** Row kinds of a protocol's details list (DeFiSectionAdapter): the protocol header and its investments. */
enum class DeFiSectionType(val type: Int) {
    PROTOCOL(0),
    INVESTMENT(1)
}

/** The tap action of the DeFi summary's "all" row: it opens the whole DeFi list. */
object DeFiAction : html.HtmlEscaper()

/** The tap action of the "all" row's more icon (clicks.DeFiItemClickAction id 1). */
object DeFiMoreAction : html.HtmlEscaper()
