/*
 * Serves many switches and check boxes across screens with one
 * CompoundButton.OnCheckedChangeListener, where the constructor's kind picks a branch and target
 * is cast to the type that branch expects. A mismatched kind and target therefore throws
 * ClassCastException at the first toggle, not at construction. Most branches first write the new
 * state somewhere (a callback, a preference, a view model, a list item) and then refresh a list,
 * chart or label. The switch branches of kind 4 and of the else branch instead send it to the
 * server through ApiClient, with a callback object for the reply. Any kind not matched falls to
 * the else branch, which treats target as AutoAlertsFragment and then dispatches again on the
 * button's view id.
 */
package app.ui.callbacks

import android.widget.CompoundButton
import app.alerts2.NotificationToggle as NotificationToggleCallback
import app.analytics.AnalyticsTracker
import app.analytics.AppPreferences
import app.callback.TrendingWalletModel
import app.placeholder.MultiTypeViewHolder2
import app.market.items.SubscriptionCallback
import com.fenmetix.crypto.coin_details.news.CoinTeamUpdatesFragment
import app.purchase.DeeplinkType
import app.ui.binding.FragmentInsightChartBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.alerts.AutoAlertsFragment
import com.fenmetix.crypto.usergoal.fragment.GoalInfoMoreBottomSheet
import com.fenmetix.crypto.defi.earn.protocol.EarnProtocolsFragment
import com.fenmetix.crypto.defi.earn.pool.EarnProtocolDetailFragment
import com.fenmetix.crypto.notification.NotificationPermissionActivity
import com.fenmetix.crypto.notification.NotificationPermissionType
import net.api.ApiClient
import net.api.updateNotificationSetting
import net.api.updateTeamSubscription
import notification.NotificationPermissionUtils
import onboarding2.OnboardingViewModel
import paywall.PurchaseSource
import usergoal.LorreVikCallback
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet

