/*
 * Holds one protocol as read from JSON, with each property tied to its key by @JsonField; id,
 * name, totalValue and investments have no default, while the other fields default to null.
 */
package app.defi

import json.JsonField

data class ProtocolDTO(

    @JsonField("id")
    var id: String,

    @JsonField("name")
    var name: String,

    @JsonField("logo")
    var logo: String? = null,

    @JsonField("totalValue")
    var totalValue: Map<String, Double>,

    @JsonField("blockchain")
    var blockchain: BlockchainDTO? = null,

    @JsonField("investments")
    var investments: List<InvestmentDTO>,

    @JsonField("portfolio")
    var portfolio: PortfolioDTO? = null,

    @JsonField("url")
    var url: String? = null
)
