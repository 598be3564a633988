// Still waits: the widget selection type with CUSTOM_PORTFOLIO / ALL_PORTFOLIOS / MAIN_PORTFOLIO is in no
// file (portfolio_v2.model.PortfolioSelectionType has none of them); no built or pending file calls either label.
package app.labels

import app.holders.StringProvider
import app.widget.WidgetTheme
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType

// The rest of PortfolioLabels: its two labels read widget selection types (CUSTOM_PORTFOLIO,
// ALL_PORTFOLIOS, MAIN_PORTFOLIO) and strings that are not in the build, and app.widget.WidgetTheme
// (the class is widget.WidgetTheme). PortfolioSelectionViewModel holds a PortfolioLabels and calls
// neither. Move them back into PortfolioLabels when they compile, then delete this file.
class PortfolioLabels(
    private val stringResource: StringProvider,
) {

    /**
     * A null theme, like any theme other than Light or Dark, uses the total portfolio assets
     * label.
     */
    fun selectionTypeLabel(widgetTheme: WidgetTheme?): String =
        stringResource.getString(
            when (widgetTheme) {
                WidgetTheme.LightTheme -> 2132017274
                WidgetTheme.DarkTheme -> R.string.portfolio_list_fragment_title
                else -> R.string.label_total_portfolio_assets
            }
        )

    /**
     * The name is used only for a custom portfolio. Any unlisted selection type returns null.
     */
    fun selectionLabel(name: String?, selectionType: PortfolioSelectionType): String? =
        when (selectionType) {
            PortfolioSelectionType.CUSTOM_PORTFOLIO -> stringResource.getString(R.string.portfolio_widget_config_selection_portfolio_desc, name)
            PortfolioSelectionType.ALL_PORTFOLIOS -> stringResource.getString(R.string.theme_searching_label)
            PortfolioSelectionType.MAIN_PORTFOLIO -> stringResource.getString(R.string.label_main_portfolio)
            else -> null
        }
}
