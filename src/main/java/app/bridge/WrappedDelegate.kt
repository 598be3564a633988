package app.bridge

import app.analytics.ListItem
import app.mapper.ModelMapper
import app.nft.model.LoadingItem
import app.nft.model2.NFTCollectionResponseDTO as NftCollectionResponse
import app.portfolio.PortfolioAssetDTO
import app.portfolio.mapping.CoinMapper
import com.fenmetix.crypto.portfolio_v2.model.PortfolioAssetModel

/**
 * Each method casts delegate to a different type, so calling a method whose type delegate does not
 * have throws ClassCastException.
 * (The app's kinds of an R8 merge: the NFT collections list's pages, NftCollectionsViewModel's
 * repository; toPortfolioAsset, the hidden assets' mapping (PortfolioResponseCallback mode 0,
 * compile-only: nothing builds mode 0); the rest waits in
 * src/pending/java/app/bridge/WrappedDelegate.2.kt.)
 */
class WrappedDelegate(@JvmField val delegate: Any) {

  fun appendResponseItems(
    response: NftCollectionResponse,
    items: List<ListItem>,
    count: Int,
    isRefresh: Boolean,
    isLastPage: Boolean
  ) {
    @Suppress("UNCHECKED_CAST")
    val oldItems = items as MutableList<ListItem>
    val mapped: List<ListItem> = response.list?.map { (delegate as ModelMapper).toNftCollectionModel(it) } ?: emptyList()
    val newItems = mapped.toMutableList()
    // A trailing loading item marks that more pages can be requested.
    if (newItems.isNotEmpty() && !isLastPage && count < response.total) {
      newItems.add(LoadingItem())
    }
    // A refresh replaces the whole list. Otherwise the previous trailing loading item is removed
    // first, so at most one ever trails the list.
    if (isRefresh) {
      oldItems.clear()
    } else if (oldItems.isNotEmpty() && oldItems.last() is LoadingItem) {
      oldItems.removeAt(oldItems.size - 1)
    }
    oldItems.addAll(newItems)
  }

  /**
   * Null price and profit maps become empty maps, and a null count becomes 0.0.
   */
  fun toPortfolioAsset(portfolioAssetDTO: PortfolioAssetDTO): PortfolioAssetModel {
    return PortfolioAssetModel(
      portfolioAssetDTO.id,
      CoinMapper.toCoinModel(portfolioAssetDTO.coinDTO),
      portfolioAssetDTO.price ?: emptyMap(),
      profitPercent = portfolioAssetDTO.profitPercent ?: emptyMap(),
      profit = portfolioAssetDTO.profit ?: emptyMap(),
      count = portfolioAssetDTO.count?.toDouble() ?: 0.0,
    )
  }
}
