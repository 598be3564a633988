/*
 * Inflates the alerts list layout and gathers its root, a header, a tab strip and a pager by id
 * into one holder; the private constructor leaves inflate as the only way to build it.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.fenmetix.crypto.R
import com.google.android.material.tabs.TabLayout

/** Views of fragment_alerts_list.xml (the Alerts tab of the home shell, home.alerts.AlertsListFragment). */
class FragmentAlertsListBinding private constructor(
    val root: View,
    /** The header shown while notifications are off. */
    val headerView: View,
    val tabLayout: TabLayout,
    val viewPager: ViewPager2
) {
    companion object {
        fun inflate(inflater: LayoutInflater): FragmentAlertsListBinding {
            // The root comes back unattached (null parent, attachToRoot false), so every lookup
            // below searches only this layout's own tree.
            val root = inflater.inflate(R.layout.fragment_alerts_list, null, false)
            return FragmentAlertsListBinding(
                root,
                root.findViewById(R.id.alerts_notifications_header),
                root.findViewById(R.id.tab_layout_alerts),
                root.findViewById(R.id.view_pager_alerts)
            )
        }
    }
}
