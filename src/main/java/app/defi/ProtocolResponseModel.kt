/*
 * Carries a total asset value in USD together with a list of protocol models.
 */
package app.defi

import com.fenmetix.crypto.portfolio.defi.model.ProtocolModel

data class ProtocolResponseModel(
        val totalAssetsUSD: Double,
        val protocols: List<ProtocolModel>,
)
