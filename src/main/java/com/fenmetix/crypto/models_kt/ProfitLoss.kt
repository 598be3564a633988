/*
 * Realm-persisted holder of four Amount values keyed as h24, current holding, all and last trade.
 * The getPercent overloads read one field's value for a currency, and the div, plus and times
 * operators pair two instances field by field into a newly constructed ProfitLoss.
 */
package com.fenmetix.crypto.models_kt

import com.fenmetix.crypto.Constants
import io.realm.RealmObject
import io.realm.com_fenmetix_crypto_models_kt_ProfitLossRealmProxyInterface

open class ProfitLoss(
    var all: Amount = Amount.default(),
    var h24: Amount = Amount.default(),
    var lastTrade: Amount = Amount.default(),
    var currentHolding: Amount = Amount.default()
) : RealmObject(), com_fenmetix_crypto_models_kt_ProfitLossRealmProxyInterface {

    /**
     * Always reads the all field, the same as getPercent("all", ki).
     */
    fun getPercent(ki: Constants.Currency?): Double? {
        return this.all.get(ki)
    }

    // profitType keys: "h24", "ch" (current holding), "all", "lt" (last trade); anything else yields 0.0
    fun getPercent(profitType: String, ki: Constants.Currency?): Double? {
        return when(profitType) {
            "h24" -> this.h24.get(ki)
            "ch" -> this.currentHolding.get(ki)
            "all" -> this.all.get(ki)
            "lt" -> this.lastTrade.get(ki)
            else -> 0.0
        }
    }
    /**
     * Each field is divided only by its same-named counterpart in other.
     */
    operator fun div(other: ProfitLoss): ProfitLoss {
        return ProfitLoss(
            this.all.div(other.all),
            this.h24.div(other.h24),
            this.lastTrade.div(other.lastTrade),
            this.currentHolding.div(other.currentHolding)
        )
    }

    /**
     * Builds its result positionally, so the argument order must follow the constructor: all, h24,
     * lastTrade, currentHolding.
     */
    operator fun plus(other: ProfitLoss): ProfitLoss {
        return ProfitLoss(
            all + other.all,
            h24 + other.h24,
            lastTrade + other.lastTrade,
            currentHolding + other.currentHolding
        )
    }

    operator fun times(percentFirst: ProfitLoss): ProfitLoss {
        // Every default set here is overwritten below, so none of them reach the caller.
        val loss = ProfitLoss()
        loss.all = this.all * percentFirst.all
        loss.h24 = this.h24 * percentFirst.h24
        loss.lastTrade = this.lastTrade * percentFirst.lastTrade
        loss.currentHolding = this.currentHolding * percentFirst.currentHolding

        return loss
    }

}
