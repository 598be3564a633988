package app.ui.callbacks2

import app.wallet.connection.WalletConnectConnectSignViewModel
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import com.valtatix.appkit.client.Modal
import androidx.lifecycle.viewModelScope
import android.content.Intent
import androidx.appcompat.widget.AppCompatEditText
import app.analytics.toggleKeyboard
import app.billing.BillingManager
import app.coroutine.ConnectWalletViewModel
import app.placeholder.MultiTypeViewHolder2
import app.purchase.DeeplinkType
import app.ui.binding.ScreenLayoutBinding
import app.viewholder.TransferOptionsViewModel
import com.fenmetix.crypto.usergoal.fragment.LorreVikBadgeHintFragment
import com.fenmetix.crypto.usergoal.model.LorreVikItemModel
import com.fenmetix.crypto.models_kt.TransferOptions
import com.fenmetix.crypto.portfolio.transfer.transfer_options.TransferOptionsActivity
import com.fenmetix.crypto.portfolio.transfer_options.SelectExchangeForTransferActivity
import com.fenmetix.crypto.ads.FullScreenAdActivity
import navigation.Paywall
import portfolio.analytics.PortfolioFilterViewModel
import portfolio.analytics.PortfolioOverviewViewModel
import app.portfolio.mapping.MultiConverter
import com.fenmetix.crypto.portfolio_v2.model.PortfolioAssetModel
import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import app.callbacks3.GaugeItemViewHolder
import com.fenmetix.crypto.portfolio_analytics.models.model.GaugeListItemModel

// The R8-merged lambda hub's cases: the transfer options (8, a picked option; 9, the
// exchange picker's search); R8's UnaryFunction is kotlin's Function1 and UnitValue is Unit. Cases 4 (the
// exit strategy's hint closes), 7 (a wallet token signs in), 13 (the small-balances field) and 14 (an exit strategy
// row; the exit-strategy setup's coin row runs it, R8's StrategyClickAction); 10 (the full-screen ad's close) and 22
// (PortfolioFilterViewModel's filterMapper); 23 (a gauge list sheet's asset row: the coin to open); 21 (the WalletConnect
// sign screen's AppKit events); 2 (the gas options sheet's prices); 19 (a gauge list card's tab). Its other cases wait
// in LambdaDispatcher.2.kt (src/pending).

