/*
 * Holds one portfolio transaction as an immutable record and flattens it into an Android Parcel so
 * it can be passed between components. writeToParcel writes the fields in a fixed order. Each of
 * the three string-keyed maps is handed to a shared helper, and its entries are written as
 * key/value pairs. Reading back is left to the shared creator exposed as CREATOR, which has to
 * consume the same sequence.
 */
package com.fenmetix.crypto.base.model

import android.os.Parcel
import android.os.Parcelable
import app.portfolio.model.ParcelableModelCreator
import app.format.PortfolioHelpers
import java.util.Date

/**
 * Amounts are Doubles and the three maps map strings to Doubles; nullable String fields can be
 * written as null, which Parcel.writeString accepts.
 */
data class TransactionModel(val id: String, val exchange: String?, val coinId: String, val coinSymbol: String, val pairCoin: String?,
                       val count: Double, val fee: Double, val onOrderCount: Double, val amountBought: Double,
                       val amountInvest: Double, val baseCurrency: String?, val purchasePrices: Map<String, Double>,
                       val totalWorth: Map<String, Double>, val profitPercent: Map<String, Double>, val mainCurrency: String,
                       val mainCurrencyFake: Boolean, val notes: String, val addDate: Date, val transactionType: String,
                       val feeAmount: Double, val transactionTypeUI: String?, val type: String?, val transferToId: String?,
                       val transferFromId: String?, val toExchange: String?, val fromExchange: String?,
                       val coinName: String, val coinIcon: String?, val feeObjectAmount: Double,
                       val feeObjectPercent: Double, val feeCoinId: String?, val feeCoinIcon: String?,
                       val feeCoinName: String?, val feeCoinSymbol: String?, val portfolioId: String,
                       val fromAddress: String?, val toAddress: String?) : Parcelable {
    /**
     * Zero means the parcel carries no file descriptors or other special objects.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each write appends at the parcel's current position, so moving, adding or removing a line
     * shifts every later field and breaks a reader that expects this exact order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(id)
        writeString(exchange)
        writeString(coinId)
        writeString(coinSymbol)
        writeString(pairCoin)
        writeDouble(count)
        writeDouble(fee)
        writeDouble(onOrderCount)
        writeDouble(amountBought)
        writeDouble(amountInvest)
        writeString(baseCurrency)
        // Each entry the helper's iterator yields goes out as a string key followed by a double
        // value.
        PortfolioHelpers.writeMapIterator(this, purchasePrices).forEach {
            it as Map.Entry<*, *>
            writeString(it.key)
            writeDouble(it.value)
        }
        PortfolioHelpers.writeMapIterator(this, totalWorth).forEach {
            it as Map.Entry<*, *>
            writeString(it.key)
            writeDouble(it.value)
        }
        PortfolioHelpers.writeMapIterator(this, profitPercent).forEach {
            it as Map.Entry<*, *>
            writeString(it.key)
            writeDouble(it.value)
        }
        writeString(mainCurrency)
        // The flag is stored as an int: true becomes 1 and false becomes 0.
        writeInt(if (mainCurrencyFake) 1 else 0)
        writeString(notes)
        // The Date goes through Java serialization rather than as a long timestamp.
        writeSerializable(addDate)
        writeString(transactionType)
        writeDouble(feeAmount)
        writeString(transactionTypeUI)
        writeString(type)
        writeString(transferToId)
        writeString(transferFromId)
        writeString(toExchange)
        writeString(fromExchange)
        writeString(coinName)
        writeString(coinIcon)
        writeDouble(feeObjectAmount)
        writeDouble(feeObjectPercent)
        writeString(feeCoinId)
        writeString(feeCoinIcon)
        writeString(feeCoinName)
        writeString(feeCoinSymbol)
        writeString(portfolioId)
        writeString(fromAddress)
        writeString(toAddress)
    }

    companion object {
        @JvmField
        // The merged creator is typed Creator<Any>; its kind 23 builds this model.
        @Suppress("UNCHECKED_CAST")
        val CREATOR: Parcelable.Creator<TransactionModel> = ParcelableModelCreator(23) as Parcelable.Creator<TransactionModel>
    }
}
