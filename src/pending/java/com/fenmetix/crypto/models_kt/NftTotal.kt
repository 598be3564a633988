package com.fenmetix.crypto.models_kt

import android.os.Parcel
import android.os.Parcelable

import com.fenmetix.crypto.models.UserSettings

import io.realm.RealmQuery

import j.a.a.l
import j.n.a.e0
import j.n.a.j0.a.b
import j.n.a.t

import j0.f.a0
import j0.f.j0_2

open class NftTotal() : j0_2(), Parcelable {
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
        /**
         * Returns null instead of throwing when parsing fails with t; other exceptions still
         * propagate.
         */
        fun fromJson(pJsonString: String): NftTotal? {
            var result: NftTotal? = null
            try {
                val builder = e0.a()
                builder.a(j.a.a.d.t0.l())
                builder.d(b())
                val moshi = e0(builder)
                val jsonAdapter = moshi.a(NftTotal::class.java)
                result = jsonAdapter.b(pJsonString)
            } catch (e: t) {
                e.printStackTrace()
            }
            return result
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<NftTotal> {
            // Fields are read in the exact order writeToParcel writes them, so a change to either
            // method must be made in both; any null string or price throws here.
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

    /**
     * Write order is the contract for createFromParcel: id, price, two counts, portfolioId,
     * collectionAddress.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeParcelable(price, flags)
        parcel.writeInt(assetsCount)
        parcel.writeInt(collectionsCount)
        parcel.writeString(portfolioId)
        parcel.writeString(collectionAddress)
    }

    object DAO {
        /**
         * Matches on portfolioId alone, so only one total per portfolio is looked up.
         */
        fun findPortfolioNftTotal(realm: a0, portfolioId: String): NftTotal? {
            realm.h()
            val query: RealmQuery<NftTotal> = RealmQuery(realm, NftTotal::class.java)
            query.f("portfolioId", portfolioId)
            return query.i()
        }
    }

    /**
     * Null when the amount holds no value for this currency.
     */
    fun getPrice(pCurrency: l): Double? {
        return price[pCurrency]
    }

    // Falls back to the USD price converted by the user's exchange rate, or 0 if none is known
    fun getPriceConverted(pUserSettings: UserSettings, pCurrency: l): Double {
        // If the USD price is also missing, the inner block yields null and the result becomes
        // 0.0. For example, a USD price of 10.0 with an exchange rate of 0.9 gives 9.0.
        return getPrice(pCurrency) ?: run {
            getPrice(l.USD)?.let {
                return@run it * pUserSettings.getCurrencyExchange(pCurrency)
            }
        } ?: 0.0
    }
}
