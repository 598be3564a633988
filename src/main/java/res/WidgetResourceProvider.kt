package res

import app.holders.StringProvider
import app.labels.PortfolioLabels

/**
 * Written from its caller (alerts_widgets_notif s22: TotalMarketWidgetViewModel): the strings a widget's
 * configure screen shows, and the labels that name a widget background.
 */
class WidgetResourceProvider(
    val stringProvider: StringProvider,
    val portfolioLabels: PortfolioLabels,
)
