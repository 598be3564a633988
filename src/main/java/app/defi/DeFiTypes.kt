package app.defi

/** Row kinds of a portfolio's DeFi summary list (DeFiItemAdapter); [type] is the adapter's view type. Written from its callers. */
enum class DeFiItemType(val type: Int) {
    ALL(0),
    SINGLE(1),
    ALL_SHIMMER(2),
    SINGLE_SHIMMER(3)
}

/** Row kinds of a protocol's details list (DeFiSectionAdapter): the protocol header and its investments. Written from its callers. */
enum class DeFiSectionType(val type: Int) {
    PROTOCOL(0),
    INVESTMENT(1)
}

/** The tap action of the DeFi summary's "all" row: it opens the whole DeFi list. Written from its callers. */
object DeFiAction : html.HtmlEscaper()

/** The tap action of the "all" row's more icon (clicks.DeFiItemClickAction id 1). Written from its callers. */
object DeFiMoreAction : html.HtmlEscaper()
