/*
 * Builds a ConnectionResult from one portfolio response, which arrives both as raw JSON text and
 * as an already parsed DTO. Portfolios are re-serialised with Gson and parsed into PortfolioKt,
 * errors become ConnectionErrorModel with a shortened address, and the raw "portfolios" array text
 * is kept alongside.
 */
package app.portfolio.mapper

import app.model.ConnectionResult
import app.model.FennoLiaResponseDTO
import app.analytics.shortenAddress
import com.fenmetix.crypto.models_kt.PortfolioKt
import com.fenmetix.crypto.portfolio.connection.multi_wallet.model.ConnectionErrorModel
import com.google.gson.Gson
import org.json.JSONObject

class PortfolioResponseMapper(
    // app.portfolio.mapping.CoinMapper (an R8-merged class of converters, pending) is passed
    // here; map does not use it.
    private val mapper: Any?,
    private val gson: Gson
) {

    fun map(
        response: String,
        responseDto: FennoLiaResponseDTO
    ): ConnectionResult {

        // This throws JSONException before any mapping if the text is not an object with a
        // "portfolios" array.
        val rawPortfolios = JSONObject(response)
            .getJSONArray("portfolios")
            .toString()

        return ConnectionResult(
            portfolios = responseDto.portfolios.map {
                // Each DTO portfolio goes through JSON text to reach the PortfolioKt type.
                PortfolioKt.fromJsonString(gson.toJson(it))
            },
            errors = responseDto.errors.map {
                ConnectionErrorModel(
                    formattedAddress = it.address.shortenAddress(null).trim(),
                    address = it.address,
                    message = it.message,
                    code = it.code,
                    portfolioId = it.portfolioId,
                    connectionId = it.connectionId
                )
            },
            warningMessage = responseDto.warningMessage,
            rawPortfoliosJson = rawPortfolios
        )
    }
}
