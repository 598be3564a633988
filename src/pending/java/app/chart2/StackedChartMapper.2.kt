// The rest of app.chart2.StackedChartMapper (built): what waits and why —
// - toChartData, the NFT collection floor-price chart's points: its callers (the NFT floor-price chart, through the
//   pending app.di2.SwitchingProvider / app.home.mapper.MapperProvider) are not built, and it needs
//   app.analytics.DateFormats.formatDDMMMYYYatHHMM and formatting.formatWithCurrency / formatWithSymbol (in no file),
//   and builds FloorPriceChartDataModel from Entry points while the built model holds FloorPriceChartEntryModel rows.
package app.chart2

/*
    fun toChartData(chart: NftCollectionFloorPriceChartDto): FloorPriceChartDataModel {
        // Entries that are too short or hold non-numeric values are dropped one by one, so one bad
        // entry never empties the chart.
        val entries = chart.entries.orEmpty().mapNotNull {
            try {
                // each entry array holds the time in seconds at [0] and the price at [2]
                val time = it.get(0).asLong * 1000
                val currency = it.get(2).asDouble
                // When no currency model matches the symbol, the label falls back to formatting
                // with the raw symbol.
                val currencyModel = currencySettings.getCurrencyModel(chart.currency?.symbol)
                FloorPriceChartEntryModel(
                    time,
                    DateFormats.formatDDMMMYYYatHHMM(Date(time)),
                    currency.toFloat(),
                    currencyModel?.let { model -> currency.formatWithCurrency(model) }
                        ?: chart.currency?.symbol.formatWithSymbol(currency),
                )
            } catch (e: Exception) {
                null
            }
        }
        return FloorPriceChartDataModel(
            entries.map {
                // The entry model rides along as Entry data so a highlighted point can show its
                // formatted date and price.
                Entry(
                    it.time.toFloat(),
                    it.price,
                    it
                )
            },
        )
    }
*/
