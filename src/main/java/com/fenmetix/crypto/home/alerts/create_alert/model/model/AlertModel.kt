package com.fenmetix.crypto.home.alerts.create_alert.model.model

import app.portfolio.model.ParcelableModelCreator
import android.os.Parcel
import android.os.Parcelable
import com.fenmetix.crypto.home.alerts.nft.NFTCollectionAlertModel
import com.fenmetix.crypto.models.Coin

/**
 * One custom alert as the alerts list shows it (alerts.AlertsAdapter / AlertViewHolder, alerts2.AlertsViewModel).
 * ModelMapper.toAlertModel builds it from an AlertDto in this argument order, and ParcelableModelCreator (kind
 * 11) reads it back from a parcel in the same order. [disabled] changes when the row's switch is turned
 * (alerts2.toggleAlertStatus).
 */
data class AlertModel(
    val id: String?,
    val currency: String?,
    val currencyRate: Double?,
    val priceChange: Double,
    val percentChange: Double,
    val conditionType: AlertConditionType,
    val frequencyType: AlertFrequencyType,
    val exchange: String?,
    val alertType: AlertType,
    val notes: String?,
    val coin: Coin?,
    var disabled: Boolean,
    val nftCollection: NFTCollectionAlertModel?,
    val toCurrencyIcon: String?
) : Parcelable {

    /** Whether the alert watches a change in percent (rise, drop or change by) rather than a value. */
    val isPercentChange: Boolean
        get() = conditionType == AlertConditionType.Increased || conditionType == AlertConditionType.Decreased ||
            conditionType == AlertConditionType.Changed

    override fun describeContents() = 0

    // Nullable numbers and models are preceded by a presence flag (0 = null), as ParcelableModelCreator reads them.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(currency)
        if (currencyRate == null) dest.writeInt(0) else { dest.writeInt(1); dest.writeDouble(currencyRate) }
        dest.writeDouble(priceChange)
        dest.writeDouble(percentChange)
        conditionType.writeToParcel(dest, flags)
        frequencyType.writeToParcel(dest, flags)
        dest.writeString(exchange)
        alertType.writeToParcel(dest, flags)
        dest.writeString(notes)
        dest.writeParcelable(coin, flags)
        dest.writeInt(if (disabled) 1 else 0)
        if (nftCollection == null) dest.writeInt(0) else { dest.writeInt(1); nftCollection.writeToParcel(dest, flags) }
        dest.writeString(toCurrencyIcon)
    }

    companion object {
        // The shared creator; 11 selects the reader for this model.
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR: Parcelable.Creator<AlertModel> = ParcelableModelCreator(11) as Parcelable.Creator<AlertModel>
    }
}
