/*
 * Callable whose type 0 form copies the isManual flag into the list view model's mutableError.
 */
package onboarding2

import app.holders.BaseViewModel

class AppUpdateCallback private constructor(
    private val `$type`: Int,
    val isManual: Boolean,
    private val `$this`: BaseViewModel
) : (Any?) -> Any? {

    constructor(task: PortfolioListViewModel, isManual: Boolean) : this(0, isManual, task)

    override fun invoke(param: Any?): Any? {
        when (`$type`) {
            0 -> {
                // The argument must be a Boolean or this cast throws; its value is not otherwise
                // used.
                param as Boolean
                (`$this` as PortfolioListViewModel).mutableError.setValue(isManual)
            }
            // Type 1 (an update check result, app.coroutine2.MainViewModel's) is in AppUpdateCallback.2.kt (pending).
        }
        return Unit
    }
}
