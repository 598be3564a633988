/*
 * Fetches asset info for the chart's collectionId and publishes it to assetInfoLiveData, raising
 * the loading flag for the duration.
 */
package nft.collection

import app.analytics.AnalyticsEvent

class LoadAssetInfoJob (private val chart: ChartController) {
    suspend operator fun invoke() {
        with(chart) {
            loading.value = true
            try {
                val model = assetInfoRepository.getAssetInfo(collectionId)
                assetInfoLiveData.value = model
            } catch (e: Exception) {
                // A failure is reported to errorHandler with its message. loading is still cleared
                // afterwards because that line sits outside the try.
                errorHandler.value = AnalyticsEvent(e.message)
            }
            loading.value = false
        }
    }
}
