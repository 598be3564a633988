/*
 * Carries seven maps from string keys to doubles holding profit, percentage and cost figures, and
 * flattens them into an Android Parcel. writeToParcel writes each map in declaration order as an
 * Int entry count followed by alternating key strings and double values. CREATOR rebuilds the
 * object by calling readDoubleMap seven times, so both sides must keep the same field order and
 * layout.
 */
package com.fenmetix.crypto.portfolio_v2.model

import android.os.Parcel
import android.os.Parcelable

data class TotalProfitLossModel(
    val unrealizedProfit: Map<String, Double>,
    val unrealizedProfitPercent: Map<String, Double>,
    val realizedProfit: Map<String, Double>,
    val realizedProfitPercent: Map<String, Double>,
    val allProfit: Map<String, Double>,
    val allProfitPercent: Map<String, Double>,
    val totalCost: Map<String, Double>,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The size is written before any entry so readDoubleMap knows how many pairs to read: a
        // map {"a" to 1.5} produces 1, "a", 1.5, and an empty map produces just 0.
        val iterator = unrealizedProfit.also { parcel.writeInt(it.size) }.entries.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            parcel.writeString(entry.key)
            parcel.writeDouble(entry.value)
        }
        val iterator1 = unrealizedProfitPercent.also { parcel.writeInt(it.size) }.entries.iterator()
        while (iterator1.hasNext()) {
            val entry = iterator1.next()
            parcel.writeString(entry.key)
            parcel.writeDouble(entry.value)
        }
        val iterator2 = realizedProfit.also { parcel.writeInt(it.size) }.entries.iterator()
        while (iterator2.hasNext()) {
            val entry = iterator2.next()
            parcel.writeString(entry.key)
            parcel.writeDouble(entry.value)
        }
        val iterator3 = realizedProfitPercent.also { parcel.writeInt(it.size) }.entries.iterator()
        while (iterator3.hasNext()) {
            val entry = iterator3.next()
            parcel.writeString(entry.key)
            parcel.writeDouble(entry.value)
        }
        val iterator4 = allProfit.also { parcel.writeInt(it.size) }.entries.iterator()
        while (iterator4.hasNext()) {
            val entry = iterator4.next()
            parcel.writeString(entry.key)
            parcel.writeDouble(entry.value)
        }
        val iterator5 = allProfitPercent.also { parcel.writeInt(it.size) }.entries.iterator()
        while (iterator5.hasNext()) {
            val entry = iterator5.next()
            parcel.writeString(entry.key)
            parcel.writeDouble(entry.value)
        }
        val iterator6 = totalCost.also { parcel.writeInt(it.size) }.entries.iterator()
        while (iterator6.hasNext()) {
            val entry = iterator6.next()
            parcel.writeString(entry.key)
            parcel.writeDouble(entry.value)
        }
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TotalProfitLossModel> = object : Parcelable.Creator<TotalProfitLossModel> {
            // Kotlin evaluates constructor arguments left to right, so the seven reads fill the
            // properties in the same order writeToParcel wrote them.
            override fun createFromParcel(parcel: Parcel) = TotalProfitLossModel(
                readDoubleMap(parcel), readDoubleMap(parcel), readDoubleMap(parcel), readDoubleMap(parcel),
                readDoubleMap(parcel), readDoubleMap(parcel), readDoubleMap(parcel)
            )
            // Returns an array of nulls of the requested size, as the Parcelable.Creator contract
            // expects.
            override fun newArray(size: Int) = arrayOfNulls<TotalProfitLossModel>(size)
        }

        /** Reads a map written as its size followed by key/value pairs. */
        fun readDoubleMap(parcel: Parcel): Map<String, Double> =
            (0 until parcel.readInt()).associate { parcel.readString()!! to parcel.readDouble() }
    }
}
