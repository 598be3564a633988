/*
 * Carries a pool token's id, logo, name, symbol and USD price, read from short JSON keys. It is
 * Parcelable both on its own and as the token EarnPoolModel writes inline inside its own parcel.
 * The write order here must match the constructor's read order.
 */
package com.fenmetix.crypto.defi.earn.pool

import android.os.Parcel
import android.os.Parcelable
import json.JsonField

data class EarnPoolTokenDetail(
    @field:JsonField("i") val id: String?,
    @field:JsonField("ic") val logo: String?,
    @field:JsonField("n") val name: String?,
    @field:JsonField("s") val symbol: String?,
    @field:JsonField("pu") val priceUSD: Double?
) : Parcelable {

    // Reads the fields in the order writeToParcel writes them; a 0 flag marks a null price.
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readDouble()
    )


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(logo)
        dest.writeString(name)
        dest.writeString(symbol)
        // The price is written as a flag then the double. For example, 1.25 writes 1 followed by
        // 1.25, while null writes just 0.
        priceUSD?.apply {
            dest.writeInt(1)
            dest.writeDouble(this)
        } ?: run {
            dest.writeInt(0)
        }
    }

    override fun toString(): String {
        return "EarnPoolTokenDetail(id=$id, logo=$logo, name=$name, symbol=$symbol, priceUSD=$priceUSD)"
    }


    /**
     * EarnPoolModel calls the Parcel constructor directly instead of going through this CREATOR,
     * so both paths must read the same layout.
     */
    companion object CREATOR : Parcelable.Creator<EarnPoolTokenDetail> {
        override fun createFromParcel(parcel: Parcel): EarnPoolTokenDetail {
            return EarnPoolTokenDetail(parcel)
        }

        override fun newArray(size: Int): Array<EarnPoolTokenDetail?> {
            return arrayOfNulls(size)
        }
    }


}
