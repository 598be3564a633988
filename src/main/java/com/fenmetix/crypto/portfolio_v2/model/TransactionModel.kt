/*
 * Holds the display-ready data for one transaction as a Parcelable value that the Parcelize plugin
 * can write to and read from an Android Parcel. The hand-written equals and hashCode cover every
 * constructor property in the same order, so two instances match only when all fields match.
 * Because notes is a var and transferItems is a mutable list, changing either one changes both the
 * equality result and the hash.
 */
package com.fenmetix.crypto.portfolio_v2.model

import android.os.Parcelable

import java.util.Date

import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the parcel writing code and the CREATOR from the primary-constructor
 * properties, so each property type must be parcelable or a type the plugin supports.
 */
@Parcelize
data class TransactionModel(
    val id: String?,
    val type: String,
    val date: Date,
    var notes: String?,
    val formattedDate: String,
    val formattedDateAndTime: String,
    val mainComponent: TransactionMainComponentModel,
    val coinData: CoinDataModel?,
    val profitLoss: ProfitLossModel?,
    val transferItems: MutableList<TransferItemModel>,
    val portfolio: TransactionPortfolioModel,
    val fee: FeeModel?,
    val hash: HashModel?,
    val showSymbol: Boolean,
    val showCoinData: Boolean,
    val showTransfers: Boolean,
    val address: String?,
    val formattedAddress: String?,
    val fromToImage: String?,
    val isExplorer: Boolean,
    val fromPendings: Boolean,
) : Parcelable {

    /**
     * Compares the properties in declaration order and returns false at the first mismatch. Date
     * values match on their millisecond instant, and transferItems match when both lists hold
     * equal items in the same order.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TransactionModel) return false
        if (id != other.id) return false
        if (type != other.type) return false
        if (date != other.date) return false
        if (notes != other.notes) return false
        if (formattedDate != other.formattedDate) return false
        if (formattedDateAndTime != other.formattedDateAndTime) return false
        if (mainComponent != other.mainComponent) return false
        if (coinData != other.coinData) return false
        if (profitLoss != other.profitLoss) return false
        if (transferItems != other.transferItems) return false
        if (portfolio != other.portfolio) return false
        if (fee != other.fee) return false
        if (hash != other.hash) return false
        if (showSymbol != other.showSymbol) return false
        if (showCoinData != other.showCoinData) return false
        if (showTransfers != other.showTransfers) return false
        if (address != other.address) return false
        if (formattedAddress != other.formattedAddress) return false
        if (fromToImage != other.fromToImage) return false
        if (isExplorer != other.isExplorer) return false
        if (fromPendings != other.fromPendings) return false
        return true
    }

    /**
     * Each step multiplies the running result by 31 and adds the next property's hash, and null
     * fields add 0. For example, a null id starts the result at 0, so after the next step it is
     * just type.hashCode(). Booleans add 1231 for true and 1237 for false.
     */
    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        result = 31 * result + type.hashCode()
        result = 31 * result + date.hashCode()
        // Because notes can be reassigned, an instance stored as a key in a hash-based set or map
        // must keep its notes unchanged while it is stored there.
        result = 31 * result + (notes?.hashCode() ?: 0)
        result = 31 * result + formattedDate.hashCode()
        result = 31 * result + formattedDateAndTime.hashCode()
        result = 31 * result + mainComponent.hashCode()
        result = 31 * result + (coinData?.hashCode() ?: 0)
        result = 31 * result + (profitLoss?.hashCode() ?: 0)
        result = 31 * result + transferItems.hashCode()
        result = 31 * result + portfolio.hashCode()
        result = 31 * result + (fee?.hashCode() ?: 0)
        result = 31 * result + (hash?.hashCode() ?: 0)
        result = 31 * result + showSymbol.hashCode()
        result = 31 * result + showCoinData.hashCode()
        result = 31 * result + showTransfers.hashCode()
        result = 31 * result + (address?.hashCode() ?: 0)
        result = 31 * result + (formattedAddress?.hashCode() ?: 0)
        result = 31 * result + (fromToImage?.hashCode() ?: 0)
        result = 31 * result + isExplorer.hashCode()
        result = 31 * result + fromPendings.hashCode()
        return result
    }
}
