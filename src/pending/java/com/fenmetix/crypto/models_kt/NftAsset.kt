package com.fenmetix.crypto.models_kt

import android.os.Parcel
import android.os.Parcelable

import br.e0_2
import br.t_2

import er.b_2

import io.realm.RealmQuery
import io.realm.b0_2
import io.realm.f0_2
import io.realm.i0_2
import io.realm.w_2

import zf.d_2
import zf.f_2
import zf.i_2
import zf.j_2

open class NftAsset(
    var id: String = "",

    var tokenId: String = "",

    var address: String = "",

    var name: String = "",

    var price: NftAmount? = null,

    var description: String = "",

    var webviewHtml: String = "",

    var attributes: b0_2<NftAttribute> = b0_2<NftAttribute>(),

    var relevantUrls: b0_2<NftUrl> = b0_2<NftUrl>()

) : f0_2(), Parcelable {

    override fun describeContents() = 0

    /**
     * Field order here must mirror the constructor argument order in createFromParcel exactly, or
     * values shift into the wrong properties.
     */
    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(id)
        writeString(tokenId)
        writeString(address)
        writeString(name)
        writeParcelable(price, flags)
        writeString(description)
        writeString(webviewHtml)
        j_2.a_2.b(d_2.a, attributes, out)
        j_2.a_2.b(f_2.a, relevantUrls, out)
    }

    object DAO {

        /**
         * Matches only by id; query.i() returns null when no asset has that id.
         */
        fun findNftAsset(realm: w_2, nftAssetDTO: NftAssetDTO): NftAsset? {
            realm.g()
            val query = RealmQuery<NftAsset>(realm, NftAsset::class.java)
            query.f("id", nftAssetDTO.id)
            return query.i()
        }

        fun findCollectionNftAssets(
            realm: w_2, collectionAddress: String
        ): i0_2<NftAsset> {
            realm.g()
            val query = RealmQuery<NftAsset>(realm, NftAsset::class.java)
            query.f("address", collectionAddress)
            return query.g()
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<NftAsset> {

            override fun createFromParcel(parcel: Parcel): NftAsset = with(parcel) {
                // The non-null assertions rely on writeToParcel always writing the non-null string
                // fields.
                NftAsset(
                    readString()!!,
                    readString()!!,
                    readString()!!,
                    readString()!!,
                    readParcelable(NftAsset::class.java.classLoader),
                    readString()!!,
                    readString()!!,
                    j_2.a_2.a(d_2.a, parcel),
                    j_2.a_2.a(f_2.a, parcel)
                )
            }

            override fun newArray(size: Int): Array<NftAsset?> = arrayOfNulls(size)
        }

        /**
         * Copies only id, tokenId, name and price onto this instance and returns it. Address,
         * description and the lists keep their current values.
         */
        fun NftAsset.dtoToNft(nftAssetDTO: NftAssetDTO): NftAsset {
            also {
                it.id = nftAssetDTO.id
                it.tokenId = nftAssetDTO.tokenId
                it.name = nftAssetDTO.name
                it.price = nftAssetDTO.price
            }
            return this
        }

        /**
         * Parse failures are caught and return null instead of throwing.
         */
        fun fromJson(pJsonString: String): NftAsset? {
            return try {
                val builder = e0_2.a_2()
                builder.a(i_2())
                builder.d(b_2())
                e0_2(builder)
                    .a(NftAsset::class.java).fromJson(pJsonString)
            } catch (exception: t_2) {
                exception.printStackTrace()
                null
            }
        }
    }
}
