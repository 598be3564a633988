/*
 * Turns the NFT collections tab's server answers into the rows it shows, each priced by the chosen
 * value kind. collection builds one collection row and total builds the header row; each picks the
 * DTO's figure for valueBy in its own when, so a new NFTCollectionsValueBy entry needs a branch in
 * both. mapCollectionsPage maps an already received page again through SentryHelper's merge,
 * handing it this mapper twice, an empty list, the offset, the hidden ids and the flip state. The
 * labels provider supplies both rows' texts.
 */
package nft.collection

import app.labels2.LabelProvider
import app.nft.model.NFTCollectionTabModel
import app.nft.model.NFTCollectionTabResponseModel
import app.nft.model.NFTCollectionsValueBy
import app.nft.model.NFTTabTotalModel
import app.nft.model2.NFTCollectionTabDTO
import app.nft.model2.NFTCollectionTabResponseDTO
import app.nft.model2.NFTTabTotalDTO
import com.fenmetix.crypto.R
import com.fenmetix.crypto.nft.model.NFTCollectionCurrencyModel
import format.CurrencyFormatter
import io.sentry.SentryHelper

/**
 * The NFT collections tab's total row and collection rows, priced by the chosen value (best offer, floor or last sale)
 * in the collection's coin and in dollars. app.viewmodel.PortfolioSource `mapCollectionsPage` at
 * NftCollectionsTabViewModel; the collection and total mappers are R8's androidx.appcompat.widget.n1 `e` and
 * com.facebook.login.O_2 `R`, which the page merge io.sentry.SentryHelper.mergeResponseItems calls.
 */
class NftTabMapper(val labels: LabelProvider) {

    /** The page [response] again, with another value or flip (no request). */
    fun mapCollectionsPage(
        response: NFTCollectionTabResponseDTO,
        nextOffset: Int,
        valueBy: NFTCollectionsValueBy,
        hiddenIds: MutableSet<String>,
        flipped: Boolean,
    ): NFTCollectionTabResponseModel =
        SentryHelper(7, this, this).mergeResponseItems(response, ArrayList(), nextOffset, true, valueBy, hiddenIds, flipped)

    fun collection(dto: NFTCollectionTabDTO, valueBy: NFTCollectionsValueBy, flipped: Boolean): NFTCollectionTabModel {
        // A null total for the chosen kind leaves the coin price to the formatter and makes the
        // dollar price "-".
        val value = when (valueBy) {
            NFTCollectionsValueBy.BestOffer -> dto.totalBidPrice
            NFTCollectionsValueBy.FloorPrice -> dto.totalFloorPrice
            NFTCollectionsValueBy.LastPrice -> dto.totalLastSalePrice
        }
        // The dollar price is value times the coin's priceUsd: 2.0 in a coin at 1500 USD shows as
        // 3000 USD; without a coin or a priceUsd it is "-".
        val coin = dto.nftCurrencyDTO
        // Assets without an image are dropped; the span is clamped to 1..4, so no images give 1
        // and six give 4.
        val images = dto.assets.orEmpty().mapNotNull { it.img }
        // A null isHidden counts as shown, at full alpha with the hide text.
        val hidden = dto.isHidden == true
        return NFTCollectionTabModel(
            id = dto.id,
            name = dto.name,
            price = CurrencyFormatter.formatPriceForSymbol(coin?.symbol.orEmpty(), value),
            priceCurrency = if (value == null || coin?.priceUsd == null) "-" else CurrencyFormatter.formatPrice("USD", value * coin.priceUsd),
            currency = coin?.let { NFTCollectionCurrencyModel(it.priceUsd, it.name, it.symbol, it.logo) },
            assetsCount = dto.assetsCount.toString(),
            images = images,
            imagesSpan = images.size.coerceIn(1, 4),
            isHidden = hidden,
            hiddenItemAlpha = if (hidden) 0.5f else 1f,
            hideCollectionText = labels.stringResource.getString(if (hidden) R.string.nft_tab_unhide_collection else R.string.nft_tab_hide_collection),
            shareUrl = dto.shareUrl,
            floorPrice = dto.floorPrice,
            address = dto.address,
            logo = dto.logo,
            balancesFlipped = flipped,
        )
    }

    fun total(dto: NFTTabTotalDTO, valueBy: NFTCollectionsValueBy, flipped: Boolean): NFTTabTotalModel {
        val byCurrency = when (valueBy) {
            NFTCollectionsValueBy.BestOffer -> dto.bidPrice
            NFTCollectionsValueBy.FloorPrice -> dto.floorPrice
            NFTCollectionsValueBy.LastPrice -> dto.lastSalePrice
        }
        // Only the dollar entry of the chosen map is shown; a missing map or a missing "USD" key
        // gives "-".
        val usd = byCurrency?.get("USD")
        return NFTTabTotalModel(
            if (usd == null) "-" else CurrencyFormatter.formatPrice("USD", usd),
            labels.stringResource.getString(R.string.nft_tab_assets_count, dto.assetsCount),
            dto.collectionCount,
            false,
            labels.getValueByLabel(valueBy),
            flipped,
        )
    }
}
