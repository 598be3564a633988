// The rest of app.viewmodel.PortfolioAnalyticsCallback (built): the empty state's buttons of an analytics page.
// - invoke() kind 2 (start a free trial: the purchase source from the page's deeplink) needs the page view model's
//   deeplink (components.viewmodel.PortfolioAnalyticsViewModel has none), app.purchase.DeeplinkType and
//   WidgetUtils.setPurchaseSource (in no file);
// - invoke(p1) kind 1 (connect a portfolio or wallet) needs the view model's portfolio (none),
//   AnalyticsTracker.trackConnectStarted, ConnectionPortfoliosActivity.createIntent(context, filterType, type) (the built
//   one takes a type and a ConnectionSource) and the page's activityLauncher.
// Nothing built wires PortfolioAnalyticsEmptyStateView's listeners to them yet.
package app.viewmodel

/*
    override fun invoke() {
        when (index) {
            2 -> {
                val viewModel = fragment.viewModel
                // valueOf throws IllegalArgumentException when the deeplink type matches no
                // DeeplinkType constant.
                WidgetUtils.setPurchaseSource(
                    DeeplinkType.valueOf(viewModel.deeplink.type)
                )
            }
        }
    }

    override fun invoke(p1: Any?) {
        when (index) {
            1 -> {
                val isWalletOnly = p1 as Boolean
                val filterType = if (isWalletOnly) ConnectionFilterType.WALLET else ConnectionFilterType.ALL
                AnalyticsTracker.trackConnectStarted(fragment.viewModel.portfolio.type)
                val intent = ConnectionPortfoliosActivity.createIntent(
                    fragment.requireContext(),
                    filterType,
                    fragment.viewModel.portfolio.type
                )
                fragment.activityLauncher.launch(intent, null)
                return Unit
            }
        }
    }
*/
