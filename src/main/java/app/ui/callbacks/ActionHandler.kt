/*
 * Turns a UI event into an action on a target object. The constructor fixes a target and a caseId,
 * and each later invoke call passes two event arguments. invoke casts the target and both
 * arguments to the types that case expects, then builds a popup, updates view model state, calls
 * the API, shows a sheet or starts an activity, and returns Unit. A caseId that no branch lists
 * falls into the else branch, which expects a TransactionAlertTypesFragment target. A target or
 * argument of the wrong type fails with ClassCastException only when invoke runs, not at
 * construction.
 */
package app.ui.callbacks

import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.viewbinding.ViewBindings
import app.callbacks2.ActionDispatcher
import app.callbacks2.DispatchingAction
import app.callbacks2.FragmentCallback
import app.nft.model.NFTCollectionTabModel
import app.ui.binding.DashboardBinding2
import app.util.ListUtils
import com.fenmetix.crypto.R
import com.fenmetix.crypto.nft.nft_collections_tab.NFTCollectionsTabFragment
import com.fenmetix.crypto.widgets.ShadowContainer
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.loyalty.quests.LoyaltyQuestsFragment
import com.fenmetix.crypto.models_kt.LoyaltyQuest as LoyaltyQuestModel
import com.fenmetix.crypto.models_kt.LoyaltyQuest.QuestType
import loyalty.quests.QuestsResponseCallback
import net.api.ApiClient
import net.api.HttpMethod
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONException
import org.json.JSONObject
import com.fenmetix.crypto.home.alerts.create_alert.model.model.AlertModel
import com.fenmetix.crypto.home.alerts.custom_alerts.fragment.CoinCustomAlertsFragment
import com.fenmetix.crypto.home.alerts.custom_alerts.fragment.CustomAlertsFragment
import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import app.callback.TrendingWalletModel as TrendingWalletModel2
import app.portfolio6.PortfolioViewModel
import app.portfolio6.FennoLiaViewModel
import app.analytics.showDialog
import android.os.Bundle
import com.fenmetix.crypto.info_view.InfoBottomSheetFragment
import com.fenmetix.crypto.info_view.model.InfoModel
import com.fenmetix.crypto.portfolio_analytics.components.fragment.CarouselContainerFragment
import app.portfolio.analytics.AnalyticsType
import app.purchase.DeeplinkType
import appwidget.util.WidgetUtils
import com.fenmetix.crypto.portfolio_analytics.components.fragment.GaugeListDetailsFragment
import com.fenmetix.crypto.portfolio_analytics.components.fragment.VerticalParentListFragment
import com.fenmetix.crypto.portfolio_analytics.models.model.GaugeListItemModel
import com.fenmetix.crypto.portfolio_analytics.models.model.PortfolioAnalyticsModel
import com.fenmetix.crypto.portfolio.connection.multi_wallet.fragment.FennoLiaConnectionFragment
import com.fenmetix.crypto.portfolio.connection.multi_wallet.model.FennoLiaFieldModel
import com.fenmetix.crypto.portfolio.connection.multi_wallet.fragment.MultiSingleElriBexFragment
import androidx.lifecycle.viewModelScope
import app.portfolio3.FetchExceptionHandler
import app.portfolio3.SetAlertEnabled
import com.fenmetix.crypto.notification.NotificationPermissionActivity
import com.fenmetix.crypto.notification.NotificationPermissionType
import com.fenmetix.crypto.portfolio_v2.fragment.TransactionAlertTypesFragment
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import notification.NotificationPermissionUtils
import com.fenmetix.crypto.appwidget.base.BaseAddWidgetFragment
import com.fenmetix.crypto.appwidget.base.model.WidgetActionType
import com.fenmetix.crypto.appwidget.value_picker.WidgetValueModel

// The default (the transaction alert types sheet's switch, made by LazyAction kind 9) is built.
// The other cases (4-8, 13, 14, 18, 19) wait in ActionHandler.2.kt (src/pending):
// no built file constructs them (their callers are pending or built in another form) and several of
// their targets are not in the build. Each goes back into invoke's when once a built caller needs it.

