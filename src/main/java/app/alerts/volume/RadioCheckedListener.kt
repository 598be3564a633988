/*
 * Routes check changes from many radio groups to one of eleven handlers, chosen by the integer
 * given at construction rather than by the group that fired. Each handler turns the checked view
 * id into a value and then acts on the target. Depending on the handler, it posts a fragment
 * result, updates a view model, writes preferences, restarts the home screen, moves a pager or
 * forwards to another listener. Several of them send an analytics event first and dismiss their
 * dialog last. The listener keeps no state of its own; everything it changes lives in the target,
 * AppPreferences or the targets' view models.
 */
package app.alerts.volume

import android.widget.RadioGroup
import app.nft.NftSortingLambda
import app.nft.model.NFTAssetsSortType
import com.fenmetix.crypto.nft.model.NFTAssetsFilterType
import com.fenmetix.crypto.nft.nft_assets.NFTAssetsFragment
import com.fenmetix.crypto.nft.nft_assets.NFTAssetsSortingDialogFragment
import com.fenmetix.crypto.nft.nft_collections_tab.NFTCollectionsTabSortingDialogFragment
import com.fenmetix.crypto.nft.nft_collections_tab.NFTCollectionsTabValueByDialogFragment
import app.nft.model.NFTCollectionsSortType
import app.nft.model.NFTCollectionsValueBy
import nft.collection.NFTCollectionsSortingViewModel
import nft.collection.NFTCollectionsValueByViewModel
import java.util.Locale
import android.widget.RadioButton
import androidx.viewpager2.widget.ViewPager2
import com.fenmetix.crypto.usergoal.activity.SetUpUserGoalActivity


import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioSortFragment
import com.fenmetix.crypto.portfolio_v2.fragment.ProfitLossDialogFragment
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import app.di2.AnalyticsSource
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSortOrder
import com.fenmetix.crypto.util.widgets.SegmentedGroup
import android.os.Bundle
import com.fenmetix.crypto.home.alerts.create_alert.fragment.FrequencyTypeDialogFragment
import com.fenmetix.crypto.home.alerts.create_alert.model.model.AlertFrequencyType

import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import app.analytics.AppPreferences
import android.content.Context
import android.content.Intent
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.home.more.settings.SettingsFragment


/**
 * Radio group listener shared by several screens; [kind] selects which screen's handling runs on [target].
 */
