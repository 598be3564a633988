/*
 * Carries one NFT asset's display details, such as collection, owner, chain, share link, currency,
 * stats, properties and floor price, as a Parcelable value that can be put in a Bundle.
 */
package com.fenmetix.crypto.nft.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelize writes each constructor property; address, stats and properties alone are var and may
 * change after construction.
 */
@Parcelize
data class NFTAssetInfoModel(
    val id: String,
    val tokenId: String?,
    val name: String,
    val logo: String? = null,
    val collectionName: String = "",
    val collectionLogo: String? = null,
    val collectionId: String = "",
    val owner: String? = "",
    val showOwnerView: Boolean = false,
    val ownerImg: String? = "",
    val showOwnerImage: Boolean = false,
    val blockchain: String = "",
    val shareUrl: String = "",
    val currency: NFTCollectionCurrencyModel? = null,
    var address: String = "",
    var nftAssetStatsModels: List<NFTAssetStatsModel> = mutableListOf(),
    var properties: List<NFTAssetPropertyModel> = mutableListOf(),
    val floorPrice: Double? = null
) : Parcelable
