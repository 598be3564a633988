/*
 * Holds the editable state of a price alert being created or edited, and flattens it into a
 * Parcel. writeToParcel writes the fields in one fixed order, and the shared CREATOR must read
 * them back in that same order.
 */
package com.fenmetix.crypto.home.alerts.create_alert.model.model

import app.portfolio.model.ParcelableModelCreator
import android.os.Parcel
import android.os.Parcelable
import com.fenmetix.crypto.home.alerts.nft.NFTCollectionAlertModel
import com.fenmetix.crypto.models.Coin

data class CreateOrEditAlertModel(
    val objectId: String? = null,
    val id: String? = null,
    var currency: String? = null,
    val currencyRate: Double = 0.0,
    var priceChangeValue: Double = 0.0,
    val percentChangeAmount: Double = 0.0,
    var conditionType: AlertConditionType = AlertConditionType.More,
    var frequencyType: AlertFrequencyType = AlertFrequencyType.Time,
    val exchange: String? = null,
    val exchangePrice: Double? = null,
    val alertType: AlertType,
    val alertTypeTitle: String,
    var notes: String? = null,
    var coin: Coin? = null,
    val nftCollection: NFTCollectionAlertModel? = null,
    val creation: Boolean = true,
    val intentNFTCollectionId: String? = null,
    var isPercentChange: Boolean = false,
    val disabled: Boolean = false,
    val toCurrencyIcon: String? = null
) : Parcelable {

    companion object {
        // Shared creator; 13 selects the reader for this model.
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR: Parcelable.Creator<CreateOrEditAlertModel> =
            ParcelableModelCreator(13) as Parcelable.Creator<CreateOrEditAlertModel>
    }

    /**
     * Adding, removing or reordering any write here shifts every later value for the reader.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(objectId)
        parcel.writeString(id)
        parcel.writeString(currency)
        parcel.writeDouble(currencyRate)
        parcel.writeDouble(priceChangeValue)
        parcel.writeDouble(percentChangeAmount)
        // These three types write themselves inline into the same stream.
        conditionType.writeToParcel(parcel, flags)
        frequencyType.writeToParcel(parcel, flags)
        parcel.writeString(exchange)
        val exchangePrice = this.exchangePrice
        // A null price is written as the flag 0 with no double after it, so the reader must check
        // the flag before reading a price.
        if (exchangePrice == null) {
            parcel.writeInt(0)
        } else {
            // the presence flag 1, then the price
            parcel.writeInt(1)
            parcel.writeDouble(exchangePrice)
        }
        alertType.writeToParcel(parcel, flags)
        parcel.writeString(alertTypeTitle)
        parcel.writeString(notes)
        // writeParcelable also records the class name, and it writes its own marker when coin is
        // null.
        parcel.writeParcelable(coin, flags)
        // let returns the Unit from writeToParcel, which is never null, so the elvis branch runs
        // only when nftCollection is null.
        nftCollection?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
        // Booleans are written as ints, 1 for true and 0 for false; for example, disabled = false
        // writes 0.
        parcel.writeInt(if (creation) 1 else 0)
        parcel.writeString(intentNFTCollectionId)
        parcel.writeInt(if (isPercentChange) 1 else 0)
        parcel.writeInt(if (disabled) 1 else 0)
        parcel.writeString(toCurrencyIcon)
    }

    /**
     * Zero means the parcel holds no special contents such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

}
