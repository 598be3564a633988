package com.fenmetix.crypto.home.alerts.create_alert.viewmodel

import com.fenmetix.crypto.home.alerts.create_alert.model.model.AlertType
import com.fenmetix.crypto.models.UserSettings
import kotlinx.coroutines.withContext
import net.api.ApiClient
import net.api.ResponseCallback
import org.json.JSONObject
import java.io.IOException
import java.math.BigDecimal
import java.util.Locale
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * The load [CreateVolumeMarketCapAlertViewModel.loadAlertModel] starts: what the alert watches now, from the market
 * totals (`v2/markets/global`: the total market cap, or a coin's or the market's 24h volume), in the alert's currency.
 * It becomes [CreateVolumeMarketCapAlertViewModel.originalVolume] (which a save needs), and
 * [CreateVolumeMarketCapAlertViewModel.pairState] gets the value as shown (in billions, with the currency sign) and,
 * for an edited alert, its stored amount in billions for the field. A failed load leaves nothing to save against and
 * reaches the handler.
 */
suspend fun loadAlertModelJob(viewModel: CreateVolumeMarketCapAlertViewModel) {
    val model = viewModel.createOrEditAlertModel
    viewModel.loading.value = true
    try {
        val usd = withContext(viewModel.dispatcher.io()) {
            val coin = model.coin
            if (model.alertType == AlertType.Volume && coin != null && coin.volumeUsd24H > 0) coin.volumeUsd24H
            else {
                val global = JSONObject(fetchGlobal())
                if (model.alertType == AlertType.TotalMarketCap) global.getDouble("marketCap") else global.getDouble("volume")
            }
        }
        val currency = viewModel.getCurrency()
        val current = usd * UserSettings.get().getRate(currency)
        viewModel.originalVolume = current
        val sign = viewModel.currencySettings.getCurrencySign(currency) ?: currency
        val shown = String.format(Locale.US, "%s%,.2fB", sign, current / 1_000_000_000)
        val entered = if (model.creation) "" else
            BigDecimal(model.priceChangeValue).divide(BigDecimal(1_000_000_000)).stripTrailingZeros().toPlainString()
        viewModel.pairState.value = Pair(shown, entered)
    } finally {
        viewModel.loading.value = false
    }
}

private suspend fun fetchGlobal(): String = suspendCoroutine { continuation ->
    ApiClient.instance.send(ApiClient.baseUrl + "v2/markets/global", "GET", ApiClient.headersWithToken(), null,
        object : ResponseCallback() {
            override fun onResponse(response: String) = continuation.resume(response)
            override fun onError(error: String?) =
                continuation.resumeWithException(IOException(error ?: "The market totals could not be loaded"))
        })
}
