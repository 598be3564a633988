package app.widget

/**
 * What every home-screen widget's stored record is (single coin, coin list, total market,
 * portfolio): the widget stores read and write them as JSON and cast back to the widget's own
 * model. Written from its callers (CoinListWidgetModel, TalteDexModel, TotalMarketWidgetModel,
 * PortfolioWidgetModel, the widget dispatcher), which import it under several packages.
 */
interface WidgetModel
