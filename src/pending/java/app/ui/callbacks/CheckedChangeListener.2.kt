package app.ui.callbacks

// The rest of CheckedChangeListener: the kinds whose targets (screens, view models, holders of other jobs)
// are not in the build yet; kinds 0 (the NFT collection options popup's hide switch), 1 (the NFT collections tab's
// sorting sheet's hidden-collections switch), 3 (the insight chart's price toggle), 4 (the newer coin page's team
// updates switch, coin_details.news.CoinTeamUpdatesFragment), 5 (onboarding's interest sections), 6 (the trending
// wallet row's check box, which the built row, MultiTypeViewHolder2 kind 19, sets as R8's CheckedChangeAction(this, 6)),
// 7 (EarnProtocolDetailFragment's with-balance switch), 9 (EarnProtocolsFragment's hide-zero-balance switch), 10 (the
// goal info's more sheet's switch), 11 (the Portfolio page's more sheet's switch, PortfolioMoreActionBottomSheet) and
// the auto alerts page's switches (else) stand in CheckedChangeListener.kt.
// Each goes back into that file's when once its target compiles.
// The targets of kinds 2 and 12 (CydeRixBottomSheetFragment, ChartFullScreenActivity) are built, but as other copies:
// each sets its own switch listener, none constructs these kinds (no pending file does), and they lack
// the members the kinds read (viewModel.checkedState, onChartToggleChanged). Kind 8 is material Chip's internal listener.

import android.widget.CompoundButton
import app.alerts.NotificationToggleCallback
import app.analytics.AnalyticsTracker
import app.analytics.AppPreferences
import net.api.ApiClient
import app.notification.NotificationPermissionUtils
import app.purchase.DeeplinkType
import app.ui.binding.FragmentInsightChartBinding
import usergoal.LorreVikCallback
import appwidget.util.WidgetUtils
import com.fenmetix.crypto.R
import com.fenmetix.crypto.coin_details.chart_full_screen.ChartFullScreenActivity
import com.fenmetix.crypto.home.alerts.AutoAlertsFragment
import com.fenmetix.crypto.notification.NotificationPermissionActivity
import com.fenmetix.crypto.notification.NotificationPermissionType
import com.fenmetix.crypto.cyderix.CydeRixBottomSheetFragment
import com.google.android.material.chip.Chip
import jh.m_2
import jh.o_2

internal class CheckedChangeListener(
    private val target: Any,
    private val kind: Int,
) : CompoundButton.OnCheckedChangeListener {

    /**
     * The kind number chooses both the cast applied to target and the action. A target of the
     * wrong type for its kind throws ClassCastException.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (kind) {
            2 -> {
                val fragment = target as CydeRixBottomSheetFragment
                fragment.viewModel.checkedState.l(isChecked)
            }
            8 -> {
                (target as Chip).i?.onCheckedChanged(buttonView, isChecked)
            }
            12 -> {
                val activity = target as ChartFullScreenActivity
                activity.onChartToggleChanged()
            }
        }
    }
}
