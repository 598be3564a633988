package app.defi.approve

import app.coins.sync.PricesResponseHandler
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.models_kt.ExchangePrice
import com.fenmetix.crypto.models_kt.GasPrices
import com.google.gson.Gson
import errors.ErrorNotifier

/**
 * The gas prices answer of ActionPortfolioFragment's action: parsed as
 * PricesResponseHandler parses the gas kind, it goes to the view model's gas prices and picks the chosen speed.
 */
class GasPriceCallback(val viewModel: DefiApproveViewModel, gson: Gson, kind: Int) : PricesResponseHandler(gson, kind) {
    override fun onPricesLoaded(coins: HashMap<String, Coin>?, coinExchangePrices: HashMap<String, ExchangePrice>?) = Unit

    override fun onError(error: String?) = ErrorNotifier.showError(error, viewModel.errorMessage)

    override fun onGasPricesLoaded(gasPrices: GasPrices?) {
        gasPrices ?: return
        viewModel.gasPriceLiveData.postValue(gasPrices)
        android.os.Handler(android.os.Looper.getMainLooper()).post { DefiApproveViewModel.updateGasPrice(viewModel, gasPrices) }
    }
}
