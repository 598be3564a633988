/*
 * Holds one estimated allocation entry, with display fields and a nullable share price and share
 * amount; toString lists all five properties in order.
 */
package com.fenmetix.crypto.models_kt

data class EarnDepositEstimatedAllocation(
    val icon: String?,
    val symbol: String?,
    val name: String?,
    val sharePrice: Double?,
    val shareAmount: Double?,
) {
    override fun toString() = "EarnDepositEstimatedAllocation(" +
            "icon=$icon, " +
            "symbol=$symbol, " +
            "name=$name, " +
            "sharePrice=$sharePrice, " +
            "shareAmount=$shareAmount" +
            ")"
}
