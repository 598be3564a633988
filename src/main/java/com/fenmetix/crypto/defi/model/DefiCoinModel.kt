package com.fenmetix.crypto.defi.model

import android.os.Parcel
import android.os.Parcelable
import com.fenmetix.crypto.models.Coin
import app.defi3.CoinCalcViewModel
import java.math.BigDecimal

data class DefiCoinModel(
    val amount: BigDecimal? = null,
    val total: Map<String, Double>? = null,
    val coin: Coin,
    val formattedTotal: String = "",
    val showFormattedAmount: Boolean = true,
    val formattedAmount: String = "",
    val formattedAmountCurrency: String = "",
    var isSelected: Boolean = false,
    val itemType: CoinCalcViewModel = CoinCalcViewModel.COIN
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DefiCoinModel> = object : Parcelable.Creator<DefiCoinModel> {
            // Reads the fields in writeToParcel's order (the first commit's merged app.velberio.ParcelCreator, branch 24).
            override fun createFromParcel(p: Parcel): DefiCoinModel = DefiCoinModel(
                p.readSerializable() as BigDecimal?,
                p.readInt().takeIf { it != 0 }?.let {
                    p.readInt().let { size ->
                        LinkedHashMap<String, Double>(size).also { m ->
                            repeat(size) { val k = p.readString()!!; val v = p.readDouble(); m[k] = v }
                        }
                    }
                },
                p.readParcelable<Coin>(DefiCoinModel::class.java.classLoader)!!,
                p.readString()!!, p.readInt() != 0, p.readString()!!, p.readString()!!,
                p.readInt() != 0, CoinCalcViewModel.valueOf(p.readString()!!)
            )

            override fun newArray(size: Int): Array<DefiCoinModel?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    /**
     * Field order here is the wire format, and reading must follow it exactly.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(amount)
        // A flag int comes before the map, so a reader can tell a null map from an empty one; the
        // entry count follows, then key/value pairs.
        if (total == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(total.size)
            for (totalEntry in total.entries) {
                dest.writeString(totalEntry.key)
                dest.writeDouble(totalEntry.value)
            }
        }
        dest.writeParcelable(coin, flags)
        dest.writeString(formattedTotal)
        dest.writeInt(if (showFormattedAmount) 1 else 0)
        dest.writeString(formattedAmount)
        dest.writeString(formattedAmountCurrency)
        dest.writeInt(if (isSelected) 1 else 0)
        // The enum is written by name, so it must be read back with valueOf; renaming a constant
        // breaks parcels already written.
        dest.writeString(itemType.name)
    }

}
