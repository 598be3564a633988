package app.ui.callbacks

import com.fenmetix.crypto.home.alerts.create_alert.model.model.AlertModel
import com.fenmetix.crypto.home.alerts.custom_alerts.fragment.CoinCustomAlertsFragment
import com.fenmetix.crypto.home.alerts.custom_alerts.fragment.CustomAlertsFragment

// The other cases (0, 1, 4-19 and the TransactionAlertTypesFragment default) wait in ActionHandler.2.kt (src/pending):
// no built file constructs them (their first-commit callers are pending or built in another form) and several of
// their targets are not in the build. Each goes back into invoke's when once a built caller needs it.

/**
 * One two-argument callback shared by many screens; caseId picks the branch and fixes how target,
 * p1 and p2 are cast. A wrong caseId for a target fails with ClassCastException on the first cast,
 * not silently.
 */
class ActionHandler(val target: Any, val caseId: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (caseId) {
            2 -> {
                val fragment = target as CoinCustomAlertsFragment

                fragment.setAlertEnabled((p1 as AlertModel).id, p2 as Boolean)

                Unit
            }
            3 -> {
                val fragment = target as CustomAlertsFragment

                fragment.setAlertEnabled((p1 as AlertModel).id, p2 as Boolean)

                Unit
            }
            // the cases that wait in ActionHandler.2.kt
            else -> Unit
        }
    }
}
