package app.shared.core.feature.transfer

import com.fenmetix.crypto.models_kt.TradePortfolio
import com.fenmetix.crypto.portfolio.transfer.SelectPortfolioActivity
import org.json.JSONException
import org.json.JSONObject

/**
 * The portfolios that can receive the coin (SelectPortfolioActivity's request): the
 * answer's `csWallets`, `exchanges` and `wallets` (each optional), parsed as GetFiatCryptoDepositPortfoliosResponse
 * does, fill the screen's list and end its progress dialog. Only rows with an address can receive,
 * so the others are left out.
 */
class PortfolioSuccessCallback(private val activity: SelectPortfolioActivity) : (String) -> Unit {

    override fun invoke(response: String) {
        val portfolios = ArrayList<TradePortfolio>()
        try {
            val json = JSONObject(response)
            for ((key, type) in listOf("csWallets" to "cs_wallet", "exchanges" to "exchange", "wallets" to "wallet")) {
                val array = json.optJSONArray(key) ?: continue
                for (i in 0 until array.length()) {
                    TradePortfolio.fromJson(type, array.getJSONObject(i))
                        ?.takeIf { !it.address.isNullOrEmpty() }
                        ?.let { portfolios.add(it) }
                }
            }
        } catch (e: JSONException) {
            activity.hideProgressDialog()
            PortfolioFailureCallback(activity).invoke(e.message)
            return
        }
        activity.hideProgressDialog()
        activity.adapter.setPortfolios(portfolios)
    }
}