// Shared one-argument callback; caseIndex selects which handler runs against receiver.
class LambdaDispatcher(@JvmField val receiver: Any?, @JvmField val caseIndex: Int) : (Any?) -> Any? {
    /**
     * Returns Unit for every case except 25, 26, 27 and the type-projection fallback (those wait
     * in LambdaDispatcher.2.kt), which return what their calls give back. A receiver or p1 of the wrong type for
     * the selected case throws ClassCastException, so each caseIndex must be paired with exactly
     * one receiver type.
     */
    override fun invoke(p1: Any?): Any? {
        val unit = Unit
        return when (caseIndex) {
            // The gas options sheet's polled prices. GasOptionsBinding ->
            // FragmentDialogGasOptionsBinding, the sheet's; standard/fast/instantGasView -> gasPriceSlow/Average/High (the
            // sheet preselects them by these keys).
            2 -> {
                val fragment = receiver as com.fenmetix.crypto.defi.gas_options.GasOptionsBottomSheetFragment
                val gasPrices = p1 as com.fenmetix.crypto.models_kt.GasPrices
                val settings = com.fenmetix.crypto.models.UserSettings.get()
                // The !! throws if the binding is null, for example when gas prices arrive after
                // the view is destroyed.
                val binding = fragment.binding!!
                binding.gasPriceSlow.bind(gasPrices.standard, fragment.viewModel.currencySymbol, settings)
                binding.gasPriceAverage.bind(gasPrices.fast, fragment.viewModel.currencySymbol, settings)
                binding.gasPriceHigh.bind(gasPrices.instant, fragment.viewModel.currencySymbol, settings)
                unit
            }
            4 -> {
                val hintFragmentVar = receiver as LorreVikBadgeHintFragment
                hintFragmentVar.dismiss()
                unit
            }
            7 -> {
                val connectWalletViewModel = receiver as ConnectWalletViewModel
                val tokenId = p1 as String
                // The token travels under the "tokenId" key as the only entry in the auth map.
                val params = java.util.HashMap<String, String>()
                params.put("tokenId", tokenId)
                connectWalletViewModel.loginWithAuthMap(params)
                unit
            }
            8 -> {
                val hintFragmentVar = receiver as TransferOptionsActivity
                val transferOption = p1 as TransferOptions
                val coinId = transferOption.id
                hintFragmentVar.isExchange = transferOption.isExternal
                hintFragmentVar.transferOptionsId = coinId
                // The "exchange" option opens a picker instead of selecting directly. isExchange
                // and transferOptionsId are set first, so both paths see the chosen option.
                if (coinId == "exchange") {
                    val intent = Intent(hintFragmentVar, SelectExchangeForTransferActivity::class.java)
                    intent.putExtra("EXTRA_KEY_COIN", hintFragmentVar.coin)
                    // 123: the request code the screen's onActivityResult takes the picked pair under
                    hintFragmentVar.startActivityForResult(intent, 123)
                } else {
                    val assetName = transferOption.name
                    hintFragmentVar.finishWithResult(assetName)
                }
                unit
            }
            9 -> {
                val binding = receiver as TransferOptionsViewModel
                val pattern = p1 as String
                // Exchanges for which createNewWithMatches returns null are dropped, so a pattern
                // with no matches posts an empty list.
                val items = binding.groupedExchanges.mapNotNull { it.createNewWithMatches(pattern) }
                binding.mutableExchanges.postValue(items)
                unit
            }
            10 -> {
                val activity = receiver as FullScreenAdActivity
                activity.finish()
                unit
            }
            13 -> {
                val hintFragment = receiver as ScreenLayoutBinding
                // Premium users are sent to the paywall deeplink. Everyone else gets the field
                // focused with the cursor at the end and the keyboard shown.
                if (BillingManager.isPremium()) {
                    Paywall.open(DeeplinkType.hide_small_balances_up_to)
                } else {
                    val lorreVikEditText0 = hintFragment.contentView as AppCompatEditText
                    lorreVikEditText0.requestFocus()
                    val text1 = lorreVikEditText0.text
                    // A null text is treated as length 0, which places the cursor at position 0.
                    val value1 = text1?.length ?: 0
                    lorreVikEditText0.setSelection(value1)
                    toggleKeyboard(lorreVikEditText0, true)
                }
                unit
            }
            14 -> {
                val holder = receiver as MultiTypeViewHolder2
                val item = holder.boundItem
                val strategyItemModel = item as LorreVikItemModel
                @Suppress("UNCHECKED_CAST")
                (holder.listener as (Any?) -> Any?).invoke(strategyItemModel)
                unit
            }
            21 -> {
                val modalProxy = receiver as WalletConnectConnectSignViewModel
                val model = p1 as Modal.Model
                // Both success branches clear state before launching on the Main dispatcher. The
                // handler then runs after clearState, not alongside it.
                val boolean = model is Modal.Model.SessionRequestResponse
                if (boolean) {
                    val response = model
                    val scope = modalProxy.viewModelScope
                    modalProxy.clearState()
                    val handled = Dispatchers.Main
                    scope.launch(handled) {
                        modalProxy.onSessionRequestResponse(response)
                    }
                } else if (model is Modal.Model.ApprovedSession.WalletConnectSession) {
                    val session = model
                    val scope1 = modalProxy.viewModelScope
                    modalProxy.clearState()
                    val handled0 = Dispatchers.Main
                    scope1.launch(handled0) {
                        modalProxy.onSessionApproved(session)
                    }
                } else if (model is Modal.Model.RejectedSession) {
                    // Rejections and errors are reported through handleError without clearing
                    // state. Any other model type is ignored.
                    modalProxy.handleError(model.reason)
                } else if (model is Modal.Model.Error) {
                    modalProxy.handleError(model.throwable.message)
                }
                unit
            }
            22 -> {
                // The analytics filter's picked field (R8's PortfolioFieldViewModel.selectedField is this view model's filterEvent)
                val viewModel = receiver as PortfolioFilterViewModel
                val portfolioField = p1 as String
                viewModel.filterEvent.postValue(portfolioField)
                unit
            }
            23 -> {
                val viewModel0 = receiver as PortfolioOverviewViewModel
                val portfolioAssetModel0 = p1 as PortfolioAssetModel
                val coinModel1 = portfolioAssetModel0.coinModel
                val coin1 = MultiConverter.toCoin(coinModel1)
                viewModel0.loadingState.postValue(coin1)
                unit
            }
            // Case 19 (compile-only: the built holder clicks through its own listener); the holder's item
            // is boundItem.
            19 -> {
                val viewHolder = receiver as GaugeItemViewHolder
                val item6 = viewHolder.boundItem
                val listModel = item6 as GaugeListItemModel
                val tab0 = listModel.tab
                val premium0 = viewHolder.premium
                // The item click is dispatched before the analytics event.
                viewHolder.itemClick.invoke(tab0, premium0)
                val title2 = listModel.title
                AnalyticsTracker.dispatchEvent(
                    "portfolio_analytics_gauge_list_assets_clicked",
                    false,
                    true,
                    false,
                    AnalyticsParam("category", title2),
                )
                unit
            }
            else -> unit
        }
    }
}
