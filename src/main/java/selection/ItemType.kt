package selection

/** View type of a row in the portfolio selection list; [type] is the adapter's view type. */
enum class ItemType(val type: Int) {
    REGULAR(0)
}
