/*
 * Holds the MPAndroidChart entries plotted as one floor-price chart series.
 */
package app.nft.model

import com.github.mikephil.charting.data.Entry

data class FloorPriceChartDataModel(
    val data: List<Entry>
)
