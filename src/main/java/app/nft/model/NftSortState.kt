package app.nft.model

/**
 * The NFT collections list's three sort headers (price, volume, price change; zenrevo.NftCollectionListLambda
 * kind 3): each one's text colour (a theme attribute) and its
 * arrow (a drawable, 0 for none). Built by [of] from the list's sort order.
 */
data class NftSortState(
    val priceColor: Int,
    val volumeColor: Int,
    val priceChangeColor: Int,
    val priceIcon: Int,
    val volumeIcon: Int,
    val priceChangeIcon: Int,
) {
    companion object {
        /** The active header in [active] colour with an arrow down (second = descending) or up; the others plain. */
        @JvmStatic
        fun of(sort: Any, active: Int, inactive: Int, down: Int, up: Int): NftSortState {
            fun icon(first: Any, second: Any) = when (sort) { second -> down; first -> up; else -> 0 }
            fun color(first: Any, second: Any) = if (sort === first || sort === second) active else inactive
            return NftSortState(
                color(DownloadingUpdateState.first, DownloadingUpdateState.second),
                color(InstallingUpdateState.first, InstallingUpdateState.second),
                color(PendingUpdateState.first, PendingUpdateState.second),
                icon(DownloadingUpdateState.first, DownloadingUpdateState.second),
                icon(InstallingUpdateState.first, InstallingUpdateState.second),
                icon(PendingUpdateState.first, PendingUpdateState.second),
            )
        }
    }
}
