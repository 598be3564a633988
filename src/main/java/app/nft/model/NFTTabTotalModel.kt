/*
 * Holds the summary row: total price, asset and collection counts, loading state and balance-flip
 * flag.
 */
package app.nft.model

import app.analytics.ListItem

data class NFTTabTotalModel(
    val price: String,
    val assetsCount: String,
    val collectionsCount: Int,
    val loading: Boolean,
    val totalValueByText: String,
    val balancesFlipped: Boolean
) : ListItem {
    /**
     * Uses CollectionItemType, like collection rows, so both types share one ListItem list.
     */
    override fun getItemType(): Int {
        return CollectionItemType.NFT_TOTAL.type
    }
}
