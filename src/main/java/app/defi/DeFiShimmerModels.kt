package app.defi

import app.analytics.ListItem

// Written from their callers (syvinix.SyviNixViewModel.loadItems, portfolio.defi.adapters.DeFiItemAdapter): the
// placeholders the DeFi list shows while its protocols load.

/** The total row's placeholder (DeFiItemType.ALL_SHIMMER). */
object DeFiAllShimmerModel : ListItem {
    override fun getItemType(): Int = DeFiItemType.ALL_SHIMMER.type
}

/** A protocol row's placeholder; [width] is its bar's width in dp (DeFiItemType.SINGLE_SHIMMER). */
class DeFiItemShimmerModel(val width: Int) : ListItem {
    override fun getItemType(): Int = DeFiItemType.SINGLE_SHIMMER.type
}
