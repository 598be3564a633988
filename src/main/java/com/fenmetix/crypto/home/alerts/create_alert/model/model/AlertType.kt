package com.fenmetix.crypto.home.alerts.create_alert.model.model

import app.portfolio.model.ParcelableModelCreator
import android.os.Parcel
import android.os.Parcelable

/**
 * Kind of a custom alert; [eventName] is the "type" analytics reports. Parcelled by name (the alert models
 * Alert and CreateOrEditAlertModel write it with writeToParcel and read it through CREATOR).
 */
enum class AlertType(val eventName: String) : Parcelable {
    PriceLimit("price_limit"),
    Volume("volume"),
    TotalMarketCap("total_market_cap"),
    NftFloorPrice("nft_floor_price");

    /** The backend's number (`alertType`): the position, as models.Alert reads it back. */
    val type: Int
        get() = ordinal

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    companion object {
        // The shared creator; 12 selects the reader for this model.
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR: Parcelable.Creator<AlertType> = ParcelableModelCreator(12) as Parcelable.Creator<AlertType>
    }
}
