package com.fenmetix.crypto.appwidget.base.model

import android.os.Parcel
import android.os.Parcelable

/**
 * What a widget's configure screen asks the user to pick: the background, the coin, or the exchange
 * pair. Travels in WidgetValuePickerModel (parcelled by name).
 */
enum class WidgetActionType : Parcelable {
    BACKGROUND,
    COIN,
    EXCHANGE_PAIR,
    // The portfolio widget's rows (its portfolio and the profit it shows)
    PORTFOLIO,
    PROFIT_TYPE;

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WidgetActionType> = object : Parcelable.Creator<WidgetActionType> {
            override fun createFromParcel(source: Parcel): WidgetActionType = valueOf(source.readString()!!)
            override fun newArray(size: Int): Array<WidgetActionType?> = arrayOfNulls(size)
        }
    }
}