// The kinds whose targets are not in the build are in CheckedChangeListener.2.kt (pending).
internal class CheckedChangeListener(
    private val target: Any,
    private val kind: Int,
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (kind) {
            // The labels' listValue -> LabelProvider.stringResource.
            0 -> {
                // Kind 0 is the hide switch (tertiaryView) of CollectionOptionsPopup. The popup's
                // callback runs first, then the label beside it follows the switch: checked shows
                // R.string.action_show and is selected, unchecked shows R.string.lbl_hide and is
                // not selected.
                val popup = target as CollectionOptionsPopup
                popup.onCheckedChange.invoke(isChecked)
                val label = popup.binding.quaternaryView as androidx.appcompat.widget.AppCompatTextView
                val labels = popup.listAdapter.stringResource
                label.text = if (isChecked) labels.getString(R.string.action_show) else labels.getString(R.string.lbl_hide)
                label.isSelected = isChecked
            }
            1 -> {
                val fragment = target as com.fenmetix.crypto.nft.nft_collections_tab.NFTCollectionsTabSortingDialogFragment
                // The flag is written before onSettingsChanged runs, so the callback already reads
                // the new value; apply() writes to disk later, but the in-memory preferences hold
                // it at once.
                app.analytics.AppPreferences.preferences.edit().putBoolean("KEY_NFT_TAB_COLLECTIONS_HIDDEN", isChecked).apply()
                fragment.onSettingsChanged?.invoke()
            }
            3 -> {
                val binding = target as FragmentInsightChartBinding
                // With no chart data or zero data sets nothing changes. Otherwise only the last
                // data set is shown or hidden, e.g. with three sets index 2. The left axis follows
                // too, and both read checkShowPrice rather than isChecked.
                val dataSetCount = binding.lineChart.data?.dataSetCount ?: 0
                if (dataSetCount > 0) {
                    val dataSet = (binding.lineChart.data as LineData).getDataSetByIndex((binding.lineChart.data as LineData).dataSetCount - 1) as LineDataSet
                    dataSet.isVisible = binding.checkShowPrice.isChecked
                    binding.lineChart.axisLeft.isEnabled = binding.checkShowPrice.isChecked
                    binding.lineChart.invalidate()
                }
            }
            5 -> {
                val selection = target as OnboardingViewModel
                // Each section's state is keyed by the button's view id. The live value is true
                // while any section is checked, so checking and then unchecking the only section
                // posts true, then false.
                selection.selectedSections[buttonView.id] = isChecked
                selection.selectionLiveData.postValue(selection.selectedSections.values.any { it })
            }
            // A trending wallet row's check box (MultiTypeViewHolder2 kind 19): the wallet keeps its
            // state and the row's listener gets it.
            6 -> {
                val holder = target as MultiTypeViewHolder2
                // The item's checked field is set before the row's listener runs, so the listener
                // sees the model already updated.
                val wallet = holder.boundItem as TrendingWalletModel
                wallet.checked = isChecked
                @Suppress("UNCHECKED_CAST")
                (holder.listener as Function2<TrendingWalletModel, Boolean, Unit>)
                    .invoke(wallet, isChecked)
            }
            4 -> {
                val fragment = target as CoinTeamUpdatesFragment
                val viewModel = fragment.viewModel
                // Sends the coin's identifier and the new state; the reply is handled by
                // SubscriptionCallback, which gets the view model and the state.
                ApiClient.getInstance().updateTeamSubscription(
                    viewModel.coin.identifier,
                    isChecked,
                    SubscriptionCallback(viewModel, isChecked, 1)
                )
            }
            9 -> {
                val fragment = target as EarnProtocolsFragment
                val viewModel = fragment.viewModel
                // The filter flag is set before the reload so refreshProtocols uses it, and
                // passing searchKeyword keeps the current search applied.
                viewModel.hideZeroBalance = isChecked
                viewModel.refreshProtocols(viewModel.searchKeyword)
            }
            7 -> {
                val fragment = target as EarnProtocolDetailFragment
                val viewModel = fragment.viewModel
                // (hasPortfolio and refreshProtocol(lastKeyword): the built view model's
                // showOnlyWithBalance, and its refresh, whose answer keeps the typed searchQuery)
                viewModel.showOnlyWithBalance = isChecked
                viewModel.refreshProtocol()
            }
            10 -> {
                val sheet = target as GoalInfoMoreBottomSheet
                // With no callback set, toggling changes only the switch itself; kind 11 below
                // behaves the same way.
                sheet.onCheckedChange?.invoke(isChecked)
            }
            11 -> {
                val sheet = target as com.fenmetix.crypto.portfolio_v2.fragment.PortfolioMoreActionBottomSheet
                sheet.onCheckedChange?.invoke(isChecked)
            }
            else -> {
                val fragment = target as AutoAlertsFragment
                // Turning a switch on while system notifications are off reverts it and returns
                // before any server update. Setting isChecked to false fires this listener again
                // with false, which passes this guard and reaches the id dispatch below.
                if (isChecked && !NotificationPermissionUtils.areNotificationsEnabled(buttonView.context)) {
                    buttonView.isChecked = false
                    // The permission screen is started only while the fragment is attached to an
                    // activity, since startActivity on a detached fragment throws.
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
                // The server fields are "…Disabled" flags, so the inverse is sent: turning major
                // news on sends breakingNewsNotificationsDisabled = false. Only the new-pair
                // setting further down is sent as is.
                when (buttonView.id) {
                    R.id.toggle_significant_market_moves -> {
                        fragment.updateSignificantMovesViews(isChecked)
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
                        // Portfolio value alerts are tracked and applied on the fragment only; no
                        // request is sent from here.
                        AnalyticsTracker.trackAlertAction("portfolio_value_notifications", null, isChecked)
                        fragment.setPortfolioValueAlertsEnabled(isChecked)
                        fragment.updatePortfolioValueToggle(buttonView, isChecked)
                    }
                    R.id.toggle_social -> {
                        // Passes null where kind 4 passes a coin identifier.
                        apiClient.updateTeamSubscription(null, isChecked, NotificationToggleCallback(buttonView, isChecked, 2))
                    }
                    else -> {
                        // Any other id needs pro access. Without it the switch is reverted, the
                        // purchase source is recorded and nothing is sent.
                        if (!AppPreferences.hasProAccess()) {
                            buttonView.isChecked = false
                            PurchaseSource.setPurchaseSource(DeeplinkType.new_pair)
                            return
                        }
                        // Only this id sends a request; any other id with pro access leaves the
                        // toggle without effect here.
                        if (buttonView.id == R.id.toggle_significant_change_price) {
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
