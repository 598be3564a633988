package app.portfolio.chart

import app.chart.data.ChartPointFactory
import app.mapper.AmountModelByCurrencyMapper

/**
 * The chart mapper app.portfolio3.PortfolioViewModel holds (R8 merged its type into com.facebook.login.O_2, fields a_4 and b): it makes
 * the chart's current points ([pointFactory]) and reads their values in the user's currency ([amountMapper]).
 */
class ChartModelToChartViewModelMapper(val pointFactory: ChartPointFactory, val amountMapper: AmountModelByCurrencyMapper)
