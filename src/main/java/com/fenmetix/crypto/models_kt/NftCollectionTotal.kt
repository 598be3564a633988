/*
 * Holds an NFT total, made of a price amount plus counts of assets and collections, as a Realm
 * object that can also cross an Android Parcel or be built from JSON. Constructor values go in
 * through the realmSet methods. Every public accessor and the parcel writer read and write through
 * the realmGet/realmSet overrides, so only those overrides touch the backing fields. writeToParcel
 * and CREATOR must keep the same field order: price, assetsCount, collectionsCount. fromJson
 * builds a new Moshi instance on every call.
 */
package com.fenmetix.crypto.models_kt

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import io.realm.RealmObject
import io.realm.com_fenmetix_crypto_models_kt_NftCollectionTotalRealmProxyInterface
import java.io.IOException
import com.fenmetix.crypto.util.realm.a as RealmJsonAdapter

open class NftCollectionTotal(
    price: NftAmount? = null,
    assetsCount: Int = 0,
    collectionsCount: Int = 0
) : RealmObject(), Parcelable, com_fenmetix_crypto_models_kt_NftCollectionTotalRealmProxyInterface {

    private var price: NftAmount? = null
    private var assetsCount: Int = 0
    private var collectionsCount: Int = 0

    /**
     * Kotlin runs initializers in declaration order, so this block runs after the field defaults
     * above and overwrites them. If the fields were declared below it, their defaults would run
     * afterwards and discard the constructor values.
     */
    init {
        `realmSet$price`(price)
        `realmSet$assetsCount`(assetsCount)
        `realmSet$collectionsCount`(collectionsCount)
    }

    // Public accessors go through the realm methods so a managed proxy can supply the values.
    fun getPrice(): NftAmount? = `realmGet$price`()

    fun setPrice(amount: NftAmount?) {
        `realmSet$price`(amount)
    }

    fun getAssetsCount(): Int = `realmGet$assetsCount`()

    fun setAssetsCount(value: Int) {
        `realmSet$assetsCount`(value)
    }

    fun getCollectionsCount(): Int = `realmGet$collectionsCount`()

    fun setCollectionsCount(value: Int) {
        `realmSet$collectionsCount`(value)
    }

    override fun `realmGet$price`(): NftAmount? = price

    override fun `realmSet$price`(price: NftAmount?) {
        this.price = price
    }

    override fun `realmGet$assetsCount`(): Int = assetsCount

    override fun `realmSet$assetsCount`(assetsCount: Int) {
        this.assetsCount = assetsCount
    }

    override fun `realmGet$collectionsCount`(): Int = collectionsCount

    override fun `realmSet$collectionsCount`(collectionsCount: Int) {
        this.collectionsCount = collectionsCount
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            // A null price is written as a null marker, and readParcelable in CREATOR turns it
            // back into null.
            writeParcelable(`realmGet$price`(), flags)
            writeInt(`realmGet$assetsCount`())
            writeInt(`realmGet$collectionsCount`())
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NftCollectionTotal> =
            object : Parcelable.Creator<NftCollectionTotal> {
                // Kotlin evaluates arguments left to right, so the reads follow the write order
                // exactly. The first readInt becomes assetsCount, the second collectionsCount.
                // This class's loader is passed so the nested NftAmount class can be resolved.
                override fun createFromParcel(source: Parcel): NftCollectionTotal =
                    NftCollectionTotal(
                        source.readParcelable<NftAmount>(
                            NftCollectionTotal::class.java.classLoader
                        ),
                        source.readInt(),
                        source.readInt()
                    )

                override fun newArray(size: Int): Array<NftCollectionTotal?> =
                    arrayOfNulls(size)
            }

        /**
         * Returns null when the parse fails with JsonDataException; that exception is printed, not rethrown,
         * while IOException still propagates to the caller.
         */
        @Throws(IOException::class)
        fun fromJson(pJsonString: String): NftCollectionTotal? {
            try {
                val builder = Moshi.Builder()
                builder.add(RealmJsonAdapter())
                // addLast puts the reflection factory after the adapter added above, so that
                // adapter is consulted first for every type it handles.
                builder.addLast(KotlinJsonAdapterFactory())
                return builder.build()
                    .adapter(NftCollectionTotal::class.java)
                    .fromJson(pJsonString)
            } catch (e: JsonDataException) {
                e.printStackTrace()
            }
            // Reached only after a caught JsonDataException; a JSON literal null also makes the
            // adapter return null.
            return null
        }
    }
}
