package app.holdings

import jk.b_2

/**
 * Most fields are maps keyed by two levels of String, with Doubles at the leaves, and each may be
 * null. Only diversity is required, as a non-null Double.
 */
data class TotalInfoDTO(@b_2("ab") val averageBuy: Map<String, Map<String, Double>>?,
                        @b_2("as") val averageSell: Map<String, Map<String, Double>>?,
                        @b_2("tc") val totalCount: Double?,
                        @b_2("ttc") val totalTransactionCount: Long?,
                        @b_2("tw") val totalWorth: Map<String, Double>?,
                        @b_2("pt") val profit: Map<String, Map<String, Double>>?,
                        @b_2("pp") val profitPercent: Map<String, Map<String, Double>>?,
                        @b_2("f") val fee: Map<String, Map<String, Double>>?,
                        @b_2("ts") val totalCost: Map<String, Map<String, Double>>?,
                        @b_2("diversity") val diversity: Double)
