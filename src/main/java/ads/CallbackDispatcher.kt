package ads

import account.limits.AccountLimitsModel
import fenmetix.accountlimits.AccountLimitsViewModel

/**
 * One Function1 standing for several lambdas; kind picks the branch, and target and the argument must
 * be the types that branch casts to. Kind 1: a plan card's action on the account limits screen (the
 * view model's accountsUpdater) goes to the view model's plan selection.
 */
class CallbackDispatcher(val target: Any, val kind: Int) : (Any?) -> Any? {

    override fun invoke(p: Any?): Any? {
        when (kind) {
            1 -> (target as AccountLimitsViewModel).limitSelectionHandler(p as AccountLimitsModel)
        }
        return Unit
    }
}
