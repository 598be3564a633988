package ads

import account.limits.AccountLimitsModel
import app.portfolio.limit.ManagePortfoliosViewModel
import fenmetix.accountlimits.AccountLimitsViewModel

/**
 * One Function1 standing for several lambdas; kind picks the branch, and target and the argument must
 * be the types that branch casts to. Kind 1: a plan card's action on the account limits screen (the
 * view model's accountsUpdater) goes to the view model's plan selection; 14: the manage-portfolios
 * search row's text becomes the rows' filter.
 */
class CallbackDispatcher(val target: Any, val kind: Int) : (Any?) -> Any? {

    override fun invoke(p: Any?): Any? {
        when (kind) {
            1 -> (target as AccountLimitsViewModel).limitSelectionHandler(p as AccountLimitsModel)
            14 -> (target as ManagePortfoliosViewModel).run {
                formType = p as String
                selectedLiveData.value = Unit
            }
        }
        return Unit
    }
}
