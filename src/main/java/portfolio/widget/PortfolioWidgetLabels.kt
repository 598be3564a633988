/*
 * Builds the labelled rows of a portfolio widget's settings: portfolio, profit type and
 * background, each paired with the action type it opens. Profit codes become display names through
 * profitTypeName, and PROFIT_TYPES holds the two codes that profitTypeName tells apart.
 */
package portfolio.widget

import app.holders.StringProvider
import app.labels.PortfolioLabels
import com.fenmetix.crypto.R
import com.fenmetix.crypto.appwidget.base.model.WidgetActionModel
import com.fenmetix.crypto.appwidget.base.model.WidgetActionType
import com.fenmetix.crypto.appwidget.value_picker.WidgetValueModel
import widget.WidgetTheme

/**
 * The portfolio widget's rows, the portfolio, the profit shown and the background (PortfolioWidgetRefresh builds
 * the page's rows with [buildActions]).
 */
class PortfolioWidgetLabels(private val strings: StringProvider) {

    /**
     * The profit row's value keeps both the display name and the raw code (for example "h24" with
     * its 24-hour label), while the portfolio and background rows carry only text.
     */
    fun buildActions(currentPortfolio: String, profitType: String, theme: WidgetTheme): List<WidgetActionModel> = listOf(
        WidgetActionModel(strings.getString(R.string.portfolio_widget_portfolio_text), WidgetValueModel(currentPortfolio), WidgetActionType.PORTFOLIO),
        WidgetActionModel(strings.getString(R.string.portfolio_widget_profit_type_text), WidgetValueModel(profitTypeName(profitType), profitType), WidgetActionType.PROFIT_TYPE),
        WidgetActionModel(
            strings.getString(R.string.widget_widget_background_text),
            WidgetValueModel(PortfolioLabels(strings).getBackgroundName(theme)),
            WidgetActionType.BACKGROUND,
        ),
    )

    /**
     * Only "h24" gets its own label; any other code, "all" or unknown, reads as the all-time
     * label.
     */
    fun profitTypeName(type: String): String =
        strings.getString(if (type == "h24") R.string.portfolio_widget_profit_h24 else R.string.portfolio_widget_profit_all)

    companion object {
        val PROFIT_TYPES = listOf("all", "h24")
    }
}
