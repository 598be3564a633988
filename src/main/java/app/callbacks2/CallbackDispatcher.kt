package app.callbacks2

import com.fenmetix.crypto.home.alerts.create_alert.model.model.AlertModel
import alerts.AlertViewHolder
import app.analytics.setCheckedSilently
import app.portfolio3.PortfolioSummaryViewModel
import com.fenmetix.crypto.appwidget.value_picker.WidgetValueModel
import com.fenmetix.crypto.appwidget.value_picker.WidgetValuePickerFragment
import android.app.Activity
import coin.exchange.ExchangePairsViewModel
import com.fenmetix.crypto.models_kt.ExchangePairs
import android.view.View
import app.portfolio.model.PortfoliosActionModel
import com.fenmetix.crypto.coin_details.coin_overview.CoinNotesTryDialogFragment
import com.fenmetix.crypto.home.news.sources.NewsSourcesActivity
import com.fenmetix.crypto.nft.nft_premium.NFTPremiumActivatedInfoBottomSheetFragment
import androidx.appcompat.widget.SwitchCompat
import app.placeholder.MultiTypeViewHolder2
import com.fenmetix.crypto.portfolio_v2.model.PortfolioAssetModel
import app.placeholder.MultiItemViewHolder
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionModel
import app.portfolio3.PortfolioSelectionViewModel
import app.portfolio3.PortfolioSearchViewModel
import app.portfolio3.SearchPortfoliosTask
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.ui.binding.ScreenLayoutBinding
import com.fenmetix.crypto.coin_details.insights.InsightsChartsActivity
import android.content.Intent
import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import app.analytics.openLinkFromFragment
import com.fenmetix.crypto.nft.model.NFTCollectionUrlModel
import com.fenmetix.crypto.nft.nft_collection_detail.NFTCollectionLinksBottomSheetFragment
import app.walletconnect.WalletConnectSessions
import com.fenmetix.crypto.portfolio.connection.wallet_connect.activity.WalletConnectAppKitActivity
import com.fenmetix.crypto.portfolio.connection.wallet_connect.modal.WalletConnectModalFragment

// The types whose targets are not in the build are in CallbackDispatcher.2.kt (pending).
/**
 * One callback object stands in for many lambdas; type picks the branch, and target and p must be
 * the receiver and argument types that branch casts to, or a ClassCastException is thrown.
 */
class CallbackDispatcher(val target:Any, val type:Int): Function1<Any?, Any?> {

