/*
 * Holds a deposit quote read through Gson field names: a nullable list of estimated allocations, a
 * pool share kept as a string, and a daily fee income number.
 */
package com.fenmetix.crypto.models_kt

import com.google.gson.annotations.SerializedName as JsonField

data class EarnDepositQuoteModel(
    @JsonField("estimatedAllocation") val estimatedAllocation: List<EarnDepositEstimatedAllocation>?,
    @JsonField("poolShare") val poolShare: String?,
    @JsonField("dailyFeeIncome") val dailyFeeIncome: Double?,
) {
    override fun toString() = "EarnDepositQuoteModel(" +
            "estimatedAllocation=$estimatedAllocation, " +
            "poolShare=$poolShare, " +
            "dailyFeeIncome=$dailyFeeIncome" +
            ")"
}
