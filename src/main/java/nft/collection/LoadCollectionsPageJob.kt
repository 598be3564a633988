/*
 * Loads one page of assets at the chart's offset, merges it into assets through assetsHandler, and
 * publishes a copy of the result.
 */
package nft.collection

import app.analytics.AnalyticsEvent

class LoadCollectionsPageJob (private val chart: ChartController)  {
    suspend operator fun invoke() {
        with(chart) {
            try {
                val response = assetInfoRepository.getAssets(collectionId, offset)
                // firstLoad is decided before offset advances. On the first call the fetch uses 0,
                // while addAssets receives 30 and true.
                val firstLoad = offset == 0
                offset += 30
                assetsHandler.addAssets(
                    response,
                    offset,
                    assets,
                    firstLoad
                )

                assetsLiveData.value = assets.toList()

                // loadedAllEvent fires only on the first page, and only when more than 30 assets
                // are held after merging.
                if (assets.size > 30 && firstLoad) {
                    loadedAllEvent.value = Unit
                }
            } catch (e: Exception) {
                // On failure offset is not advanced, so the next call fetches the same page again.
                errorHandler.value = AnalyticsEvent(e.message)
            }
        }
    }
}
