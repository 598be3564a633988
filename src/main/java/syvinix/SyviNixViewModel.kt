/*
 * Holds the DeFi protocol screen state. loadItems can show a header with shimmer placeholders,
 * then starts refresh. refresh launches reloadPortfolio, which fetches through fetchPortfolio,
 * stores protocolData and calls buildItems. buildItems turns protocolData into an optional total
 * row plus one row per protocol, converts USD into the user's currency, and publishes everything
 * through itemsMutable. selectionType and selectedProtocolId decide what the request asks for.
 */
package syvinix

import app.defi.ProtocolResponseModel
import app.defi.DeFiAllItemInfoModel
import app.defi.DeFiItemInfoModel
import app.defi.DeFiItemShimmerModel
import app.portfolio.model.ListShimmerModel as PortfolioAsset
import app.defi.ActionAsset
import app.holders.DispatcherProvider
import app.holders.StringProvider
import app.holders.BaseViewModel
import app.analytics.AppPreferences
import app.core.isCombinedSelection
import app.core.isGroupSelection
import app.util.CommonUtils
import androidx.lifecycle.viewModelScope
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import defi.DefiTotalCalculator
import kotlinx.coroutines.launch
import kotlin.random.Random
import app.dispatch4.TaskDispatcher
import app.dispatch7.DefiDtoMapper
import com.fenmetix.crypto.models.UserSettings as CurrencyConverter
import common.Event

class SyviNixViewModel(
    val repository: DefiTotalCalculator,
    val dispatcher: DispatcherProvider,
    val uiMapper: DefiDtoMapper,
    val placeholderSource: CurrencyConverter,
    val stringResource: StringProvider
) : BaseViewModel() {
    val itemsMutable = androidx.lifecycle.MutableLiveData<List<Any>>()
    val items: androidx.lifecycle.LiveData<List<Any>> = itemsMutable
    val errorMutable = androidx.lifecycle.MutableLiveData<Unit>()
    val error: androidx.lifecycle.LiveData<Unit> = errorMutable
    val protocolClickMutable = androidx.lifecycle.MutableLiveData<Any>()
    val protocolClick: androidx.lifecycle.LiveData<Any> = protocolClickMutable
    val clickListener = TaskDispatcher(this, 2)

    /**
     * Either flag being true makes loadItems show shimmer; both are cleared once it has.
     */
    var firstLoad = true
    var needsLoad = true
    var selectedProtocolId: String? = null
    var hasChanges = false
    /**
     * Null until the first successful reload; buildItems does nothing while it is null.
     */
    var protocolData: ProtocolResponseModel? = null
    var protocolId: String? = null

    var selectionType: PortfolioSelectionType = PortfolioSelectionType.MY_PORTFOLIOS

    fun loadItems() {
        if (firstLoad || needsLoad) {
            // Header item followed by shimmer placeholders of random height
            val list = mutableListOf<Any>(PortfolioAsset(1))
            repeat(4) {
                // nextInt excludes the upper bound, so each placeholder height falls between 80
                // and 121.
                list.add(DeFiItemShimmerModel(Random.nextInt(80, 122)))
            }
            itemsMutable.value = list
            firstLoad = false
            needsLoad = false
        }
        // Runs on every call, even when no shimmer was posted.
        refresh(showShimmer = true)
    }

    fun refresh(showShimmer: Boolean) {
        // With shimmer the placeholders act as the progress indicator, so loading stays false;
        // without shimmer loading becomes true until reloadPortfolio clears it.
        mutableLoading.setValue(!showShimmer)
        viewModelScope.launch(dispatcher.main + exceptionHandler) {
            reloadPortfolio(this@SyviNixViewModel)
        }
    }

    fun buildItems() {
        protocolData?.let {
            val items = mutableListOf<Any>()
            val protocols = it.protocols
            // True only for group or combined selections while balances are hidden; every row uses
            // the same value.
            val showPrivacyButton = (isGroupSelection(selectionType)
                    || isCombinedSelection(selectionType)) && AppPreferences.isHideBalance()
            // With no protocols there is no total row, and an empty list replaces the shimmer.
            if (protocols.isNotEmpty()) {
                val totalMapper = uiMapper.totalMapper
                val text = totalMapper.stringResource.getString(R.string.defi_your_total_asset)
                val currencySettings = totalMapper.currencySettings
                // The total is USD times the rate; a rate of 0.9 and 1000 USD give 900 before
                // formatting.
                val totalAssets = it.totalAssetsUSD
                items.add(
                    DeFiAllItemInfoModel(
                        name = text,
                        value = CommonUtils.formatPriceWithSign(
                            src = currencySettings.getRate(null) * totalAssets
                        ),
                        balancesFlipped = showPrivacyButton,
                        showMore = isGroupSelection(selectionType) || isCombinedSelection(selectionType)
                    )
                )
            }
            // Each row converts with protocolMapper's currency settings, so a protocol worth 250
            // USD at rate 2 shows 500.
            val infos = protocols.map { model ->
                val currencySettings = uiMapper.protocolMapper.currencySettings
                DeFiItemInfoModel(
                    id = model.id,
                    name = model.name,
                    value = CommonUtils.formatPriceWithSign(model.totalValueUSD * currencySettings.getRate(null)),
                    logo = model.logo,
                    action = ActionAsset(model.id),
                    blockchainIcon = model.blockchain?.icon,
                    balancesFlipped = showPrivacyButton
                )
            }.toList()
            items.addAll(infos)
            // Replaces the whole list, shimmer placeholders included.
            itemsMutable.value = items
        }
    }
}
