/*
 * Holds one portfolio's NFT totals (price, asset and collection counts, collection address) as a
 * Realm object that can also be parsed from JSON with Moshi and passed between Android components
 * as a Parcelable. writeToParcel and CREATOR must handle the fields in the same order. DAO looks a
 * record up by portfolio id, and the price methods read the amount for one currency.
 */
package com.fenmetix.crypto.models_kt

import android.os.Parcel
import android.os.Parcelable

import com.fenmetix.crypto.models.UserSettings

import com.fenmetix.crypto.Constants.Currency
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import io.realm.Realm
import io.realm.RealmObject
import io.realm.RealmQuery
import com.fenmetix.crypto.util.realm.a as RealmJsonAdapter

/**
 * Realm needs the class open and a no-argument constructor, so the secondary constructor delegates
 * to this() and then sets each field.
 */
open class NftTotal() : RealmObject(), Parcelable {
    var id: String = ""
    var price: NftAmount = NftAmount()
    var assetsCount: Int = 0
    var collectionsCount: Int = 0
    var portfolioId: String = ""
    var collectionAddress: String = ""

    constructor(
        id: String,
        price: NftAmount,
        assetsCount: Int,
        collectionsCount: Int,
        portfolioId: String,
        collectionAddress: String
    ) : this() {
        this.id = id
        this.price = price
        this.assetsCount = assetsCount
        this.collectionsCount = collectionsCount
        this.portfolioId = portfolioId
        this.collectionAddress = collectionAddress
    }

    companion object {
        fun fromJson(pJsonString: String): NftTotal? {
            var result: NftTotal? = null
            try {
                val builder = Moshi.Builder()
                // Adding the Realm adapter before the reflective Kotlin factory with addLast lets
                // it take precedence for the types it handles.
                builder.add(RealmJsonAdapter())
                builder.addLast(KotlinJsonAdapterFactory())
                val moshi = builder.build()
                val jsonAdapter = moshi.adapter(NftTotal::class.java)
                result = jsonAdapter.fromJson(pJsonString)
            } catch (e: JsonDataException) {
                e.printStackTrace()
            }
            return result
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<NftTotal> {
            // Reads the fields in the exact order writeToParcel writes them, and the !! calls
            // throw if a string or the price came back null.
            override fun createFromParcel(parcel: Parcel) = NftTotal(
                parcel.readString()!!,
                parcel.readParcelable<NftAmount>(NftTotal::class.java.classLoader)!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!
            )

            override fun newArray(size: Int): Array<NftTotal?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeParcelable(price, flags)
        parcel.writeInt(assetsCount)
        parcel.writeInt(collectionsCount)
        parcel.writeString(portfolioId)
        parcel.writeString(collectionAddress)
    }

    object DAO {
        fun findPortfolioNftTotal(realm: Realm, portfolioId: String): NftTotal? {
            val query: RealmQuery<NftTotal> = realm.where(NftTotal::class.java)
            query.equalTo("portfolioId", portfolioId)
            // Returns only the first match, or null when no record has this portfolio id.
            return query.findFirst()
        }
    }

    fun getPrice(pCurrency: Currency): Double? {
        return price[pCurrency]
    }

    // Falls back to the USD price converted by the user's exchange rate, or 0 if none is known
    fun getPriceConverted(pUserSettings: UserSettings, pCurrency: Currency): Double {
        return getPrice(pCurrency) ?: run {
            getPrice(Currency.USD)?.let {
                // For example, with no EUR price, a USD price of 200 and an exchange rate of 0.9,
                // this returns 180.
                return@run it * pUserSettings.getCurrencyExchange(pCurrency)
            }
        } ?: 0.0
    }
}
