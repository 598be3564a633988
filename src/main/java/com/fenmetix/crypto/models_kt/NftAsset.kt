package com.fenmetix.crypto.models_kt

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import io.realm.Realm
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.RealmResults

import com.fenmetix.crypto.util.realm.a as RealmJsonAdapter

// R8 names mapped: b0_2 RealmList, f0_2 RealmObject, w_2 Realm, i0_2 RealmResults, realm.g() +
// RealmQuery(realm, class) -> realm.where(class) (which checks the realm first), query.f/i/g ->
// equalTo/findFirst/findAll; zf.j_2.a_2 with d_2.a / f_2.a -> the list parcelers of NftAttribute and NftUrl
// (size, then the items); br.e0_2 Moshi (a_2 its Builder, a/d its add with the Realm-list adapter and the
// Kotlin factory last, as NftPreview.fromJson builds it), t_2 JsonDataException.

open class NftAsset(
    var id: String = "",

    var tokenId: String = "",

    var address: String = "",

    var name: String = "",

    var price: NftAmount? = null,

    var description: String = "",

    var webviewHtml: String = "",

    var attributes: RealmList<NftAttribute> = RealmList<NftAttribute>(),

    var relevantUrls: RealmList<NftUrl> = RealmList<NftUrl>()

) : RealmObject(), Parcelable {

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
        NftAttributeListParceler.write(attributes, out)
        NftUrlListParceler.write(relevantUrls, out)
    }

    object DAO {

        /**
         * Matches only by id; query.i() returns null when no asset has that id.
         */
        fun findNftAsset(realm: Realm, nftAssetDTO: NftAssetDTO): NftAsset? {
            val query = realm.where(NftAsset::class.java)
            query.equalTo("id", nftAssetDTO.id)
            return query.findFirst()
        }

        fun findCollectionNftAssets(
            realm: Realm, collectionAddress: String
        ): RealmResults<NftAsset> {
            val query = realm.where(NftAsset::class.java)
            query.equalTo("address", collectionAddress)
            return query.findAll()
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
                    NftAttributeListParceler.create(parcel),
                    NftUrlListParceler.create(parcel)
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
                val builder = Moshi.Builder()
                builder.add(RealmJsonAdapter())
                builder.addLast(KotlinJsonAdapterFactory())
                builder.build()
                    .adapter(NftAsset::class.java).fromJson(pJsonString)
            } catch (exception: JsonDataException) {
                exception.printStackTrace()
                null
            }
        }
    }
}

/** NftAsset's attributes parcelled as their count, then each trait (for R8's zf.j_2.a_2 with d_2.a). */
object NftAttributeListParceler : ff.RealmListParceler<NftAttribute>(NftAttribute.CREATOR)

/** NftAsset's links parcelled as their count, then each link (for R8's zf.j_2.a_2 with f_2.a). */
object NftUrlListParceler : ff.RealmListParceler<NftUrl>(NftUrl.CREATOR)
