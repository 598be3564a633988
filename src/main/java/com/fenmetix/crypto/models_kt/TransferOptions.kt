/*
 * Describes a transfer option (whether it is external, its name, the sides it supports and its
 * id), built from JSON by fromJson and sent through Parcels. isFrom and isTo check sides for the
 * literal values "from" and "to". writeToParcel and createFromParcel must agree on field order:
 * the flag as an int, then name, the sides list and id.
 */
package com.fenmetix.crypto.models_kt

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONArray
import org.json.JSONObject

data class TransferOptions(
    var isExternal: Boolean = false,
    var name: String = "",
    var sides: MutableList<String> = ArrayList(),
    var id: String = ""
) : Parcelable {

    companion object {
        fun fromJson(pJsonObject: JSONObject): TransferOptions? {
            try {
                val transferExchangeOptions = TransferOptions()
                if (pJsonObject.has("isExternal")) {
                    transferExchangeOptions.isExternal = pJsonObject.getBoolean("isExternal")
                }
                if (pJsonObject.has("name")) {
                    transferExchangeOptions.name = pJsonObject.getString("name")
                }
                // sides is read only when it is a JSON array. Any other value leaves the empty
                // default list.
                if (pJsonObject.has("sides") && pJsonObject.get("sides") is JSONArray) {
                    val sideList: JSONArray = pJsonObject.getJSONArray("sides")
                    transferExchangeOptions.sides.clear()
                    val size: Int = sideList.length()
                    for (i in 0 until size) {
                        transferExchangeOptions.sides.add(sideList.getString(i))
                    }
                }
                if (pJsonObject.has("id")) {
                    transferExchangeOptions.id = pJsonObject.getString("id")
                }
                return transferExchangeOptions
            } catch (exc: Exception) {
                exc.printStackTrace()
            }
            return null
        }

        @JvmField
        val CREATOR: Parcelable.Creator<TransferOptions> = object : Parcelable.Creator<TransferOptions> {
            override fun createFromParcel(parcel: Parcel): TransferOptions {
                // A nonzero int becomes true, matching the 1 or 0 that writeToParcel writes. The
                // !! calls assume the parcel came from writeToParcel, which writes no nulls here
                // because all three fields are non-null types.
                return TransferOptions(
                    parcel.readInt() != 0,
                    parcel.readString()!!,
                    parcel.createStringArrayList()!!,
                    parcel.readString()!!
                )
            }

            override fun newArray(pSize: Int): Array<TransferOptions?> {
                return arrayOfNulls(pSize)
            }
        }
    }

    val isFrom: Boolean
        get() {
            return this.sides.contains("from")
        }
    val isTo: Boolean
        get() {
            return this.sides.contains("to")
        }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt((if (this.isExternal) 1 else 0))
        dest.writeString(this.name)
        dest.writeStringList(this.sides)
        dest.writeString(this.id)
    }

    override fun describeContents(): Int {
        return 0
    }
}