class RadioCheckedListener(@JvmField val target: Any, @JvmField val kind: Int) :
    RadioGroup.OnCheckedChangeListener {
    /**
     * Dispatches on kind; each branch casts target to one concrete type, so a wrong pairing of
     * target and kind fails with a ClassCastException on the first check change.
     */
    // Kinds 9 (PortfolioSortFragment), 1 and 2 (the NFT assets filter and sorting sheet), 7 (SegmentedGroup), 0
    // (FrequencyTypeDialogFragment), 3 and 4 (the NFT collections tab's sheets), the last (ProfitLossDialogFragment),
    // 5 (SetUpUserGoalActivity's pager), 6 and 8 (the dark-mode
    // choice; compile-only: no layout holds the dark_mode_* buttons and nothing constructs them).
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        // Any kind outside 0 to 9 falls to the final branch, which treats the target as a
        // ProfitLossDialogFragment.
        when (kind) {
            0 -> { // FrequencyTypeDialogFragment
                val fragment = target as FrequencyTypeDialogFragment
                // Only the time button yields Time; any other id, including -1 when the group is
                // cleared, yields Persistent.
                val selectedFrequencyType =
                    if (checkedId == R.id.time_frequency_button) AlertFrequencyType.Time else AlertFrequencyType.Persistent
                // The result is set on the host activity's fragment manager, so a receiver must
                // listen on that same manager. The dialog is dismissed only after the result has
                // been handed over.
                fragment.requireActivity().supportFragmentManager.setFragmentResult(
                    "request_code_frequency_type",
                    Bundle().apply { putSerializable("extra_frequency_type", selectedFrequencyType) }
                )
                fragment.dismiss()
            }
            1 -> { // NFTAssetsFragment
                val fragment = target as NFTAssetsFragment
                val viewModel = fragment.viewModel
                // Only radioAll and radioLatestMinted are matched; every other id, -1 included,
                // selects Holdings.
                val filterType =
                    when (checkedId) {
                        R.id.radioAll -> NFTAssetsFilterType.All
                        R.id.radioLatestMinted -> NFTAssetsFilterType.Listed
                        else -> NFTAssetsFilterType.Holdings
                    }
                viewModel.filterType = filterType
                // The filter name is lowercased with Locale.ROOT, so the logged value does not
                // change with the device language.
                AnalyticsTracker.dispatchEvent(
                    "nft_collection_items_filter",
                    false,
                    true,
                    false,
                    AnalyticsParam("nft_collection_items_filter", filterType.name.lowercase(Locale.ROOT))
                )
                viewModel.refresh(true, true)
            }
            2 -> { // NFTAssetsSortingDialogFragment
                val fragment = target as NFTAssetsSortingDialogFragment
                // Unlike the filter branch, an unmatched id here throws, so a new sort button in
                // the layout needs its own entry.
                val sortType =
                    when (checkedId) {
                        R.id.list_price_low_to_high_button -> NFTAssetsSortType.ListPriceAsc
                        R.id.list_price_high_to_low_button -> NFTAssetsSortType.ListPriceDesc
                        R.id.rarity_low_to_high_button -> NFTAssetsSortType.RarityAsc
                        R.id.rarity_high_to_low_button -> NFTAssetsSortType.RarityDesc
                        R.id.sale_price_low_to_high_button -> NFTAssetsSortType.SalePriceAsc
                        R.id.sale_price_high_to_low_button -> NFTAssetsSortType.SalePriceDesc
                        else -> throw IllegalArgumentException("There is no handling for viewId: $checkedId")
                    }
                // the sheet's callback hands the order back and dismisses it (the
                // sorting view model is not in the build)
                NftSortingLambda(fragment, 1)(sortType)
            }
            3 -> { // NFTCollectionsTabSortingDialogFragment
                val fragment = target as NFTCollectionsTabSortingDialogFragment
                val viewModel = fragment.viewModel.value as NFTCollectionsSortingViewModel
                // Every button in this dialog's layout needs an entry; an unmapped id throws. (The buttons under the
                // ids the sheet's binding looks them up by.)
                val sortType =
                    when (checkedId) {
                        R.id.filterDateNewOld -> NFTCollectionsSortType.FloorPriceAsc
                        R.id.filterDateOldNew -> NFTCollectionsSortType.FloorPriceDesc
                        R.id.filterABValueNewOld -> NFTCollectionsSortType.LastPriceAsc
                        R.id.filterABValueOldNew -> NFTCollectionsSortType.LastPriceDesc
                        else -> throw IllegalArgumentException("There is no handling for viewId: $checkedId")
                    }
                // The choice goes to the view model's liveData and the sheet closes straight
                // after, so observers receive it from the view model rather than from the sheet.
                viewModel.liveData.postValue(sortType)
                fragment.dismiss()
            }
            4 -> { // NFTCollectionsTabValueByDialogFragment
                val fragment = target as NFTCollectionsTabValueByDialogFragment
                val viewModel = fragment.viewModel.value as NFTCollectionsValueByViewModel
                val valueBy =
                    when (checkedId) {
                        R.id.currentUsd -> NFTCollectionsValueBy.BestOffer
                        R.id.currentEth -> NFTCollectionsValueBy.FloorPrice
                        R.id.currentBtc -> NFTCollectionsValueBy.LastPrice
                        else -> throw IllegalArgumentException("There is no handling for viewId: $checkedId")
                    }
                // As in the sorting sheet, the value is handed to the view model before dismissal,
                // and an unmapped id throws before anything is posted.
                viewModel.liveData.postValue(valueBy)
                fragment.dismiss()
            }
            5 -> { // SetUpUserGoalActivity
                val activity = target as SetUpUserGoalActivity
                // The bodyView button selects page 0 and every other id selects page 1, so a third
                // button would also land on page 1.
                val navigationIndex =
                    if (checkedId == (activity.binding.bodyView as RadioButton).id) 0 else 1
                (activity.binding.rightView as ViewPager2).currentItem = navigationIndex
            }
            6 -> { // SettingsFragment
                val fragment = target as SettingsFragment
                // The when both stores the theme choice and yields the label logged below: light
                // gives white, dark gives black, anything else gives auto.
                val mode =
                    when (checkedId) {
                        R.id.dark_mode_light_button -> {
                            AppPreferences.setDarkMode(false)
                            AppPreferences.setAutoTheme(false)
                            "white"
                        }
                        R.id.dark_mode_dark_button -> {
                            AppPreferences.setDarkMode(true)
                            AppPreferences.setAutoTheme(false)
                            "black"
                        }
                        else -> {
                            // Auto only turns the auto flag on and leaves the stored dark-mode
                            // flag as it was.
                            AppPreferences.setAutoTheme(true)
                            "auto"
                        }
                    }
                AnalyticsTracker.dispatchEvent(
                    "bg_color_changed",
                    false,
                    true,
                    false,
                    AnalyticsParam("color", mode),
                    AnalyticsParam("source", AnalyticsSource.SETTINGS.source),
                )
                // CLEAR_TASK together with NEW_TASK removes the task's current activities and
                // starts HomeActivity anew, so every screen is rebuilt after the preference
                // change.
                val intent = Intent(fragment.requireContext(), HomeActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                fragment.startActivity(intent)
            }
            // Only the Context side of the target is used, so any Context can be passed with this
            // kind.
            8 -> { // Context
                val activity = target as Context
                val sharedPref = activity.getSharedPreferences(
                    "prefs.auth.hints", Context.MODE_PRIVATE
                )
                // A missing count reads as 0, so the first pass stores -1; each pass lowers the
                // stored count by one before the restart.
                val numberOfOpenings = sharedPref.getInt("app.open.count", 0)
                sharedPref.edit().putInt("app.open.count", numberOfOpenings - 1).apply()
                val intent = Intent(activity, HomeActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                // All three cases start the same intent; they differ only in which theme flags
                // they set first.
                if (checkedId == R.id.dark_mode_light_button) {
                    AppPreferences.setDarkMode(false)
                    AppPreferences.setAutoTheme(false)
                    activity.startActivity(intent)
                } else if (checkedId == R.id.dark_mode_dark_button) {
                    AppPreferences.setDarkMode(true)
                    AppPreferences.setAutoTheme(false)
                    activity.startActivity(intent)
                } else { // Auto mode
                    AppPreferences.setAutoTheme(true)
                    activity.startActivity(intent)
                }
            }
            7 -> { // SegmentedGroup
                val segmentedGroup = target as SegmentedGroup
                // Both drawables and checkedIndex are keyed by view id, not by position. The newly
                // checked button's transition and the previous one's are each reversed over 200
                // ms.
                segmentedGroup.drawables?.get(checkedId)?.reverseTransition(200)
                // -1 marks that nothing was checked before, so on the first change only the new
                // button's drawable is reversed.
                if (segmentedGroup.checkedIndex != -1) {
                    segmentedGroup.drawables?.get(segmentedGroup.checkedIndex)?.reverseTransition(200)
                }
                segmentedGroup.checkedIndex = checkedId
                // The group's own listener is called last, when checkedIndex already holds the new
                // id.
                segmentedGroup.checkedChangeListener?.onCheckedChanged(group, checkedId)
            }
            9 -> { // PortfolioSortFragment
                val fragment = target as PortfolioSortFragment
                // sort_default_checkbox and any unmatched id both give DEFAULT.
                val order = when (checkedId) {
                    R.id.sort_z_to_a_checkbox -> PortfolioSortOrder.Z_TO_A
                    R.id.sort_a_to_z_checkbox -> PortfolioSortOrder.A_TO_Z
                    R.id.sort_low_to_high_checkbox -> PortfolioSortOrder.LOW_TO_HIGH
                    R.id.sort_high_to_low_checkbox -> PortfolioSortOrder.HIGH_TO_LOW
                    R.id.sort_default_checkbox -> PortfolioSortOrder.DEFAULT
                    else -> PortfolioSortOrder.DEFAULT
                }
                // The event is sent on every change, even when the chosen order equals the stored
                // one.
                AnalyticsTracker.dispatchEvent(
                    "portfolio_sorted",
                    false,
                    true,
                    false,
                    AnalyticsParam("sorting_option", order.eventName)
                )
                // valueOf throws IllegalArgumentException if the stored string is not a constant
                // name. The callback runs only when the order differs from the stored one, so
                // picking A_TO_Z while A_TO_Z is stored just closes the sheet.
                if (order != PortfolioSortOrder.valueOf(AppPreferences.getPortfolioSortOrder())) {
                    // commit writes synchronously, so the new order is already stored when
                    // onOrderSelected runs.
                    AppPreferences.sharedPreferences.edit()
                        .putString("key_portfolio_selection_sort_order", order.name)
                        .commit()
                    fragment.onOrderSelected?.invoke(order)
                }
                fragment.dismiss()
            }
            else -> { // ProfitLossDialogFragment
                val fragment = target as ProfitLossDialogFragment
                // Any id other than the four listed stores h24, and the same key goes to both the
                // event and the preference.
                val key = when (checkedId) {
                    R.id.radio_profit_loss_all -> "all"
                    R.id.radio_profit_loss_ch -> "ch"
                    R.id.radio_profit_loss_ref_price -> "r"
                    R.id.radio_profit_loss_all_time -> "lt"
                    else -> "h24"
                }
                AnalyticsTracker.dispatchEvent(
                    "profit_loss_option_selected",
                    false,
                    true,
                    false,
                    AnalyticsParam("source", AnalyticsSource.PORTFOLIO.source),
                    AnalyticsParam("type", key)
                )
                // The preference name depends on the fragment's selectionType; every type other
                // than EXPLORER and SHARED_PORTFOLIO shares the chart key.
                val keyType =
                    when (fragment.selectionType) {
                        PortfolioSelectionType.EXPLORER -> "PREF_PROFIT_TYPE_EXPLORER"
                        PortfolioSelectionType.SHARED_PORTFOLIO -> "PREF_PROFIT_TYPE_SHARED_PORTFOLIO"
                        else -> "PREF_PROFIT_TYPE_CHART"
                    }
                AppPreferences.sharedPreferences.edit().putString(keyType, key).apply()
                fragment.dismiss()
            }
        }
    }
}