class ActionHandler(val target: Any, val caseId: Int) : Function2<Any?, Any?, Any?> {
    /**
     * Every branch returns Unit or throws, so callers can ignore the result; the meaning and types
     * of p1 and p2 depend only on caseId.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // No range check is made on caseId: any unlisted value, negative ones included, reaches
        // the else branch and its TransactionAlertTypesFragment cast.
        return when (caseId) {
            // b_2.r -> ViewBindings.findChildViewById; CollectionOptionsPopupBinding ->
            // DashboardBinding2 (type 7); the layout number 2131558945 (aapt gives it to appcompat's
            // support_simple_spinner_dropdown_item here) -> R.layout.popup_nft_collection_options; the popup kept in
            // the fragment's popup (R8 put it in binding); viewModel.selectedItems -> loadedItems.
            0 -> {
                // Case 0 receives the tapped collection item and the ImageView that anchors the
                // options popup.
                val item = p1 as NFTCollectionTabModel
                val view = p2 as ImageView
                val fragment = target as NFTCollectionsTabFragment

                // The layout is inflated with no parent and without attaching, so the popup owns a
                // standalone view tree.
                val popupView = LayoutInflater.from(fragment.context).inflate(R.layout.popup_nft_collection_options, null, false)
                // missingId always holds the id of the lookup about to run, so if a lookup fails
                // the exception names that first absent view; for example, when
                // iv_nft_options_share is missing, missingId still holds that id when control
                // falls through to the throw.
                var missingId = R.id.iv_nft_options_alert
                // Each lookup runs only if every earlier one succeeded, so the nesting depth
                // matches the six views the binding needs.
                val ivFirst = ViewBindings.findChildViewById<AppCompatImageView>(popupView, R.id.iv_nft_options_alert)
                if (ivFirst != null) {
                    missingId = R.id.iv_nft_options_share
                    val ivSecond = ViewBindings.findChildViewById<AppCompatImageView>(popupView, R.id.iv_nft_options_share)
                    if (ivSecond != null) {
                        missingId = R.id.switch_nft_options_hide
                        val switchView = ViewBindings.findChildViewById<SwitchCompat>(popupView, R.id.switch_nft_options_hide)
                        if (switchView != null) {
                            missingId = R.id.tv_nft_options_alert
                            val tvFirst = ViewBindings.findChildViewById<AppCompatTextView>(popupView, R.id.tv_nft_options_alert)
                            if (tvFirst != null) {
                                missingId = R.id.tv_nft_options_hide
                                val tvSecond = ViewBindings.findChildViewById<AppCompatTextView>(popupView, R.id.tv_nft_options_hide)
                                if (tvSecond != null) {
                                    missingId = R.id.tv_nft_options_share
                                    val tvThird = ViewBindings.findChildViewById<AppCompatTextView>(popupView, R.id.tv_nft_options_share)
                                    if (tvThird != null) {
                                        // The popup root must be a ShadowContainer, or this cast
                                        // throws before the popup is built.
                                        val popupBinding = DashboardBinding2(
                                            popupView as ShadowContainer,
                                            ivFirst,
                                            ivSecond,
                                            switchView,
                                            tvFirst,
                                            tvSecond,
                                            tvThird,
                                            7
                                        )
                                        // The popup receives three callbacks: two bound to the
                                        // fragment and item, and one bound to the anchor view. The
                                        // numbers passed select behaviour inside those callback
                                        // classes.
                                        val primaryAction = ActionDispatcher(2, fragment, item)
                                        val secondaryAction = FragmentCallback(13, fragment, item)
                                        val viewAction = DispatchingAction(view, 12)
                                        // This is true only when loadedItems is non-null and has
                                        // at least one element.
                                        val hasSelection = !ListUtils.isNullOrEmpty(fragment.viewModel.loadedItems)

                                        // The popup is stored on the fragment so that the fragment
                                        // keeps the reference after this call returns.
                                        fragment.popup = CollectionOptionsPopup(
                                            view,
                                            popupBinding,
                                            item,
                                            primaryAction,
                                            secondaryAction,
                                            viewAction,
                                            hasSelection
                                        )

                                        // This exit is reached only when all six views were found.
                                        return Unit
                                    }
                                }
                            }
                        }
                    }
                }

                // This is reached when any lookup returned null. getResourceName gives the full
                // package:type/name form of the missing id.
                throw NullPointerException("Missing required view with ID: ${popupView.resources.getResourceName(missingId)}")
            }
            // case 1: the dragged selection row's position (PortfolioSelectionDragCallback)
            1 -> {
                // Case 1 receives the x and y coordinates as Floats; boxed values of another
                // numeric type would fail this cast.
                val x = p1 as Float
                val y = p2 as Float
                val viewModel = target as app.portfolio3.PortfolioSelectionViewModel

                // The new pair replaces whatever position was held before.
                viewModel.touchPositionData.setValue(Pair(x, y))

                Unit
            }
            // Cases 2 and 3 differ only in the fragment type. Both pass the alert's id and the
            // switch's new checked state.
            2 -> {
                val fragment = target as CoinCustomAlertsFragment

                fragment.setAlertEnabled((p1 as AlertModel).id, p2 as Boolean)

                Unit
            }
            3 -> {
                val fragment = target as CustomAlertsFragment

                fragment.setAlertEnabled((p1 as AlertModel).id, p2 as Boolean)

                Unit
            }
            // A carousel card's info icon (AnalyticsCallback 0); the card's view model keeps the screen type
            // as selectedSortType.
            9 -> {
                // This bare cast smart-casts p1, so it can go straight into putParcelable below.
                p1 as InfoModel
                val key = p2 as String

                (target as CarouselContainerFragment).let { fragment ->
                    InfoBottomSheetFragment().apply {
                        // The model reaches the sheet only through its arguments Bundle, under the
                        // key info_model.
                        arguments = Bundle().apply {
                            putParcelable("info_model", p1)
                        }
                    }.showDialog(fragment.childFragmentManager)

                    // The analytics screen label is the lowercase name of the view model's
                    // selectedSortType enum constant, sent with the key from p2.
                    AnalyticsTracker.sendInfoClicked(fragment.viewModel.selectedSortType.name.lowercase(), key)
                }

                Unit
            }
            // The gauge card click of VerticalParentListFragment (providers.AdapterProvider wires it); the
            // view model's screenType is its selectionType.
            10 -> {
                // Case 10 receives the clicked tab key and a flag that chooses between the
                // deeplink path and the dialog path.
                val key = p1 as String
                val analyticsOnClick = p2 as Boolean

                (target as VerticalParentListFragment).let { fragment ->
                    if (analyticsOnClick)
                        // When the flag is set, only the health deeplink fires; no analytics event
                        // is sent and no dialog is shown.
                        WidgetUtils.handleDeeplink(DeeplinkType.health)
                    else {
                        (fragment.viewModel.analyticsModel?.data?.find { data ->
                            (data as PortfolioAnalyticsModel<*>).type == AnalyticsType.GAUGE_LIST
                        } as PortfolioAnalyticsModel<*>?)?.run {
                            // This block runs only if analyticsModel and its data are non-null and
                            // some entry has type GAUGE_LIST; otherwise the click does nothing.
                            AnalyticsTracker.sendGaugeListClicked(
                                fragment.viewModel.selectionType.name.lowercase(),
                                fragment.viewModel.analyticsModel?.name
                            )

                            // If no tab matches the key, indexOfFirst gives -1 and the selection
                            // falls back to 0. For example, key "x" with tabs "a","b" opens tab 0.
                            val tabIndex = data.indexOfFirst { tab -> (tab as GaugeListItemModel).tab == key }
                            val selectedTab = if (tabIndex >= 0) tabIndex else 0

                            // Here, this is the matched GAUGE_LIST model, so the dialog receives
                            // its whole tab list along with the chosen index.
                            GaugeListDetailsFragment(selectedTab, this).showDialog(fragment.childFragmentManager)
                        }
                    }
                }

                Unit
            }
            12 -> {
                // Case 12 receives the tapped quest and its row view.
                p1 as LoyaltyQuestModel
                p2 as View

                (target as LoyaltyQuestsFragment).let {
                    when {
                        // A quest with a null or empty link does nothing, whatever its type.
                        p1.link.isNullOrEmpty() -> Unit
                        p1.type == QuestType.SOCIAL.text -> {
                            // Social quests disable the tapped view before the request is sent;
                            // nothing in this branch enables it again.
                            p2.isEnabled = false

                            val viewModel = it.viewModel.value
                            val questId = p1.id
                            val apiClient = ApiClient.instance
                            // The API response goes to QuestsResponseCallback with the fragment's
                            // current view model.
                            val callback = QuestsResponseCallback(viewModel, 0)
                            val url = "${ApiClient.BASE_URL}v2/loyalty/quests"
                            val json = JSONObject()
                            // If put throws, the exception is only printed, and the request still
                            // goes out with an empty JSON object.
                            try {
                                json.put("questId", questId)
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                            val body = json.toString().toRequestBody(ApiClient.JSON)
                            // The POST is fire-and-forget here: the link opens right away, without
                            // waiting for the response.
                            apiClient.request(url, HttpMethod.POST, ApiClient.getHeaders(), body, callback)

                            it.openUrl(p1.link)
                        }
                        else -> {
                            // Non-social quests hand the link to HomeActivity as intent data.
                            // CLEAR_TOP brings an existing HomeActivity forward and finishes the
                            // activities above it.
                            it.startActivity(Intent(it.context, HomeActivity::class.java).apply {
                                Uri.parse(p1.link)?.let { data = it }
                                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                            })
                        }
                    }
                }

                Unit
            }
            15 -> {
                // Cases 15 and 16 differ only in the fragment type. Both forward the field model
                // and its typed text to the view model's lookupAddress.
                val fragment = target as MultiSingleElriBexFragment

                fragment.viewModel.lookupAddress(p1 as FennoLiaFieldModel, p2 as String)

                Unit
            }
            16 -> {
                val fragment = target as FennoLiaConnectionFragment

                fragment.viewModel.lookupAddress(p1 as FennoLiaFieldModel, p2 as String)

                Unit
            }
            17 -> {
                // Case 17 receives a trending wallet and its new checked state.
                val model = p1 as TrendingWalletModel2
                val isActive = p2 as Boolean

                (target as PortfolioViewModel).let {
                    // The analytics event carries the wallet address and "check" or "uncheck",
                    // depending on the new state.
                    AnalyticsTracker.dispatchEvent("trending_address_check", false, true, false, AnalyticsParam("wallet", model.address), AnalyticsParam("action", if (isActive) "check" else "uncheck"))

                    // Wallets are matched by address, and only the first match is updated; if none
                    // matches, the list is left as it is.
                    it.walletList.find { trending -> trending.address == model.address }?.run {
                        this.checked = isActive
                    }

                    // Observers are notified even when no wallet matched.
                    it.walletsUpdated.postValue(Unit)
                }

                Unit
            }
            // A value picked in the widget value picker (BaseAddWidgetFragment's picker)
            11 -> {
                // Case 11 passes the picker's action type and the chosen value to the widget view
                // model unchanged.
                val actionType = p1 as WidgetActionType
                val valueModel = p2 as WidgetValueModel

                (target as BaseAddWidgetFragment<*>).viewModel.handleAction(actionType, valueModel)

                Unit
            }
            // the other cases wait in ActionHandler.2.kt; the default is the transaction alert types sheet's switch
            else -> {
                // In the default branch, p1 is the alert type key and p2 is the switch's requested
                // state.
                val key = p1 as String
                val enableValue = p2 as Boolean

                (target as TransactionAlertTypesFragment).let { fragment ->
                    if (enableValue && !NotificationPermissionUtils.areNotificationsEnabled(fragment.requireActivity())) {
                        // The requested change is stored on the view model before the permission
                        // activity starts, and no alert update is launched on this path.
                        fragment.viewModel.savePendingChange(key, enableValue)

                        fragment.startActivity(NotificationPermissionActivity.createPermissionIntent(fragment.requireContext(),
                            NotificationPermissionType.ALERTS))
                    } else fragment.viewModel.apply {
                        // An analytics event records the key with "on" or "off".
                        AnalyticsTracker.dispatchEvent("alert_types_with_values", false, true, false, AnalyticsParam(key, if (enableValue) "on" else "off"))

                        // The update runs on the main dispatcher inside the view model scope, so
                        // it is cancelled with the view model; failures go to the FetchExceptionHandler
                        // handler, which gets the key and value.
                        viewModelScope.launch(Dispatchers.Main + FetchExceptionHandler(CoroutineExceptionHandler.Key, this, key, enableValue)) {
                            // SetAlertEnabled is constructed with the view model, key and value,
                            // and then invoked at once inside the coroutine.
                            SetAlertEnabled(this@apply, key, enableValue)()
                        }
                    }
                }

                Unit
            }
        }
    }
}
