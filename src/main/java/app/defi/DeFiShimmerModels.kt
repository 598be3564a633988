package app.defi

import app.analytics.ListItem

// The protocol rows' placeholders the DeFi list shows while its protocols load (syvinix.SyviNixViewModel.loadItems,
// portfolio.defi.adapters.DeFiItemAdapter; the total row's is ListShimmerModel 1).

/** A protocol row's placeholder; [width] is its bar's width in dp (DeFiItemType.SINGLE_SHIMMER). */
class DeFiItemShimmerModel(val width: Int) : ListItem {
    override fun getItemType(): Int = DeFiItemType.SINGLE_SHIMMER.type
}