    /**
     * Returns null only for type 2; every other branch, including early exits, yields Unit.
     */
    override operator fun invoke(p:Any?):Any?{
        when(type) {
            // The coin notes try dialog's close, the news sources list replaced,
            // the NFT premium info sheet's help link.
            0 -> {
                val model = p as View
                val target = target as CoinNotesTryDialogFragment
                // The dismiss callback runs before dismissal, while the fragment is still
                // attached.
                target.onDismiss?.invoke()
                target.dismiss()
            }
            6 -> {
                val list = p as List<Nothing>
                val target = target as NewsSourcesActivity
                (target.mAdapter.items as ArrayList<Nothing>).apply {
                    clear()
                    addAll(list)
                }
                // An empty filter shows the full new list before the views refresh.
                target.mAdapter.filter("")
                target.refreshViews()
            }
            7 -> {
                val model = p as View
                val target = target as NFTPremiumActivatedInfoBottomSheetFragment
                target.openLinkFromFragment("http://help.example/en/articles/7669009-premium-access-activation-for-eligible-communities")
            }
            // The pair picker's search text (ExchangePairsViewModel.searchQuery).
            5 -> {
                val search = p as String
                val target = target as ExchangePairsViewModel
                // Exchanges with no match are dropped by returning null from mapNotNull.
                val items = target.items.mapNotNull { exchange ->
                    val result = if (search.isEmpty() || exchange.exchange.contains(search, true) || exchange.exchangeName.contains(search, true)) {
                        ExchangePairs(
                            exchange = exchange.exchange,
                            exchangeName = exchange.exchangeName,
                            exchangeIconUrl = exchange.exchangeIconUrl,
                            pairs = exchange.pairs
                        )
                    } else {
                        // Otherwise only pairs whose target currency matches are kept; a null
                        // currency never matches.
                        val filteredPairs = exchange.pairs.mapNotNull { pair ->
                            if (pair.toCurrency?.contains(search, true) == true)
                                pair else null
                        }
                        // An exchange with no matching pair is left out entirely.
                        if (filteredPairs.isNotEmpty()) ExchangePairs(
                            exchange = exchange.exchange,
                            exchangeName = exchange.exchangeName,
                            exchangeIconUrl = exchange.exchangeIconUrl,
                            pairs = filteredPairs.toMutableList()
                        ) else null
                    }
                    result
                }
                target.buildPairItems(ArrayList(items))
            }
            // A receive address field's value tapped (its holder's listener,
            // the receive screen's PortfolioReceiveCallback, copies it).
            13 -> {
                val holder = p as View
                val holder2 = target as MultiTypeViewHolder2
                @Suppress("UNCHECKED_CAST")
                (holder2.listener as Function1<String?,Any>).invoke((holder2.boundItem as com.fenmetix.crypto.portfolio_v2.model.AdditionalFieldModel).value)
            }
            // An NFT collection's owner row tapped (its holder's
            // listener gets the owner's address).
            17 -> {
                val holder = target as MultiTypeViewHolder2
                (holder.listener as Function1<Any?, Any?>).invoke((holder.boundItem as app.nft.model.NFTOwnerModel).address)
            }
            // A link tapped in the NFT collection's links sheet.
            3 -> {
                val model = p as NFTCollectionUrlModel
                val target = target as NFTCollectionLinksBottomSheetFragment
                // The link name is lowercased so analytics values do not split by letter case.
                val name = model.name.lowercase()
                AnalyticsTracker.dispatchEvent(
                    "nft_collection_link_clicked",
                    true,
                    true,
                    false,
                    AnalyticsParam("link", name)
                )
                target.openLinkFromFragment(model.url)
            }
            // MultiTypeViewHolder2's taps: a portfolio coin row (8),
            // the hide-balances button (9), an NFT collection link row (16), a pair picker row (24).
            8 -> {
                val model = p as View
                val holder = target as MultiTypeViewHolder2
                (holder.listener as Function1<PortfolioAssetModel,Any>).invoke(holder.boundItem as PortfolioAssetModel)
            }
            9 -> {
                val model = p as View
                val holder = target as MultiTypeViewHolder2
                (holder.listener as Function0<*>?)?.invoke()
            }
            16 -> {
                val model = p as View
                val holder = target as MultiTypeViewHolder2
                (holder.listener as Function1<NFTCollectionUrlModel,Any>).invoke(holder.boundItem as NFTCollectionUrlModel)
            }
            // A portfolio action row's tap hands its action type to the listener.
            12 -> {
                val holder = p as View
                val holder2 = target as MultiTypeViewHolder2
                (holder2.listener as Function1<Any?,Any?>).invoke((holder2.boundItem as PortfoliosActionModel).actionType)
            }
            24 -> {
                val model = p as View
                val holder = target as MultiTypeViewHolder2
                (holder.listener as Function1<Any?,Any?>).invoke((holder.boundItem as app.privelia.PriveLiaListItem).pair)
            }
            // A coin holdings portfolio row tapped (its
            // holder's listener gets the portfolio's id).
            25 -> {
                val holder = target as MultiTypeViewHolder2
                (holder.listener as Function1<Any?, Any?>).invoke((holder.boundItem as app.holdings.HoldingsPortfolioModel).id)
            }
            // The profit/loss sheet's share button.
            26 -> {
                val target = target as com.fenmetix.crypto.coin_details.holdings.CoinHoldingsProfitLossInfoFragment
                // The dialog is dismissed before the listener runs, and the listener is skipped
                // when there is no info model.
                target.dismiss()
                target.profitLossInfo?.let { target.callback?.invoke(it) }
            }
            // A value tapped in the widget value picker. (The branch reads
            // pickerModel / onValuePicked(actionType, model) in the callers' names; the picker fragment
            // names them model / onAction(actionId, actionText).)
            1 -> {
                val model = p as WidgetValueModel
                val target = target as WidgetValuePickerFragment
                // Without an action type the listener is skipped, but the picker still closes.
                target.model?.actionType?.let {
                    target.onAction?.invoke(model.actionId, model.actionText)
                }
                target.dismiss()
            }
            // The WalletConnect page's button opens AppKit's modal
            4 -> {
                val target = target as WalletConnectModalFragment
                // The activity is only launched while the fragment is resumed and no session is
                // initialised, so a backgrounded or already connected modal does not start it.
                if (target.isResumed && !WalletConnectSessions.isInitialised) {
                    target.startActivity(Intent(target.requireContext(),WalletConnectAppKitActivity::class.java))
                }
            }
            // A portfolio card tapped (MultiItemViewHolder type 0) hands its portfolio
            // to the card's click listener (R8's holder.item is the holder's currentItem)
            10 -> {
                val holder = target as MultiItemViewHolder
                @Suppress("UNCHECKED_CAST")
                (holder.listener as Function1<PortfolioSelectionModel, Any>).invoke(holder.currentItem as PortfolioSelectionModel)
            }
            // from CallbackDispatcher.2.kt: the portfolio selection search row's sort icon
            11 -> {
                val holder = p as View
                val holder2 = target as app.placeholder.SortingViewHolder
                holder2.onSortSelected?.invoke()
            }
            14 -> {
                val holder = p as View
                val holder2 = target as MultiTypeViewHolder2
                ((holder2.binding as ScreenLayoutBinding).secondaryView as SwitchCompat).run {
                    // Tapping the row flips the switch, the same as tapping the switch itself.
                    isChecked = !isChecked
                }
            }
            20 -> {
                // An open order row's coin (the .2 file's kind 20 is R8's merged PortfolioCoinViewModel)
                val coinId = p as String
                (target as? app.portfolio3.OpenOrdersViewModel)?.coinIdLiveData?.value = coinId
            }
            21 -> {
                val coinId = p as String
                val viewModel = target as PortfolioSummaryViewModel
                viewModel.positionsLiveData.value = coinId
            }
            22 -> {
                val text = p as String
                val viewModel = target as PortfolioSelectionViewModel
                // An unchanged query returns early so the list is not filtered again.
                if (viewModel.searchQuery == text) return Unit
                viewModel.searchQuery = text
                viewModel.filterBySearch(text)
            }
            // from CallbackDispatcher.2.kt: a query typed in the portfolio search
            23 -> {
                val query = p as String
                val viewModel = target as PortfolioSearchViewModel
                // Any pending search is cancelled first so an older, slower result cannot
                // overwrite a newer query.
                viewModel.refreshJob?.cancel()
                //check if we can start search otherwise show default list.
                if (query.isBlank()) {
                    // A blank query restores the full portfolio list without launching a search.
                    viewModel.results.value = viewModel.portfolios
                    return Unit
                }

                // The job is kept so the next query can cancel it; errors go to the view model's
                // handler. (searchPortfolios: SearchPortfoliosTask)
                viewModel.refreshJob = viewModel.viewModelScope.launch(Dispatchers.Main + viewModel.exceptionHandler) {
                    SearchPortfoliosTask(viewModel, query)()
                }
            }
            28 -> {
                p as Unit
                val target = target as InsightsChartsActivity
                // Reports success to the caller before closing the activity.
                target.setResult(Activity.RESULT_OK)
                target.finish()
            }
            // The notification permission screen's texts (NotificationPermissionFragment sets them here)
            27 -> {
                val p = p as app.notification.NotificationPermissionModel?
                val target = target as com.fenmetix.crypto.notification.NotificationPermissionFragment
                // A null model leaves the title and description unchanged.
                p?.let { model ->
                    target.binding!!.titleView.text = target.getString(model.titleRes)
                    target.binding!!.descriptionView.text = target.getString(model.descriptionRes)
                }
            }
            // The alert row's switch (AlertViewHolder's kind 29).
            else -> {
                // Any unlisted type is treated as the alert switch toggle and receives the new
                // checked state.
                val isChecked = p as Boolean
                val holder = target as AlertViewHolder
                // Turning an alert on without notification permission reverts the switch without
                // firing its listener and opens the permission screen instead of enabling it.
                if (isChecked && !notification.NotificationPermissionUtils.areNotificationsEnabled(holder.context)) {
                    (holder.binding.titleView as SwitchCompat).setCheckedSilently(false)
                    holder.openNotificationScreen()
                } else {
                    // The listener takes a disabled flag, the inverse of the switch state.
                    holder.alertDisableListener(holder.boundItem as AlertModel, !isChecked)
                }
            }
        }
        return Unit
    }
}
