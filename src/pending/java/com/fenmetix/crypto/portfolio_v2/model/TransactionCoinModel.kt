package com.fenmetix.crypto.portfolio_v2.model

import android.os.Parcel
import android.os.Parcelable
import androidx.databinding.i_2

data class TransactionCoinModel(
    val id: String,
    val name: String?,
    val symbol: String?,
    val icon: String?
) : Parcelable {

    /**
     * Order is id, name, symbol, icon. writeString accepts null, so the optional fields need no
     * presence marker.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(symbol)
        parcel.writeString(icon)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TransactionCoinModel> = i_2(28)
    }
}
