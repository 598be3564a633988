/*
 * Holds one alert's settings and lets it travel through an Android Parcel. writeToParcel writes
 * the fields in a fixed order, and CREATOR.createFromParcel reads them back positionally in that
 * same order. Both sides must change together, because adding, dropping or reordering one field
 * shifts every later read. The three type fields and nftCollection are written inline after a
 * presence flag, while coin is written through writeParcelable.
 */
package com.fenmetix.crypto.home.alerts.create_alert.model.model

import android.os.Parcel
import android.os.Parcelable
import com.fenmetix.crypto.home.alerts.nft.NFTCollectionAlertModel
import com.fenmetix.crypto.models.Coin

/**
 * Every one of the seventeen properties is a var with a default, so Alert() is valid, and the
 * data-class equals, hashCode and copy cover all of them.
 */
data class Alert(
    var objectId: String? = null,
    var currency: String? = null,
    var currencyRate: Double? = null,
    var priceChange: Double = 0.0,
    var percentChange: Double = 0.0,
    var conditionType: AlertConditionType? = null,
    var frequencyType: AlertFrequencyType? = null,
    var exchange: String? = null,
    var alertType: AlertType? = null,
    var notes: String? = null,
    var coinId: String? = null,
    var coinSymbol: String? = null,
    var coin: Coin? = null,
    var disabled: Boolean = false,
    var collectionId: String? = null,
    var nftCollection: NFTCollectionAlertModel? = null,
    var toCurrencyIcon: String? = null
) : Parcelable {

    /**
     * Returning 0 declares that the parcel has no special contents, such as file descriptors.
     */
    override fun describeContents() = 0

    // Nullable values are preceded by a presence flag (0 = null, 1 = value follows)
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(objectId)
            writeString(currency)
            // Copying the mutable property into a local val lets the null check smart-cast it.
            // Each flagged field below repeats this pattern.
            val currencyRate = currencyRate
            if (currencyRate == null) {
                writeInt(0)
            } else {
                // The presence flag 1, then the rate: the same flag-then-value layout as the other
                // nullable fields.
                writeInt(1)
                writeDouble(currencyRate)
            }
            // These two are non-null Doubles, so they are written with no flag.
            writeDouble(priceChange)
            writeDouble(percentChange)
            val conditionType = conditionType
            if (conditionType == null) {
                writeInt(0)
            } else {
                writeInt(1)
                // The nested object writes its own bytes straight after the flag, so the reader
                // must call the matching CREATOR at exactly this position.
                conditionType.writeToParcel(this, flags)
            }
            val frequencyType = frequencyType
            if (frequencyType == null) {
                writeInt(0)
            } else {
                writeInt(1)
                frequencyType.writeToParcel(this, flags)
            }
            writeString(exchange)
            val alertType = alertType
            if (alertType == null) {
                writeInt(0)
            } else {
                writeInt(1)
                alertType.writeToParcel(this, flags)
            }
            writeString(notes)
            writeString(coinId)
            writeString(coinSymbol)
            // writeParcelable records the class itself and accepts null, so no presence flag is
            // needed here.
            writeParcelable(coin, flags)
            // The Boolean is stored as 1 or 0, and the reader treats any non-zero value as true.
            writeInt(if (disabled) 1 else 0)
            writeString(collectionId)
            val nftCollection = nftCollection
            if (nftCollection == null) {
                writeInt(0)
            } else {
                writeInt(1)
                nftCollection.writeToParcel(this, flags)
            }
            writeString(toCurrencyIcon)
        }
    }

    companion object {
        /** Reads an Alert back in [writeToParcel]'s order (the R8-merged creator's branch for this class). */
        @JvmField
        val CREATOR: Parcelable.Creator<Alert> = object : Parcelable.Creator<Alert> {
            // The arguments follow constructor order, which mirrors the write order. For example,
            // the third argument reads a flag and reads a double only when that flag is non-zero.
            override fun createFromParcel(parcel: Parcel) = Alert(
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                parcel.readDouble(),
                parcel.readDouble(),
                if (parcel.readInt() == 0) null else AlertConditionType.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else AlertFrequencyType.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                if (parcel.readInt() == 0) null else AlertType.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readParcelable(Coin::class.java.classLoader),
                parcel.readInt() != 0,
                parcel.readString(),
                if (parcel.readInt() == 0) null else NFTCollectionAlertModel.CREATOR.createFromParcel(parcel),
                parcel.readString()
            )

            // Returns an array of the requested size with every slot null.
            override fun newArray(size: Int): Array<Alert?> = arrayOfNulls(size)
        }
    }

}
