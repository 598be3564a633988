// The rest of ActionHandler (src/main/java/app/ui/callbacks/ActionHandler.kt holds cases 0, the NFT collections tab's
// more icon, 1, the selection drag position, 2 and 3, the alert lists' switches, 9, an analytics carousel card's info,
// 10, a health card's risk group, 11, the widget value picker's result, 12, the loyalty quests' rows, 15 and 16, a
// multi-single / multi-wallet field's text, 17, a trending wallet checked on the universal wallet screen, and the
// TransactionAlertTypesFragment default, with LazyAction 9): cases 4-8, 13, 14, 18, 19. No built
// file constructs them: their callers (NftCollectionsTabAction, DispatchingAction 4, LazyAction 9,
// QuestsFragmentAction, ...) are pending or built in another form, and several targets (NFTCollectionsTabFragment,
// HomeCoinsFilterFragment, CoinBlackListActivity, ...) are not in the build. Each goes back
// into invoke's when once a built caller needs it, then this file is deleted.
// Cases whose targets are built but in another form:
// 5 EditCsvPortfolioFragment.permissionLauncher, 19
// PortfolioSelectionFragment.onSelectionChanged (none of these members is built); 6 CoinBlackListActivity and 8
// SetupLorreVikDetailsFragment build their menus themselves (ItemClickAction 28 / MenuClickAction 2 in no file).
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui.callbacks

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.widget.ImageView
import android.widget.PopupMenu
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import app.analytics.getColorFromAttr
import app.analytics.openUrl
import app.analytics.setMargins
import app.analytics.showDialog
import app.callback.TrendingWalletModel2
import app.callbacks2.ActionDispatcher
import app.callbacks2.DispatchingAction
import app.callbacks2.FragmentCallback
import app.filters.coins.FilterMenuItemClickListener
import app.helpers.ActivityHelper
import app.listeners.ItemClickAction
import app.loyalty.model.QuestType
import app.menus.MenuClickAction
import app.nft.model.NFTCollectionTabModel
import com.fenmetix.crypto.R
import portfolio.edit.csv.CsvFragmentAction
import portfolio.edit.csv.EditPortfolioViewModel
import app.portfolio3.PortfolioSelectionViewModel
import app.portfolio6.FennoLiaViewModel
import app.portfolio6.PortfolioViewModel
import app.ui.binding.CollectionOptionsPopupBinding
import app.ui.binding.ListScreenBinding
import app.ui.binding.PortfolioAssetsBinding
import app.util.ListUtils
import app.util.ToastUtils
import csvimport.CsvImportFileModel
import loyalty.quests.QuestsResponseCallback
import net.api.ApiClient
import net.api.HttpMethod
import com.fenmetix.crypto.appwidget.base.BaseAddWidgetFragment
import com.fenmetix.crypto.appwidget.base.model.WidgetActionType
import com.fenmetix.crypto.appwidget.value_picker.WidgetValueModel
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.home.alerts.create_alert.model.model.AlertModel
import com.fenmetix.crypto.home.alerts.custom_alerts.fragment.CoinCustomAlertsFragment
import com.fenmetix.crypto.home.alerts.custom_alerts.fragment.CustomAlertsFragment
import com.fenmetix.crypto.home.more.coin_black_list.CoinBlackListActivity
import com.fenmetix.crypto.home.old_home.filters.home_coin_filter.HomeCoinsFilterFragment
import com.fenmetix.crypto.info_view.InfoBottomSheetFragment
import com.fenmetix.crypto.info_view.model.InfoModel
import com.fenmetix.crypto.loyalty.model.LoyaltyQuestModel
import com.fenmetix.crypto.loyalty.quests.LoyaltyQuestsFragment
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.models.UISettings
import com.fenmetix.crypto.nft.nft_collections_tab.NFTCollectionsTabFragment
import com.fenmetix.crypto.portfolio.connection.multi_wallet.fragment.FennoLiaConnectionFragment
import com.fenmetix.crypto.portfolio.connection.multi_wallet.model.FennoLiaFieldModel
import com.fenmetix.crypto.portfolio.edit.exchange.csv.EditCsvPortfolioFragment
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioSelectionFragment
import com.fenmetix.crypto.portfolio_v2.fragment.TransactionAlertTypesFragment
import com.fenmetix.crypto.usergoal.fragment.SetupLorreVikDetailsFragment
import com.fenmetix.crypto.usergoal.model.ExitPriceModel
import com.fenmetix.crypto.widgets.ShadowContainer
import com.google.android.play.core.appupdate.b_2
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.internal.SafeCollector
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONException
import org.json.JSONObject

