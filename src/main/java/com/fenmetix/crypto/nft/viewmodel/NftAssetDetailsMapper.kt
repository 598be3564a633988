/*
 * Turns JSON answers into the NFT asset screen's models using one shared Gson instance. map parses
 * an asset, copies its currency, builds exactly three stat items and turns each attribute into a
 * property row. mapTransactions parses a page of transactions into dated rows and flags only the
 * first one. Both methods depend on the Gson date pattern, and price formatting is used only by
 * map.
 */
package com.fenmetix.crypto.nft.viewmodel

import android.content.res.Resources
import app.nft.model2.NftAssetInfoDto
import app.nft.model2.NftAssetTransactionsResponseDto
import com.fenmetix.crypto.R
import com.fenmetix.crypto.nft.model.NFTAssetInfoModel
import com.fenmetix.crypto.nft.model.NFTAssetPropertyModel
import com.fenmetix.crypto.nft.model.NFTAssetStatsModel
import com.fenmetix.crypto.nft.model.NFTAssetTransactionModel
import com.fenmetix.crypto.nft.model.NFTCollectionCurrencyModel
import com.fenmetix.crypto.nft.model.NFTCollectionInfoModel
import com.google.gson.GsonBuilder
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The asset details screen's mapper (R8 xi2): an asset's answer as the screen's model, with its floor
 * price, rarity rank and last sale as stat items and its attributes as properties; a page of its
 * transactions as the previous owners' rows, the newest owner marked as the current one.
 */
class NftAssetDetailsMapper(private val resources: Resources) {

    /**
     * Date fields in both answers must match this pattern to parse. The quoted 'Z' is read as a
     * literal letter, not as a zone offset.
     */
    private val gson = GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").create()

    /**
     * collection is used only when the answer's collection name is empty. If collection is also
     * null, the name becomes an empty string.
     */
    fun map(json: String, collection: NFTCollectionInfoModel?): NFTAssetInfoModel {
        val dto = gson.fromJson(json, NftAssetInfoDto::class.java)
        val currency = NFTCollectionCurrencyModel(dto.currency.priceUsd, dto.currency.name, dto.currency.symbol, dto.currency.logo)
        val stats = ArrayList<NFTAssetStatsModel>()
        // Each stat item sets the two booleans differently. The price items set only the second
        // one, which is true when a price exists, and they carry the currency logo. The rarity
        // item sets only the first one and has no logo.
        stats.add(NFTAssetStatsModel(resources.getString(R.string.nft_list_floor_price), price(dto.floorPrice, currency), false, dto.floorPrice != null, currency.logo))
        // For example, a rarity rank of 12 shows as "#12", and a missing rank shows as "-".
        stats.add(NFTAssetStatsModel(resources.getString(R.string.label_nft_asset_rarity_rank), dto.rarityRank?.let { "#$it" } ?: "-", dto.rarityRank != null, false, null))
        stats.add(NFTAssetStatsModel(resources.getString(R.string.label_nft_asset_last_sale), price(dto.lastSalePrice, currency), false, dto.lastSalePrice != null, currency.logo))
        return NFTAssetInfoModel(
            id = dto.id.orEmpty(),
            tokenId = dto.tokenId,
            name = dto.name,
            logo = dto.previewImage,
            collectionName = dto.collectionName.ifEmpty { collection?.name.orEmpty() },
            collectionLogo = dto.collectionLogo,
            collectionId = dto.collectionId,
            owner = dto.owner,
            showOwnerView = !dto.owner.isNullOrEmpty(),
            ownerImg = dto.ownerImg,
            showOwnerImage = !dto.ownerImg.isNullOrEmpty(),
            blockchain = dto.blockchain,
            shareUrl = dto.shareUrl.orEmpty(),
            currency = currency,
            address = dto.address.orEmpty(),
            nftAssetStatsModels = stats,
            properties = dto.attributes.orEmpty().map {
                // Locale.US keeps a dot as the decimal separator. A rarityPercent of 12.345 gives
                // "12.3%", and null gives an empty string.
                NFTAssetPropertyModel(it.key, it.value, it.rarityPercent?.let { p -> String.format(Locale.US, "%.1f%%", p) } ?: "")
            },
            floorPrice = dto.floorPrice,
        )
    }

    fun mapTransactions(json: String): List<NFTAssetTransactionModel> {
        val page = gson.fromJson(json, NftAssetTransactionsResponseDto::class.java)
        // A new formatter is made on each call, so none is shared between calls. It writes a
        // two-digit day, an English short month and a four-digit year.
        val format = SimpleDateFormat("dd MMM yyyy", Locale.US)
        // Only index 0, the first transaction in the answer's order, gets the true flag. A null
        // date becomes an empty string.
        return page.transactions.mapIndexed { i, it ->
            NFTAssetTransactionModel(it.type, it.date?.let(format::format).orEmpty(), it.to, i == 0)
        }
    }

    /**
     * For example, 1.5 with symbol "ETH" gives "1.500 ETH". A null symbol leaves a trailing space,
     * and a null value gives "-".
     */
    private fun price(value: Double?, currency: NFTCollectionCurrencyModel) =
        if (value == null) "-" else String.format(Locale.US, "%.3f %s", value, currency.symbol.orEmpty())
}
