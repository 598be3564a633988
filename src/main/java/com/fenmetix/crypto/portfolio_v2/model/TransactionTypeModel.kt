/*
 * Holds a transaction type with an id, a name and a mutable checked flag, and writes them to a
 * parcel as two strings and then one int. Its CREATOR comes from a shared creator built with an
 * integer argument and then cast.
 */
package com.fenmetix.crypto.portfolio_v2.model

import app.portfolio.model.ParcelableModelCreator
import android.os.Parcel
import android.os.Parcelable

data class TransactionTypeModel(
    val id: String,
    val name: String,
    var checked: Boolean
) : Parcelable {

    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR: Parcelable.Creator<TransactionTypeModel> =
            ParcelableModelCreator(4) as Parcelable.Creator<TransactionTypeModel>
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        // The flag is stored as 1 for true and 0 for false.
        dest.writeInt(if (checked) 1 else 0)
    }
}