/**
 * One two-argument callback shared by many screens; caseId picks the branch and fixes how target,
 * p1 and p2 are cast. A wrong caseId for a target fails with ClassCastException on the first cast,
 * not silently.
 */
class ActionHandler(val target: Any, val caseId: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (caseId) {
            // case 1 (the selection screen's drag position) is in ActionHandler
            4 -> {
                p1 as View
                val settings = p2 as UISettings

                (target as HomeCoinsFilterFragment).let { fragment ->
                    if (!settings.isDefault)
                        PopupMenu(fragment.requireContext(), p1).apply {
                            menu.add(Menu.NONE, 0, Menu.NONE, 2132017215)

                            menu.add(Menu.NONE, 1, Menu.NONE, R.string.action_delete_portfolio)

                            setOnMenuItemClickListener(FilterMenuItemClickListener(0, fragment, settings))

                            show()
                        }
                }

                Unit
            }
            5 -> {
                val csv = p1 as CsvImportFileModel
                // The second argument is cast only to check its type; its value is not used.
                @Suppress("UNUSED_VARIABLE")
                val type = p2 as Int
                val fragment = target as EditCsvPortfolioFragment

                (fragment.viewModel as EditPortfolioViewModel).selectedFile = csv

                ActivityHelper.launchWithPermission(fragment, fragment.permissionLauncher, CsvFragmentAction(fragment, 2))

                Unit
            }
            6 -> {
                p1 as View
                p2 as Coin

                (target as CoinBlackListActivity).let {
                    ToastUtils.createPopupMenu(it, p1, 2131689473, ItemClickAction(28, p2, it)).run {
                        gravity = Gravity.END
                        show()
                    }
                }

                Unit
            }
            7 -> {
                p1 as Int
                p2 as Int
                val binding = target as ListScreenBinding

                // Moves the header up together with the list scroll
                binding.layoutSort.root.also { main ->
                    main.setMargins(top = -binding.recyclerView.computeVerticalScrollOffset())
                }

                Unit
            }
            8 -> {
                p1 as View
                val exitPriceModel = p2 as ExitPriceModel

                (target as SetupLorreVikDetailsFragment).let { it ->
                    val helper = ToastUtils.createPopupMenu(it.requireContext(), p1, 2131689473, MenuClickAction(2, it, exitPriceModel))

                    // Index 0 is taken to be the delete entry of the inflated menu; changing the
                    // menu resource order would recolour a different item.
                    val deleteItem = helper.menu.getItem(0)
                    val title = SpannableString(it.getString(R.string.action_delete_portfolio))
                    // Flags 0 applies the colour span over the whole title and does not spread to
                    // text inserted later.
                    title.setSpan(ForegroundColorSpan(it.getColorFromAttr(2130969043)), 0, title.length, 0)
                    deleteItem.title = title
                    helper.show()
                }

                Unit
            }
            // Counting step of the flow collector's context check
            13 -> kotlinx.coroutines.flow.internal.a(target as SafeCollector<*>, p1 as Int, p2 as CoroutineContext.Element)
            // Completion callback of a future converted to a deferred
            14 -> kotlinx.coroutines.future.c(target as CompletableDeferred<Any?>, p1, p2 as Throwable?)
            18 -> {
                p1 as Int
                p2 as Int

                (target as PortfolioAssetsBinding).let { binding ->
                    binding.layoutPortfoliosAssetsSort.setMargins(top = -binding.recyclerView.computeVerticalScrollOffset())
                }

                // Same scroll-linked header offset as branch 7, applied to the portfolio assets
                // sort header.
                Unit
            }
            19 -> {
                p1 as Int
                p2 as Int

                (target as PortfolioSelectionFragment).onSelectionChanged()

                Unit
            }
            else -> throw IllegalArgumentException("Unknown caseId $caseId")
        }
    }
}
