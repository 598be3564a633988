/*
 * Holds one coin shown in a carousel, with identity fields, a display price and profit as both
 * text and raw numbers; the price and profit fields are var, so a parcel captures their values at
 * the moment writeToParcel runs, written in declaration order.
 */
package com.fenmetix.crypto.portfolio_analytics.models.model

import android.os.Parcel
import android.os.Parcelable
import com.fenmetix.crypto.base.model.IModel
import ledger.ConfirmationCallback

data class CarouselCoinModel(
    val id: String,
    val logo: String?,
    val name: String,
    val symbol: String,
    var formattedPrice: String,
    var profitText: String,
    var profitValue: Double,
    var profitPercentText: String,
    var profitPercentValue: Double
) : IModel, Parcelable {

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<CarouselCoinModel> = ConfirmationCallback(27) as Parcelable.Creator<CarouselCoinModel>

    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(id)
        // logo is the only nullable field here, and writeString accepts null, so no presence flag
        // is written before it.
        writeString(logo)
        writeString(name)
        writeString(symbol)
        writeString(formattedPrice)
        writeString(profitText)
        writeDouble(profitValue)
        writeString(profitPercentText)
        writeDouble(profitPercentValue)
    }

}
