package market

import com.google.gson.annotations.SerializedName

/**
 * The whole market's totals as `v2/markets/global` gives them, in USD; the changes are 24h percentages.
 * TotalMarketWidgetViewModel keeps it and saves it with the widget;
 * app.home.actions.PortfolioApi.fetchGlobalMarkets reads it.
 */
data class MarketData(
    @SerializedName("marketCap") val marketCap: Double = 0.0,
    @SerializedName("marketCapChange") val marketCapChange: Double = 0.0,
    @SerializedName("volume") val volume: Double = 0.0,
    @SerializedName("volumeChange") val volumeChange: Double = 0.0,
    @SerializedName("btcDominance") val dominance: Double = 0.0,
    @SerializedName("btcDominanceChange") val dominanceChange: Double = 0.0,
)
