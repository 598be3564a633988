package com.fenmetix.crypto.portfolio_v2.model

import android.os.Parcel
import android.os.Parcelable
import androidx.databinding.i_2
import app.format.PortfolioHelpers

/**
 * Seven maps of Double values, keyed by String. Each map is written as a header followed by its
 * entries, in declaration order.
 */
data class TotalProfitLossModel(
    val unrealizedProfit: Map<String, Double>,
    val unrealizedProfitPercent: Map<String, Double>,
    val realizedProfit: Map<String, Double>,
    val realizedProfitPercent: Map<String, Double>,
    val allProfit: Map<String, Double>,
    val allProfitPercent: Map<String, Double>,
    val totalCost: Map<String, Double>,
) : Parcelable {

    /**
     * The maps go out in constructor order, and each entry as a key string then a Double. A Parcel
     * holds no field names, so reading must follow this exact order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The helper handles the map's header and returns an iterator over its entries. An empty
        // map writes no entries after the header.
        val iterator = PortfolioHelpers.writeMapHeader(parcel, unrealizedProfit)
        while (iterator.hasNext()) {
            val entry = iterator.next() as Map.Entry<String, Double>
            parcel.writeString(entry.key)
            parcel.writeDouble(entry.value)
        }
        val iterator1 = PortfolioHelpers.writeMapHeader(parcel, unrealizedProfitPercent)
        while (iterator1.hasNext()) {
            val entry = iterator1.next() as Map.Entry<String, Double>
            parcel.writeString(entry.key)
            parcel.writeDouble(entry.value)
        }
        val iterator2 = PortfolioHelpers.writeMapHeader(parcel, realizedProfit)
        while (iterator2.hasNext()) {
            val entry = iterator2.next() as Map.Entry<String, Double>
            parcel.writeString(entry.key)
            parcel.writeDouble(entry.value)
        }
        val iterator3 = PortfolioHelpers.writeMapHeader(parcel, realizedProfitPercent)
        while (iterator3.hasNext()) {
            val entry = iterator3.next() as Map.Entry<String, Double>
            parcel.writeString(entry.key)
            parcel.writeDouble(entry.value)
        }
        val iterator4 = PortfolioHelpers.writeMapHeader(parcel, allProfit)
        while (iterator4.hasNext()) {
            val entry = iterator4.next() as Map.Entry<String, Double>
            parcel.writeString(entry.key)
            parcel.writeDouble(entry.value)
        }
        val iterator5 = PortfolioHelpers.writeMapHeader(parcel, allProfitPercent)
        while (iterator5.hasNext()) {
            val entry = iterator5.next() as Map.Entry<String, Double>
            parcel.writeString(entry.key)
            parcel.writeDouble(entry.value)
        }
        val iterator6 = PortfolioHelpers.writeMapHeader(parcel, totalCost)
        while (iterator6.hasNext()) {
            val entry = iterator6.next() as Map.Entry<String, Double>
            parcel.writeString(entry.key)
            parcel.writeDouble(entry.value)
        }
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TotalProfitLossModel> = i_2(27)
    }
}
