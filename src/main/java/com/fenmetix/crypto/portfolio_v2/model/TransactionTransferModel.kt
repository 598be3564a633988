/*
 * Parcelable wrapper around a mutable list of transfer items. Its equality and hash come entirely
 * from that list, so two wrappers are equal when they hold equal items in the same order.
 */
package com.fenmetix.crypto.portfolio_v2.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class TransactionTransferModel(val items: MutableList<TransferItemModel>) : Parcelable {


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TransactionTransferModel) return false
        if (items != other.items) return false
        return true
    }

    override fun hashCode(): Int {
        return items.hashCode()
    }
}
