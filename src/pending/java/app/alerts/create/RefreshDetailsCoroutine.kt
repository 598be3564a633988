/*
 * Fetches global markets on the IO dispatcher and stores their USD volume. It then sends the
 * volume and change texts, built afterwards, as one pair to `changeLiveData`, between two
 * `isLoading` calls.
 */
package app.alerts.create

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun CreateAlertViewModel.refreshDetails() {
    isLoading.i(true)
    val marketStatsGlobal = withContext(Dispatchers.IO) {
        coinRepository.fetchGlobalMarkets().volumeUsd
    }
    volumeUsd = marketStatsGlobal
    changeLiveData.l(
        Pair(
            volumeText(),
            changeText(),
        )
    )
    isLoading.i(false)
}
