/*
 * Holds one labeled value row (raw and formatted text, optional icon and sub-value, and coloring,
 * copy and click flags) and flattens it into an Android Parcel. createFromParcel must read the
 * eight fields in exactly the order and types that writeToParcel writes them, or every later field
 * is misread.
 */
package com.fenmetix.crypto.portfolio_analytics.models.model

import android.os.Parcel
import android.os.Parcelable

import com.fenmetix.crypto.base.model.IModel

data class FieldModel(
    val title: String,
    val icon: String?,
    val value: String,
    val formattedValue: String,
    val formattedSubValue: String?,
    val applyValueColor: Boolean,
    val showCopy: Boolean,
    val clickable: Boolean
) : Parcelable, IModel {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(icon)
        parcel.writeString(value)
        parcel.writeString(formattedValue)
        parcel.writeString(formattedSubValue)
        // Booleans travel as ints, 1 for true and 0 for false, and the reader treats any nonzero
        // int as true.
        parcel.writeInt(if (applyValueColor) 1 else 0)
        parcel.writeInt(if (showCopy) 1 else 0)
        parcel.writeInt(if (clickable) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FieldModel> = object : Parcelable.Creator<FieldModel> {
            override fun createFromParcel(parcel: Parcel): FieldModel {
                // Null strings read for the non-null properties become empty strings through
                // orEmpty, while icon and formattedSubValue keep null.
                return FieldModel(
                    parcel.readString().orEmpty(),
                    parcel.readString(),
                    parcel.readString().orEmpty(),
                    parcel.readString().orEmpty(),
                    parcel.readString(),
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<FieldModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
