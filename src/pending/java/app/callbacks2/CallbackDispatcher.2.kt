package app.callbacks2

// The rest of CallbackDispatcher: the types whose targets (screens, dialogs, view models of other jobs)
// are not in the build yet; types 0 (the coin notes try dialog's close), 6 (the news sources list replaced), 7 (the NFT premium info sheet's help link), 1 (a widget value picked), 5 (the pair picker's search), 13 (a receive address field's value tapped), 3 (an NFT collection link tapped in its links sheet), 17 (an NFT collection owner row tapped), 4 (the WalletConnect page opening AppKit), 10 (a portfolio card tapped), 14 (a switch row tapped), 22 (the portfolio selection search), 23 (the portfolio search), 27 (the notification permission's model) and 28 (the
// insight charts screen closing) stand in CallbackDispatcher.kt; so do 8, 9, 12, 16 and 24 (MultiTypeViewHolder2's portfolio coin row, hide-balances
// button, portfolio action row, whose item is its boundItem, NFT link row and pair row).
// Each goes back into that file's when once its target compiles.

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import app.analytics.openLinkFromFragment
import app.analytics.setCheckedSilently
import app.news.ScrollDispatcher
import app.ui.binding.NotificationPermissionBinding
import app.ui.binding.ScreenLayoutBinding
import app.portfolio3.PortfolioSelectionViewModel
import app.portfolio3.PortfolioSummaryViewModel
import app.portfolio3.PortfolioViewModel2
import app.cache.RealmUtils
import app.holdings.HoldingsPortfolioModel
import app.privelia.PriveLiaListItemModel
import app.nft.holder.NftCollectionHolder
import app.notification.NotificationPermissionModel
import app.notification.NotificationPermissionUtils
import app.walletconnect.WalletConnectSessions
import alerts.AlertViewHolder
import alerts.custom_alert_action.CustomAlertActionPresenter
import com.fenmetix.crypto.coin_details.holdings.CoinHoldingsProfitLossInfoFragment
import com.fenmetix.crypto.coin_details.insights.InsightsChartsActivity
import com.fenmetix.crypto.home.alerts.create_alert.model.model.AlertConditionType
import com.fenmetix.crypto.home.alerts.create_alert.model.model.AlertFrequencyType
import com.fenmetix.crypto.home.alerts.create_alert.model.model.AlertModel
import com.fenmetix.crypto.home.alerts.create_alert.model.model.AlertType
import com.fenmetix.crypto.home.alerts.create_alert.model.model.CreateOrEditAlertModel
import com.fenmetix.crypto.home.alerts.custom_alert_action.model.CustomAlertActionModel
import com.fenmetix.crypto.home.news.NewsFragment
import com.fenmetix.crypto.models.PriveLia
import com.fenmetix.crypto.nft.model.NFTCollectionUrlModel
import com.fenmetix.crypto.notification.NotificationPermissionFragment
import com.fenmetix.crypto.portfolio_v2.model.AdditionalFieldModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioAssetModel
import io.realm.Realm
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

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
            2 -> {
                val list = p as List<Nothing>
                val target = (target as ScrollDispatcher).target as NewsFragment
                // A page shorter than 15 items is taken as the last one, which also hides the
                // loading footer; an empty page counts as last.
                val hasNoItems = list.size < 15
                target.isLastPage = hasNoItems
                target.adapter.apply {
                    // The size is read before appending so the insert notification covers exactly
                    // the new range, e.g. 30 existing plus 15 new notifies positions 30 to 44.
                    val itemsCount = items.size
                    hideFooter = hasNoItems
                    items.addAll(itemsCount, list)
                    notifyItemRangeInserted(itemsCount, list.size)
                }
                return null
            }
            // type 10 (a portfolio card tapped) stands in CallbackDispatcher.kt
            15 -> {
                val type = p as CustomAlertActionModel
                val presenter = target as CustomAlertActionPresenter
                val coin = presenter.coin
                // A direct pair is looked up only for price-limit alerts with a known coin; other
                // types leave the pair fields null.
                val directSendPair = if (type.type == AlertType.PriceLimit && coin != null) {
                    RealmUtils.findByIdentifier(PriveLia::class.java, coin.identifier)
                } else {
                    null
                }?.let { found -> Realm.getDefaultInstance().use { realm -> realm.copyFromRealm(found) } }

                // New alerts start enabled, in create mode, with a More condition and Time
                // frequency.
                presenter.resultLiveData.value = CreateOrEditAlertModel(
                    coinSymbol = directSendPair?.toCurrency,
                    logo = directSendPair?.toCurrencyIconUrl,
                    exchange = directSendPair?.exchange,
                    rate = directSendPair?.price,
                    conditionType = AlertConditionType.More,
                    frequencyType = AlertFrequencyType.Time,
                    type = type.type,
                    coin = coin,
                    alertTypeTitle = presenter.mapper.labels.alertTypeLabel(type.type),
                    isEnabled = true,
                    isEditMode = false
                )
            }
            18 -> {
                val model = p as Bitmap
                val holder = target as NftCollectionHolder
                holder.binding.run {
                    (subtitle as AppCompatImageView).setImageBitmap(model)
                    (badge as AppCompatImageView).setImageBitmap(model)
                }
            }
            19 -> {
                val model = p as PortfolioAssetModel
                val viewModel = target as PortfolioViewModel2
                viewModel.chartLiveData.value = viewModel.converter.toCoin(model.coinModel)
            }
            // type 20 (an open order row's coin) stands in CallbackDispatcher.kt
            // types 25 and 26 (the coin holdings' portfolio row and share) stand in CallbackDispatcher.kt
            // type 27 (the notification permission screen's texts) stands in CallbackDispatcher.kt
        }
        return Unit
    }
}
