/*
 * Flattens a coin entry with its amount, per-key totals, display strings, selection flag and item
 * kind into an Android Parcel, field by field in a fixed order.
 */
package com.fenmetix.crypto.defi.model

import android.os.Parcel
import android.os.Parcelable
import app.velberio.ParcelCreator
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
        @Suppress("UNCHECKED_CAST")
        val CREATOR: Parcelable.Creator<DefiCoinModel> = ParcelCreator(24) as Parcelable.Creator<DefiCoinModel>
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(amount)
        // A 0 or 1 marker distinguishes a null map from an empty one. For example, {"USD"=1.5}
        // writes 1, 1, "USD", 1.5.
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
        // Booleans are stored as ints, 1 for true and 0 for false.
        dest.writeInt(if (showFormattedAmount) 1 else 0)
        dest.writeString(formattedAmount)
        dest.writeString(formattedAmountCurrency)
        dest.writeInt(if (isSelected) 1 else 0)
        // The enum is stored by name, so renaming a constant changes the parcelled form.
        dest.writeString(itemType.name)
    }

}
