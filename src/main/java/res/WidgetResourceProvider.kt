package res

import app.holders.StringProvider
import app.labels.PortfolioLabels

/**
 * The strings a widget's configure screen shows (TotalMarketWidgetViewModel), and the labels that name a
 * widget background.
 */
class WidgetResourceProvider(
    val stringProvider: StringProvider,
    val portfolioLabels: PortfolioLabels,
)
