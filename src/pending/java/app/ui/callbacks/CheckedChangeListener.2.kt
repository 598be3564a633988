package app.ui.callbacks

// The rest of CheckedChangeListener: the kinds whose targets (screens, view models, holders of other jobs)
// are not in the build yet; kinds 3 (the insight chart's price toggle), 5 (onboarding's interest sections) and the
// auto alerts page's switches (else) stand in CheckedChangeListener.kt; kind 1 (the NFT collections tab's sorting sheet's
// hidden-collections switch) joined it in nft_discover_ai s29, kind 0 (the NFT collection options popup's hide switch) in s30,
// kind 11 (the Portfolio page's more sheet's switch, PortfolioMoreActionBottomSheet) in portfolio_main s34,
// kind 4 (the newer coin page's team updates switch, coin_details.news.CoinTeamUpdatesFragment) in coin_details_charts s35.
// Each goes back into that file's when once its target compiles. Kind 9 (EarnProtocolsFragment's hide-zero-balance
// switch) joined it in sweep2 s41 (EarnProtocolsViewModel.refreshProtocols written).
// shared_ui s35: the targets of kinds 2, 4, 7, 9 and 12 (CydeRixBottomSheetFragment, CoinTeamUpdatesFragment,
// EarnProtocolDetailFragment, EarnProtocolsFragment, ChartFullScreenActivity) are built now, but as the first commit's
// other copies: each sets its own switch listener, none constructs these kinds (no first-commit file does), and they lack
// the members the kinds read (viewModel.checkedState, CoinTeamUpdatesFragment.viewModel, viewModel.hasPortfolio/refreshProtocol/lastKeyword,
// viewModel.refreshProtocols, onChartToggleChanged). Kind 6's row (MultiTypeViewHolder2's trending wallet) checks through its
// own onCheckChanged; kind 8 is material Chip's internal listener. pmain6 s46: kind 10 (the goal info's more sheet's switch) moved in.
// sui2 s43: kind 7 (EarnProtocolDetailFragment's with-balance switch) moved into CheckedChangeListener.kt.
// sui14 s52: kind 6 (the trending wallet row's check box) moved into CheckedChangeListener.kt; the built row
// (MultiTypeViewHolder2 kind 19) sets it as the first commit does (R8's CheckedChangeAction(this, 6)).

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
