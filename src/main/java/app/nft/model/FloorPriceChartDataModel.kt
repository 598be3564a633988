package app.nft.model

/**
 * Chart series; entries are plotted in the order given here.
 */
data class FloorPriceChartDataModel(
    val data: List<FloorPriceChartEntryModel>
)
