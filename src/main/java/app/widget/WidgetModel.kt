package app.widget

/**
 * What every home-screen widget's stored record is (single coin, coin list, total market,
 * portfolio): the widget stores read and write them as JSON and cast back to the widget's own
 * model. The callers (CoinListWidgetModel, TalteDexModel, TotalMarketWidgetModel,
 * PortfolioWidgetModel, the widget dispatcher) import it under several packages.
 */
interface WidgetModel
