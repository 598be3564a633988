package app.portfolio.mapper

import app.model.ConnectionResult
import app.model.FennoLiaResponseDTO
import app.analytics.shortenAddress
import app.portfolio.mapping.CoinMapper
import com.fenmetix.crypto.models_kt.PortfolioKt
import com.fenmetix.crypto.portfolio.connection.multi_wallet.model.ConnectionErrorModel
import com.google.gson.Gson
import org.json.JSONObject

class PortfolioResponseMapper(
    private val mapper: CoinMapper,
    private val gson: Gson
) {

    fun map(
        response: String,
        responseDto: FennoLiaResponseDTO
    ): ConnectionResult {

        // Also kept as raw JSON text; JSONException is thrown if the response lacks a portfolios
        // array.
        val rawPortfolios = JSONObject(response)
            .getJSONArray("portfolios")
            .toString()

        return ConnectionResult(
            portfolios = responseDto.portfolios.map {
                // Each DTO is serialized back to JSON with Gson and parsed again into PortfolioKt.
                PortfolioKt.fromJsonString(gson.toJson(it))
            },
            errors = responseDto.errors.map {
                ConnectionErrorModel(
                    walletAddress = it.address.shortenAddress(null).trim(),
                    address = it.address,
                    errorMessage = it.message,
                    errorCode = it.code,
                    coinId = it.portfolioId,
                    connectionId = it.connectionId
                )
            },
            warningMessage = responseDto.warningMessage,
            rawPortfoliosJson = rawPortfolios
        )
    }
}
