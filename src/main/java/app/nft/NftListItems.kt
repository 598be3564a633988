package app.nft

// The rows of the NFT collection lists MultiTypeViewHolder binds.

/** The loading row at the end of a paged NFT list; [loaded] is set once its page was asked for. */
class NftLoadingItem(var loaded: Boolean = false) : app.analytics.ListItem {
    /** A loader row of an NFT list (portfolio.nft.adapter.AssetAdapter's LOADING type). */
    override fun getItemType(): Int = app.nft.model.CollectionItemType.LOADING.type
}

/** A collection's image tile: its picture ([img], loaded when [loadImg]) and its item count. */
data class NftCollectionItem(
    val id: String?,
    val img: String?,
    val count: String?,
    val showCount: Boolean = !count.isNullOrEmpty(),
    val loadImg: Boolean = !img.isNullOrEmpty(),
)
