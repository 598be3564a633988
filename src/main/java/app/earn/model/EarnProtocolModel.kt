/*
 * Describes an earn protocol parsed from JSON, along with per-key balance and profit maps and two
 * update flags that have no JSON mapping. A companion helper builds a copy that leaves out the
 * balance and profit data.
 */
package app.earn.model

import json.JsonField
import earn.EarnProtocolTopPool

/**
 * Being a data class, equals and hashCode cover every constructor property, including the mutable
 * maps and flags, so changing them alters an instance's hash.
 */
data class EarnProtocolModel(

    @JsonField("id")
    val id: String? = null,

    @JsonField("name")
    val name: String? = null,

    @JsonField("logo")
    val logo: String? = null,

    @JsonField("desc")
    val desc: String? = null,

    @JsonField("apy")
    val apy: Double? = null,

    @JsonField("blockchains")
    val blockchains: List<String>? = null,

    @JsonField("pools")
    val pools: List<EarnProtocolTopPool>? = null,

    @JsonField("balance")
    var balance: Map<String, Double>? = null,

    @JsonField("profit")
    var profit: Map<String, Double>? = null,

    var updateBalance: Boolean? = null,

    var updateProfit: Boolean? = null
) {

    companion object {
        /**
         * The copy passes the same blockchains and pools references along and leaves balance and
         * profit at their null defaults.
         */
        fun copyWithoutBalanceAndProfit(
            earnProtocolModel: EarnProtocolModel
        ): EarnProtocolModel {
            return EarnProtocolModel(
                id = earnProtocolModel.id,
                name = earnProtocolModel.name,
                logo = earnProtocolModel.logo,
                desc = earnProtocolModel.desc,
                apy = earnProtocolModel.apy,
                blockchains = earnProtocolModel.blockchains,
                pools = earnProtocolModel.pools,
                updateBalance = earnProtocolModel.updateBalance,
                updateProfit = earnProtocolModel.updateProfit
            )
        }
    }
}
