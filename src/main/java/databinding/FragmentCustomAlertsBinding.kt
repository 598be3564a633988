/*
 * Inflates the custom alerts layout and collects its refresh wrapper, controls and alert list by
 * id into properties. The private constructor makes inflate the only entry point, and each call
 * builds a fresh, unattached view tree.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.Switch
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.simform.refresh.SSPullToRefreshLayout

/** Views of fragment_custom_alerts.xml (the alerts list of home.alerts.custom_alerts.CustomAlertsFragment). */
class FragmentCustomAlertsBinding private constructor(
    val root: View,
    val swipeRefreshCustomAlerts: SSPullToRefreshLayout,
    val progressCustomAlertsCoin: ProgressBar,
    val switchSignificantChange: Switch,
    val btnCustomAlertsCreateAlert: Button,
    val lottieCustomAlerts: View,
    val recyclerCustomAlerts: RecyclerView
) {
    companion object {
        fun inflate(inflater: LayoutInflater): FragmentCustomAlertsBinding {
            // Each call inflates a new tree, so two bindings never share views.
            val root = inflater.inflate(R.layout.fragment_custom_alerts, null, false)
            // Arguments follow the constructor's order; root and the animation view are both typed
            // View, so swapping them would still compile.
            return FragmentCustomAlertsBinding(
                root,
                root.findViewById(R.id.swipe_refresh_custom_alerts),
                root.findViewById(R.id.progress_custom_alerts_coin),
                root.findViewById(R.id.switch_significant_change),
                root.findViewById(R.id.btn_custom_alerts_create_alert),
                root.findViewById(R.id.lottie_custom_alerts),
                root.findViewById(R.id.recycler_custom_alerts)
            )
        }
    }
}
