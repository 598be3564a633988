package ads

import account.limits.AccountLimitsModel
import alerts2.AlertsViewModel
import app.portfolio.limit.ManagePortfoliosViewModel
import com.fenmetix.crypto.home.alerts.create_alert.model.model.AlertModel
import fenmetix.accountlimits.AccountLimitsViewModel

/**
 * One Function1 standing for several lambdas; kind picks the branch, and target and the argument must
 * be the types that branch casts to. Kind 1: a plan card's action on the account limits screen (the
 * view model's accountsUpdater) goes to the view model's plan selection; 4: a tapped alert row (the alert
 * list's itemClickHandler) opens that alert in the form; 14: the manage-portfolios search row's text
 * becomes the rows' filter.
 */
class CallbackDispatcher(val target: Any, val kind: Int) : (Any?) -> Any? {

    override fun invoke(p: Any?): Any? {
        when (kind) {
            1 -> (target as AccountLimitsViewModel).limitSelectionHandler(p as AccountLimitsModel)
            4 -> (target as AlertsViewModel).postEditableAlert(p as AlertModel)
            14 -> (target as ManagePortfoliosViewModel).run {
                formType = p as String
                selectedLiveData.value = Unit
            }
        }
        return Unit
    }
}
