/*
 * Builds a no-argument callback in one of two forms. One reports approval of a session termination
 * and then runs a wrapped listener. The other sets a fragment's significant-change switch without
 * notifying listeners. The mode, target and checked flag are fixed at construction, and invoke
 * casts the target to the type that its mode branch expects.
 */
package app.sessions

import androidx.appcompat.widget.SwitchCompat
import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import app.analytics.setCheckedSilently
import com.fenmetix.crypto.home.alerts.custom_alerts.fragment.CoinCustomAlertsFragment

class CustomAlertsCallback : () -> Any? {
    val mode: Int
    val target: Any
    val checked: Boolean

    /**
     * This constructor always sets mode 2, so invoke takes the switch branch with the fragment as
     * target.
     */
    constructor(fragment: CoinCustomAlertsFragment, checked: Boolean) {
        mode = 2
        target = fragment
        this.checked = checked
    }

    /**
     * The caller chooses the mode here. With mode 0, the target must be the listener and checked
     * picks "single_session" or "all_sessions" for the event.
     */
    constructor(checked: Boolean, listener: () -> Any?, mode: Int) {
        this.mode = mode
        this.checked = checked
        target = listener
    }

    override fun invoke(): Any? {
        when (mode) {
            0 -> {
                val listener = target as () -> Any?
                AnalyticsTracker.dispatchEvent(
                    "terminate_session_approved",
                    true,
                    true,
                    false,
                    AnalyticsParam("type", if (checked) "single_session" else "all_sessions")
                )
                // The analytics event is sent before the listener runs. The listener's return
                // value is discarded, and Unit is returned.
                listener.invoke()
                return Unit
            }
            // Mode 1 returns whatever this call returns for checked and the listener.
            // Mode 1 (Intercom's R8-named VoiceInputLayoutKt.g, not in the build) is in
            // CustomAlertsCallback.2.kt (pending); nothing in the build constructs it.
            else -> {
                // Every mode other than 0 reaches this branch and requires the target to be a
                // CoinCustomAlertsFragment, and checked becomes the switch state.
                val fragment = target as CoinCustomAlertsFragment
                (fragment.binding.switchSignificantChange as SwitchCompat).setCheckedSilently(checked)
                return Unit
            }
        }
    }
}
