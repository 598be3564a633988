/*
 * Holds one asset inside an investment (amount, symbol, USD price and a danger flag) and flattens
 * it into an Android Parcel. The object is rebuilt through the shared creator, so the order in
 * which fields are written here is the order they must be read back.
 */
package com.fenmetix.crypto.portfolio.defi.model

import android.os.Parcel
import android.os.Parcelable
import app.portfolio.model.ParcelableModelCreator

data class AssetModel(val investmentId: String,
                      val title: String,
                      val logo: String?,
                      val danger: Boolean,
                      val amount: Double,
                      val symbol: String,
                      val coinId: String?,
                      val priceUSD: Double): Parcelable {
    companion object {
        // The shared creator picks the model to build from this index
        @JvmField
        @Suppress("UNCHECKED_CAST")
        val CREATOR: Parcelable.Creator<AssetModel> = ParcelableModelCreator(25) as Parcelable.Creator<AssetModel>
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(investmentId)
        dest.writeString(title)
        dest.writeString(logo)
        // The flag is written as an int: 1 for true, 0 for false.
        dest.writeInt((if (danger) 1 else 0))
        dest.writeDouble(amount)
        dest.writeString(symbol)
        dest.writeString(coinId)
        dest.writeDouble(priceUSD)
    }
}
