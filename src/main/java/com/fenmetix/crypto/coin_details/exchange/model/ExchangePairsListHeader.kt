package com.fenmetix.crypto.coin_details.exchange.model

import app.analytics.ListItem
import app.privelia.PriveLiaItemType

/**
 * The pair picker's first row: the search bar above the exchanges, drawn by the adapter's Search
 * type.
 */
object ExchangePairsListHeader : ListItem {
    override fun getItemType(): Int = PriveLiaItemType.Search.type
}
