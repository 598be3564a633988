package com.fenmetix.crypto.models_kt

import com.walletconnect.ki2
import com.walletconnect.ojf
import com.walletconnect.smb

/**
 * Each operator below works field by field, pairing all, h24, lastTrade and currentHolding with
 * the same field of the other operand.
 */
open class ProfitLoss(
    var all: Amount = Amount.default(),
    var h24: Amount = Amount.default(),
    var lastTrade: Amount = Amount.default(),
    var currentHolding: Amount = Amount.default()
) : smb(), ojf {

    /**
     * Without a profit type this reads only the all-time amount.
     */
    fun getPercent(ki: ki2): Double? {
        return this.all.get(ki)
    }

    // profitType keys: "h24", "ch" (current holding), "all", "lt" (last trade); anything else yields 0.0
    fun getPercent(profitType: String, ki: ki2): Double? {
        return when(profitType) {
            "h24" -> this.h24.get(ki)
            "ch" -> this.currentHolding.get(ki)
            "all" -> this.all.get(ki)
            "lt" -> this.lastTrade.get(ki)
            else -> 0.0
        }
    }
    /**
     * Division by a ProfitLoss divides each period's Amount by the matching one; the result is a
     * new object and neither operand changes.
     */
    operator fun div(other: ProfitLoss): ProfitLoss {
        return ProfitLoss(
            this.all.div(other.all),
            this.h24.div(other.h24),
            this.lastTrade.div(other.lastTrade),
            this.currentHolding.div(other.currentHolding)
        )
    }

    operator fun plus(other: ProfitLoss): ProfitLoss {
        return ProfitLoss(
            all + other.all,
            h24 + other.h24,
            lastTrade + other.lastTrade,
            currentHolding + other.currentHolding
        )
    }

    /**
     * Builds a fresh ProfitLoss and overwrites all four defaults, so every field comes from the
     * product and none keeps Amount.default().
     */
    operator fun times(percentFirst: ProfitLoss): ProfitLoss {
        val loss = ProfitLoss()
        loss.all = this.all * percentFirst.all
        loss.h24 = this.h24 * percentFirst.h24
        loss.lastTrade = this.lastTrade * percentFirst.lastTrade
        loss.currentHolding = this.currentHolding * percentFirst.currentHolding

        return loss
    }

}
