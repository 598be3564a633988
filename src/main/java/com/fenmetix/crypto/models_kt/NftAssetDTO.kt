package com.fenmetix.crypto.models_kt

import android.os.Parcel
import android.os.Parcelable

// NftAsset.DAO.findNftAsset looks an asset up by its id and NftAsset.dtoToNft copies its id, token
// id, name and price; the NFT details page (portfolio.nft.nft_detail.NftDetailActivity) receives
// one as its EXTRA_KEY_NFT_ASSET.

/** An NFT as a portfolio's NFT list sends it: which token of which collection, its name and price. */
data class NftAssetDTO(
    val id: String = "",
    val tokenId: String = "",
    val address: String = "",
    val name: String = "",
    val price: NftAmount? = null,
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(tokenId)
        dest.writeString(address)
        dest.writeString(name)
        dest.writeParcelable(price, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<NftAssetDTO> {
            override fun createFromParcel(source: Parcel) = NftAssetDTO(
                source.readString().orEmpty(), source.readString().orEmpty(), source.readString().orEmpty(),
                source.readString().orEmpty(), source.readParcelable(NftAmount::class.java.classLoader)
            )

            override fun newArray(size: Int): Array<NftAssetDTO?> = arrayOfNulls(size)
        }
    }
}
