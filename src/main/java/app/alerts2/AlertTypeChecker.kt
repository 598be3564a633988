/*
 * Maps an alert type name to an integer code; any name other than "AUTO" gives 0, the same as
 * "CUSTOM".
 */
package app.alerts2

import app.holders.BaseViewModel
import app.utils.AppHelpers
import io.sentry.hints.HintProvider

class AlertTypeChecker(private val hints: HintProvider, private val events: AppHelpers): BaseViewModel() {
fun resolveAlertType(name: String) : Int {

    return when(name) {
        "CUSTOM" -> 0
        "AUTO" -> 1
        else -> 0
    }
}
}
