package com.fenmetix.crypto.portfolio_v2.model

import android.os.Parcel
import android.os.Parcelable

data class TransactionTypeModel(
    val id: String,
    val name: String,
    var checked: Boolean
) : Parcelable {

    companion object {
        /** Reads the fields in writeToParcel's order (ParcelableModelCreator's branch 4). */
        @JvmField
        val CREATOR: Parcelable.Creator<TransactionTypeModel> = object : Parcelable.Creator<TransactionTypeModel> {
            override fun createFromParcel(parcel: Parcel) =
                TransactionTypeModel(parcel.readString()!!, parcel.readString()!!, parcel.readInt() != 0)

            override fun newArray(size: Int): Array<TransactionTypeModel?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        // Boolean goes as an int, 1 for true and 0 for false; the reader must take fields in this
        // same order.
        dest.writeInt(if (checked) 1 else 0)
    }
}
