package fenmetix.accountlimits

import app.callbacks2.DispatchingAction
import ads.CallbackDispatcher

// The rest of AccountLimitsViewModel: the handlers handed to the adapter of AccountLimitsRefreshAction
// kind 0 (PortfolioActionAdapter; DispatchingAction, CallbackDispatcher not in the build). Move them
// back into AccountLimitsViewModel when they compile, then delete this file.
class AccountLimitsViewModel {

    /**
     * These handlers are passed into the adapter created by AccountLimitsRefreshAction index 0.
     */
    val accountsUpdater = DispatchingAction(this, 1)

    val errorHandler = CallbackDispatcher(this, 25)
}
