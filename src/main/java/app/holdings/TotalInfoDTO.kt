/*
 * Gson target for the totals block, mapping short JSON keys to named fields; most values are
 * nested maps of Doubles, and every field except diversity is nullable.
 */
package app.holdings

import com.google.gson.annotations.SerializedName

data class TotalInfoDTO(@SerializedName("ab") val averageBuy: Map<String, Map<String, Double>>?,
                        @SerializedName("as") val averageSell: Map<String, Map<String, Double>>?,
                        @SerializedName("tc") val totalCount: Double?,
                        @SerializedName("ttc") val totalTransactionCount: Long?,
                        @SerializedName("tw") val totalWorth: Map<String, Double>?,
                        @SerializedName("pt") val profit: Map<String, Map<String, Double>>?,
                        @SerializedName("pp") val profitPercent: Map<String, Map<String, Double>>?,
                        @SerializedName("f") val fee: Map<String, Map<String, Double>>?,
                        @SerializedName("ts") val totalCost: Map<String, Map<String, Double>>?,
                        @SerializedName("diversity") val diversity: Double)
