// The rest of app.viewmodel.PortfolioAnalyticsCallback (built): the empty state's free-trial button of an analytics page.
// - invoke() kind 2 (start a free trial: the purchase source from the page's deeplink) needs the page view model's
//   deeplink (components.viewmodel.PortfolioAnalyticsViewModel has none, nor has AnalyticsEmptyStateModel) and
//   app.purchase.DeeplinkType / paywall.PurchaseSource.setPurchaseSource (built; WidgetUtils.setPurchaseSource is in no file);
//   nothing built wires PortfolioAnalyticsEmptyStateView.setOnStartFreeTrialListener to it yet.
// (invoke(p1) kind 1, the connect button, is built since session 35.)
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
*/
