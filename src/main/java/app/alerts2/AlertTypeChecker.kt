package app.alerts2

import app.holders.BaseViewModel
import app.utils.AppHelpers
import io.sentry.hints.HintProvider as i_2

class AlertTypeChecker(private val hints: i_2, private val events: AppHelpers): BaseViewModel() {
fun resolveAlertType(name: String) : Int {

    // Matching is case-sensitive. Unknown names map to 0, the same as CUSTOM.
    return when(name) {
        "CUSTOM" -> 0
        "AUTO" -> 1
        else -> 0
    }
}
}
