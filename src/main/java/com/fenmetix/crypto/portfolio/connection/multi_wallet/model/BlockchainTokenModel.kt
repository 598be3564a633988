/*
 * Holds one blockchain token entry and writes it to an Android Parcel by hand: connectionId, name,
 * image, then a 0/1 flag before the optional connection field. createFromParcel must read the
 * values back in exactly that order.
 */
package com.fenmetix.crypto.portfolio.connection.multi_wallet.model

import android.os.Parcel
import android.os.Parcelable

data class BlockchainTokenModel(
    val connectionId: String?,
    val name: String,
    val image: String? = null,
    val connectionField: ConnectionFieldModel? = null,
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BlockchainTokenModel> = object : Parcelable.Creator<BlockchainTokenModel> {
            override fun createFromParcel(parcel: Parcel): BlockchainTokenModel {
                // A null name read back becomes an empty string, since name is non-null.
                return BlockchainTokenModel(
                    parcel.readString(),
                    parcel.readString().orEmpty(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else ConnectionFieldModel.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<BlockchainTokenModel?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(connectionId)
        dest.writeString(name)
        dest.writeString(image)
        // The flag tells the reader whether nested field data follows.
        if (connectionField == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            connectionField.writeToParcel(dest, flags)
        }
    }
}
