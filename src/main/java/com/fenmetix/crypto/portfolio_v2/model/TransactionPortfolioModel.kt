/*
 * Parcelable value for the portfolio attached to a transaction, made of an id, a name, a list of
 * icon strings and the shoBlockChainIcon flag. Its explicit equals and hashCode use all four
 * properties and compare icons element by element in order.
 */
package com.fenmetix.crypto.portfolio_v2.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class TransactionPortfolioModel(
    val id: String,
    val icons: MutableList<String>,
    val name: String,
    val shoBlockChainIcon: Boolean
) : Parcelable {


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TransactionPortfolioModel) return false
        if (id != other.id) return false
        if (icons != other.icons) return false
        if (name != other.name) return false
        if (shoBlockChainIcon != other.shoBlockChainIcon) return false
        return true
    }

    /**
     * Starts from the hash of id, then folds in icons, name and the flag using the factor 31. An
     * empty icons list contributes 1.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + icons.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + shoBlockChainIcon.hashCode()
        return result
    }
}
