/*
 * Parses a Ledger connection answer holding a portfolios array and optional errors. It then, on
 * Dispatchers.Main, stores the raw array as the portfolio selection, hands the first portfolio to
 * the LedgerConnectionViewModel and sends one analytics event per parsed portfolio. Parsing runs
 * in the caller's context and stops at the first JSONException, keeping whatever was gathered
 * before it.
 */
package app.coins.sync

import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import app.model.ConnectionErrorDTO
import app.portfolio.model.PortfolioSelectionTypeLookup
import com.fenmetix.crypto.models_kt.PortfolioKt
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import connection.LedgerPortfoliosCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ledger.LedgerConnectionViewModel
import org.json.JSONException
import org.json.JSONObject

suspend fun LedgerPortfoliosCallback.parsePortfolios(response: String) {
    var portfolio: PortfolioKt?
    val portfolios = ArrayList<PortfolioKt>()
    var portfoliosResponse = ""
    val errors = ArrayList<ConnectionErrorDTO?>()
    var parentId: String? = null
    var warningMessage: String? = null
    try {
        val responseJSON = JSONObject(response)
        val array = responseJSON.getJSONArray("portfolios")
        portfoliosResponse = array.toString()
        for (i in 0 until array.length()) {
            // A non-object element throws ClassCastException here, which the JSONException handler
            // does not catch.
            val portfolioJSON = array[i] as JSONObject
            portfolio = PortfolioKt.fromJsonString(portfolioJSON.toString())
            portfolio?.let { portfolios.add(it) }
        }
        if (responseJSON.has("errors")) {
            val errorsArray = responseJSON.getJSONArray("errors")
            for (i in 0 until errorsArray.length()) {
                // Only non-null results are kept in errors.
                val error = gson
                    .c(
                        ConnectionErrorDTO::class.java,
                        errorsArray.getJSONObject(i).toString()
                    ) as ConnectionErrorDTO?
                error?.let { errors.add(it) }
            }
        }
        if (responseJSON.has("parentId")) {
            parentId = responseJSON.getString("parentId")
        }
        if (responseJSON.has("warningMessage")) {
            warningMessage = responseJSON.getString("warningMessage")
        }
    } catch (e: JSONException) {
        e.printStackTrace()
    }
    withContext(Dispatchers.Main) {
        // With no parsed portfolios, null is selected and the selection type falls back to
        // MY_PORTFOLIOS. portfoliosResponse is an empty string if the "portfolios" array was
        // missing.
        val portfolio = if (portfolios.isEmpty()) {
            null
        } else {
            portfolios[0]
        }
        val connectionViewModel = viewModel as LedgerConnectionViewModel
        val portfolioId = portfolio?.identifier
        val portfolioSelectionType =
            portfolio?.selectionType?.let { PortfolioSelectionTypeLookup.fromType(it) }
                ?: PortfolioSelectionType.MY_PORTFOLIOS
        // Runs even when nothing was parsed, so the stored selection is replaced by whatever
        // portfoliosResponse holds.
        connectionViewModel.portfolioRepository.setPortfolioSelection(
            null,
            portfolioSelectionType,
            portfoliosResponse
        )
        connectionViewModel.selectedPortfolio.l(portfolio)
        connectionViewModel.addedEvent.l(false)
        // Example: two parsed portfolios send two "connect_ledger_wallets_imported" events, each
        // carrying its wallet_name.
        for (p in portfolios) {
            AnalyticsTracker.dispatchEvent("connect_ledger_wallets_imported", false,
                    true,
                    false,
                    AnalyticsParam(
                        "wallet_name",
                        p.name
                    )
                )
        }
    }
}
