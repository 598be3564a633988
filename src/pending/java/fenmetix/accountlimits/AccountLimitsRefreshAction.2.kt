package fenmetix.accountlimits

import app.portfolio.adapters.PortfolioActionAdapter

// The rest of AccountLimitsRefreshAction: kind 0 builds PortfolioActionAdapter from the view model's
// handlers (AccountLimitsViewModel.2.kt). Move it back when they compile, then delete this file.
class AccountLimitsRefreshAction(val fragment: AccountLimitsFragment, val delegateIndex: Int) : () -> Any {
    override fun invoke(): Any {
        return when (delegateIndex) {
            0 -> PortfolioActionAdapter(fragment.viewModel.accountsUpdater, fragment.viewModel.errorHandler)
        }
    }
}
