/*
 * Parses the reply with org.json, which throws on malformed JSON or a missing success key; only a
 * true flag refreshes portfolios, clears loading and signals removal.
 */
package app.blacklist

import org.json.JSONObject

suspend fun actionResult(json: String?, viewModel: PortfolioViewModel) {
    if (json != null && JSONObject(json).getBoolean("success")) {
        viewModel.refreshPortfolios()
        viewModel.mutableLoading.value = false
        viewModel.mutableCoinsRemoved.value = Unit
    }
}
