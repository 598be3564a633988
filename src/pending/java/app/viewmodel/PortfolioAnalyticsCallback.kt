package app.viewmodel

import com.fenmetix.crypto.portfolio_analytics.components.fragment.PortfolioAnalyticsFragment
import app.purchase.DeeplinkType
import appwidget.util.WidgetUtils

/**
 * One instance per action, with index choosing which fragment operation runs.
 */
class PortfolioAnalyticsCallback(
    val fragment: PortfolioAnalyticsFragment,
    val index: Int
) : Function0<Unit> {

    override fun invoke() {
        when (index) {
            0 -> {
                fragment.viewModel.load(false, true)
                // The host may be null, in which case the loading indicator is left untouched.
                fragment.host?.showLoading(isLoading = false)
            }

            1 -> fragment.updatePortfolio()
            2 -> {
                val viewModel = fragment.viewModel
                // valueOf throws IllegalArgumentException when the deeplink type matches no
                // DeeplinkType constant.
                WidgetUtils.setPurchaseSource(
                    DeeplinkType.valueOf(viewModel.deeplink.type)
                )
            }

            else -> fragment.viewModel.load(true, false)
        }
    }
}
