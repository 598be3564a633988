/*
 * Holds a signing request (a type string, a hex message and a numeric id) that can be passed
 * between Android components as a Parcelable. writeToParcel writes the fields in declaration
 * order, and CREATOR reads them back in that same order. The nested SignType enum maps a signing
 * method name to its category string.
 */
package com.fenmetix.crypto.models_kt

import android.os.Parcel
import android.os.Parcelable

data class WalletSignMessage(
    val type: String,
    val messageHex: String,
    val id: Long
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<WalletSignMessage> {
        override fun createFromParcel(parcel: Parcel): WalletSignMessage {
            // Reads must follow the order used in writeToParcel: two strings, then a long. The !!
            // makes a null string in the parcel throw a NullPointerException instead of producing
            // an object with a null field.
            return WalletSignMessage(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<WalletSignMessage?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, position: Int) {
        dest.writeString(type)
        dest.writeString(messageHex)
        dest.writeLong(id)
    }

    /**
     * Each entry pairs a method name (value) with a category (type). Several methods share one
     * category: the three plain sign variants all map to "MESSAGE".
     */
    enum class SignType(
        val value: String,
        val type: String
    ) {
        SIGN("sign", "MESSAGE"), PERSONAL_SIGN("personal_sign", "MESSAGE"), ETH_SIGN(
            "eth_sign",
            "MESSAGE"
        ),
        ETH_SIGN_TYPED_DATA("eth_signTypedData", "EIP712"), ETH_SIGN_TYPED_DATA_V4(
            "eth_signTypedData_v4",
            "EIP712"
        );

        /**
         * fromValue returns the category string rather than the enum constant. It scans the values
         * in order and uses an exact, case-sensitive match on value. For example,
         * "eth_signTypedData_v4" gives "EIP712", while a null or unknown name gives null.
         */
        companion object {
            @JvmStatic
            fun fromValue(value: String?): String? {
                if (value == null) return null
                var signType: SignType? = null
                for (eType in SignType.values()) {
                    if (eType.value == value) {
                        signType = eType
                        break
                    }
                }
                if (signType != null) {
                    return signType.type
                }
                return null
            }
        }
    }
}
