package syvinix

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.analytics.ListItem
import app.core.Dependency
import app.defi.ProtocolUIModel
import app.defi.AssetUIModel
import app.defi.InvestmentUIModel
import app.holders.NumberFormats
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio.defi.model.InvestmentModel
import app.holders.BaseViewModel
import app.holders.DispatcherProvider
import app.util.CommonUtils
import com.fenmetix.crypto.models.UserSettings
import com.fenmetix.crypto.portfolio.defi.model.ProtocolModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import com.google.gson.Gson
import defi.DefiTotalCalculator
import kotlinx.coroutines.launch

/**
 * The DeFi details page of a portfolio (com.fenmetix.crypto.portfolio.defi.fragment.DefiDetailsFragment,
 * defi.totalvalue.DefiDetailsFragmentAction and DeFiSectionListener, syvinix.loadFilteredProtocols,
 * reloadFilteredProtocols and fetchSelectionData). It loads the portfolio's protocols ([portfolioId]; none:
 * every portfolio of the selection), keeps the one the page opened on ([parentProtocolId]; none: all of them)
 * and shows a row per protocol whose name holds the search text, its value in the user's currency and the
 * portfolio holding it.
 */
class DefiProtocolsViewModel : BaseViewModel() {

    val repository = DefiTotalCalculator(Gson(), Dependency())
    val dispatcher = DispatcherProvider()
    /** Failures of the page's loads go to [onError]. */
    val dispatcherContext = exceptionHandler

    var protocolId: String? = null
    var parentProtocolId: String? = null
    var portfolioId: String? = null
    var currentSelectionType: PortfolioSelectionType = PortfolioSelectionType.MY_PORTFOLIOS

    /** The request's portfolio, as fetchSelectionData reads it. */
    val selectedProtocolId: String? get() = portfolioId
    val selectionType: PortfolioSelectionType get() = currentSelectionType
    /** The protocol the loads keep; null keeps all. */
    val protocolFilter: String? get() = parentProtocolId

    /** The protocols loaded last. */
    var itemsList: List<ProtocolModel> = emptyList()
    val protocols: List<ProtocolModel> get() = itemsList
    /** The search text; null while none is typed. */
    var searchQuery: String? = null

    /** The rows shown (DeFiSectionAdapter: ProtocolUIModel). */
    val liveAllProtocolsChains = MutableLiveData<List<ListItem>>()

    suspend fun fetchAllProtocols(): List<ProtocolModel> = fetchSelectionData(this)

    fun loadAll() {
        viewModelScope.launch(dispatcher.main + dispatcherContext) { loadFilteredProtocols(this@DefiProtocolsViewModel) }
    }

    suspend fun reloadFilteredProtocols() = reloadFilteredProtocols(this)

    /** Narrows the rows to the protocols whose name holds [query] (blank: all) when it changed. */
    fun loadAllIfSearchTextChanged(query: String) {
        val text = query.trim().ifEmpty { null }
        if (text == searchQuery) return
        searchQuery = text
        buildItems()
    }

    fun buildItems() {
        val rate = UserSettings.get().getRate(null)
        val query = searchQuery
        liveAllProtocolsChains.value = itemsList
            .filter { query == null || it.name.contains(query, ignoreCase = true) }
            .flatMap {
                listOf<ListItem>(ProtocolUIModel(
                    id = it.id,
                    name = it.name,
                    logo = it.logo,
                    blockChainIcon = it.blockchain?.icon,
                    value = CommonUtils.formatPriceWithSign(it.totalValueUSD * rate),
                    portfolioModel = it.portfolio,
                    url = it.url
                )) + (if (parentProtocolId == null) emptyList() else it.investments.map { investment -> investmentItem(investment, rate) })
            }
    }

    /**
     * A page opened on one protocol also shows a card per investment under its row (DeFiSectionAdapter INVESTMENT):
     * the name, the description, the symbols with the investment's value, the optional rates and times, and
     * an asset row each (its worth and amount; a danger asset titled in red).
     */
    fun investmentItem(investment: InvestmentModel, rate: Double): InvestmentUIModel {
        val assets = investment.assets.mapIndexed { index, asset ->
            AssetUIModel(
                title = asset.title, coinId = asset.coinId, logo = asset.logo, symbol = asset.symbol,
                titleColor = if (asset.danger) R.attr.colorRed else R.attr.f50Color, valueColor = R.attr.colorAccent,
                value = CommonUtils.formatPriceWithSign(asset.amount * asset.priceUSD * rate),
                amount = "${NumberFormats.formatCurrencyDefault(asset.amount)} ${asset.symbol}",
                verticalPadding = 8, isLastItem = index == investment.assets.lastIndex
            )
        }
        return InvestmentUIModel(
            investment.id, investment.name, CommonUtils.formatPriceWithSign(investment.valueUSD * rate),
            investment.symbols, investment.symbols.isNotBlank(), investment.description.isNotBlank(), investment.description,
            investment.healthRate != null, investment.healthRate?.let { NumberFormats.formatCurrencyDefault(it) }.orEmpty(),
            investment.healthRateLink.orEmpty(),
            investment.expiredAt.orEmpty(), investment.expiredAt != null,
            investment.unlockAt.orEmpty(), investment.unlockAt != null,
            investment.dailyUnlockAmount?.let { NumberFormats.formatCurrencyDefault(it) }.orEmpty(), investment.dailyUnlockAmount != null,
            investment.debtRatio?.let { "${NumberFormats.formatCurrencyDefault(it * 100)}%" }.orEmpty(), investment.debtRatio != null,
            investment.debtRatioLink.orEmpty(),
            investment.endAt.orEmpty(), investment.endAt != null,
            ArrayList(assets)
        )
    }
}
