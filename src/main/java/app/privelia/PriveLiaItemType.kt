package app.privelia

/**
 * Row kinds of the exchange-pair picker's list (`coin.exchange.PriveLiaAdapter`): the search field, an
 * exchange's header and one of its pairs; [type] is the adapter's view type.
 */
enum class PriveLiaItemType(val type: Int) {
    Search(0),
    Header(1),
    Item(2),
}
