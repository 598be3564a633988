package app.chart.data

import app.portfolio.model.ChartPoint
import com.fenmetix.crypto.portfolio_v2.model.PortfolioModel

/**
 * A point at [time] (ms) whose value is what [portfolios] are worth now, summed per currency
 * (app.portfolio3.PortfolioViewModel.publishChartData adds the current value, and one an hour back to a chart with
 * no points).
 */
class ChartPointFactory {
    fun create(time: Long, portfolios: List<PortfolioModel>): ChartPoint {
        val price = HashMap<String, Double>()
        portfolios.forEach { p -> p.price.forEach { (currency, value) -> price[currency] = (price[currency] ?: 0.0) + value } }
        return ChartPoint(time.toFloat(), price)
    }
}
