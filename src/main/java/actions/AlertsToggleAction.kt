package actions

import com.fenmetix.crypto.home.alerts.ValdaNiaFragment

/**
 * Shows the coin's significant-change notification state (as the backend keeps it) on the alerts
 * tab's switch (ValdaNiaFragment.onValue).
 */
class AlertsToggleAction(private val fragment: ValdaNiaFragment, private val enabled: Boolean) : Runnable {
    override fun run() {
        fragment.binding.switchSignificantChange.isChecked = enabled
    }
}
