package app.ui.callbacks

// The rest of CheckedChangeListener: the kinds whose targets (screens, view models, holders of other jobs)
// are not in the build yet; kind 3 (the insight chart's price toggle) stands in CheckedChangeListener.kt.
// Each goes back into that file's when once its target compiles.

import android.widget.CompoundButton
import app.alerts.NotificationToggleCallback
import app.analytics.AnalyticsTracker
import app.analytics.AppPreferences
import net.api.ApiClient
import app.market.items.SubscriptionCallback
import app.notification.NotificationPermissionUtils
import onboarding2.OnboardingViewModel
import app.purchase.DeeplinkType
import app.placeholder.MultiTypeViewHolder2
import app.ui.binding.FragmentInsightChartBinding
import usergoal.LorreVikCallback
import appwidget.util.WidgetUtils
import com.fenmetix.crypto.R
import com.fenmetix.crypto.coin_details.chart_full_screen.ChartFullScreenActivity
import com.fenmetix.crypto.coin_details.news.CoinTeamUpdatesFragment
import com.fenmetix.crypto.defi.earn.pool.EarnProtocolDetailFragment
import com.fenmetix.crypto.defi.earn.protocol.EarnProtocolsFragment
import com.fenmetix.crypto.home.alerts.AutoAlertsFragment
import com.fenmetix.crypto.home.wallet.trending_wallets.TrendingWalletModel
import com.fenmetix.crypto.nft.nft_collections_tab.NFTCollectionsTabSortingDialogFragment
import com.fenmetix.crypto.notification.NotificationPermissionActivity
import com.fenmetix.crypto.notification.NotificationPermissionType
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioMoreActionBottomSheet
import com.fenmetix.crypto.cyderix.CydeRixBottomSheetFragment
import com.fenmetix.crypto.usergoal.fragment.GoalInfoMoreBottomSheet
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
            0 -> {
                val popup = target as CollectionOptionsPopup
                popup.onCheckedChange.invoke(isChecked)
                val label = popup.binding.quaternaryView
                val labels = popup.listAdapter.listValue
                // The label text and selected state follow the new checked value so the label
                // stays in step with the toggle.
                label.text = if (isChecked) labels.getString(R.string.action_show) else labels.getString(R.string.lbl_hide)
                label.isSelected = isChecked
            }
            1 -> {
                val fragment = target as NFTCollectionsTabSortingDialogFragment
                AppPreferences.preferences.edit().putBoolean("KEY_NFT_TAB_COLLECTIONS_HIDDEN", isChecked).apply()
                fragment.onSettingsChanged?.invoke()
            }
            2 -> {
                val fragment = target as CydeRixBottomSheetFragment
                fragment.viewModel.checkedState.l(isChecked)
            }
            4 -> {
                val fragment = target as CoinTeamUpdatesFragment
                val viewModel = fragment.viewModel
                ApiClient.getInstance().updateTeamSubscription(
                    viewModel.getCoin().getIdentifier(),
                    isChecked,
                    SubscriptionCallback(viewModel, isChecked, 1)
                )
            }
            5 -> {
                val selection = target as OnboardingViewModel
                // Each section is keyed by its button's view id. The live value becomes true while
                // any section is selected.
                selection.selectedSections[buttonView.id] = isChecked
                selection.selectionLiveData.l(selection.selectedSections.values.any { it })
            }
            6 -> {
                val holder = target as MultiTypeViewHolder2<TrendingWalletModel>
                val wallet = holder.getItem()
                wallet.setChecked(isChecked)
                @Suppress("UNCHECKED_CAST")
                (holder.getListener() as Function2<TrendingWalletModel, Boolean, Unit>)
                    .invoke(wallet, isChecked)
            }
            7 -> {
                val fragment = target as EarnProtocolDetailFragment
                val viewModel = fragment.viewModel
                viewModel.hasPortfolio = isChecked
                viewModel.refreshProtocol(viewModel.lastKeyword)
            }
            8 -> {
                (target as Chip).i?.onCheckedChanged(buttonView, isChecked)
            }
            9 -> {
                val fragment = target as EarnProtocolsFragment
                val viewModel = fragment.viewModel
                viewModel.hideZeroBalance = isChecked
                viewModel.refreshProtocols(viewModel.searchKeyword)
            }
            10 -> {
                val sheet = target as GoalInfoMoreBottomSheet
                sheet.onCheckedChange?.invoke(isChecked)
            }
            11 -> {
                val sheet = target as PortfolioMoreActionBottomSheet
                sheet.onCheckedChange?.invoke(isChecked)
            }
            12 -> {
                val activity = target as ChartFullScreenActivity
                activity.onChartToggleChanged()
            }
            else -> {
                val fragment = target as AutoAlertsFragment
                // Turning an alert on while notifications are disabled reverts the switch and
                // opens the permission screen instead. The screen opens only while the fragment is
                // attached, and no setting is sent.
                if (isChecked && !NotificationPermissionUtils.areNotificationsEnabled(buttonView.context)) {
                    buttonView.isChecked = false
                    if (fragment.activity != null && fragment.isAdded) {
                        val intent =
                            NotificationPermissionActivity.createIntent(
                                buttonView.context,
                                NotificationPermissionType.ALERTS
                            )
                        fragment.startActivity(intent)
                    }
                    return
                }
                val apiClient = ApiClient.getInstance()
                when (buttonView.id) {
                    R.id.toggle_significant_market_moves -> {
                        fragment.updateSignificantMovesViews(isChecked)
                        // The server stores a "disabled" flag, so the checked state is sent
                        // negated. The callback gets the view and value so it can react to the
                        // result.
                        apiClient.updateNotificationSetting(
                            "significantChangeNotificationsDisabled",
                            !isChecked,
                            LorreVikCallback(fragment, buttonView, isChecked)
                        )
                    }
                    R.id.toggle_major_news -> {
                        apiClient.updateNotificationSetting(
                            "breakingNewsNotificationsDisabled",
                            !isChecked,
                            NotificationToggleCallback(buttonView, isChecked, 0)
                        )
                    }
                    R.id.toggle_loyalty -> {
                        apiClient.updateNotificationSetting(
                            "loyaltyNotificationsDisabled",
                            !isChecked,
                            NotificationToggleCallback(buttonView, isChecked, 1)
                        )
                    }
                    R.id.toggle_portfolio_balance -> {
                        AnalyticsTracker.trackAlertAction("portfolio_value_notifications", null, isChecked)
                        fragment.setPortfolioValueAlertsEnabled(isChecked)
                        fragment.updatePortfolioValueToggle(buttonView, isChecked)
                    }
                    R.id.toggle_social -> {
                        // A null coin id is passed here, unlike the per-coin subscription in kind
                        // 4.
                        apiClient.updateTeamSubscription(null, isChecked, NotificationToggleCallback(buttonView, isChecked, 2))
                    }
                    else -> {
                        // Any switch not matched above needs pro access. Without it the switch is
                        // reverted and a purchase source is recorded before returning.
                        if (!AppPreferences.hasProAccess()) {
                            buttonView.isChecked = false
                            WidgetUtils.setPurchaseSource(DeeplinkType.new_pair)
                            return
                        }
                        if (buttonView.id == R.id.toggle_significant_change_price) {
                            // This key is an "enabled" flag, so isChecked is sent as it is, not
                            // negated.
                            apiClient.updateNotificationSetting(
                                "isNewPairNotificationsEnabled",
                                isChecked,
                                NotificationToggleCallback(buttonView, isChecked, 3)
                            )
                        }
                    }
                }
            }
        }
    }
}
