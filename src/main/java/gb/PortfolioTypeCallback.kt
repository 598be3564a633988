package gb

import com.fenmetix.crypto.coin_details.coin_detail.CoinDetailsViewModel
import net.api.ResponseCallback
import org.json.JSONObject

/** Keeps the portfolio type the server gives for the coin (v4/coins/portfolio-type) in the view model. */
class PortfolioTypeCallback(private val viewModel: CoinDetailsViewModel) : ResponseCallback() {
    override fun onResponse(response: String) {
        viewModel.portfolioType = runCatching { JSONObject(response).optString("portfolioType") }.getOrNull()
    }

    override fun onError(error: String?) {}
}
