package app.portfolio6

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.fenmetix.crypto.portfolio.connection.model.ConnectionPortfolio
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import app.mapper.PortfolioMapper
import app.data.DataSource
import app.holders.StringProvider
import app.info.InfoMapper
import app.mapping.ModelMapper
import com.fenmetix.crypto.models.UserSettings
import com.google.gson.Gson
import loyalty.LoyaltyReferralMapper
import kotlinx.coroutines.launch
import app.portfolio2.PortfolioCache
import com.fenmetix.crypto.models_kt.PortfolioKt
import com.fenmetix.crypto.portfolio.connection.multi_wallet.model.ConnectionErrorModel
import app.portfolio.connection2.BaseConnectionViewModel
import portfolio.currency.CurrencyConfig
import app.holders.DispatcherProvider
import app.home.actions.PortfolioApi
import repository.MultiWalletRepository
import app.ui.callbacks.ActionHandler
import app.callback.TrendingWalletModel as TrendingWalletModel2

class PortfolioViewModel(
    val dispatcher: DispatcherProvider,
    val portfolioApi: MultiWalletRepository,
    val walletRepository: PortfolioApi,
    val portfolioRepository: PortfolioCache,
    val trendingConverter: CurrencyConfig
) : BaseConnectionViewModel() {

    /** The Hilt bases' view-model factory builds it from the Application (no generated graph here). */
    constructor(application: Application) : this(
        DispatcherProvider(),
        MultiWalletRepository(Gson(), LoyaltyReferralMapper(InfoMapper(StringProvider(application), 0))),
        PortfolioApi(Gson()),
        PortfolioCache(Gson(), PortfolioMapper(), DataSource(application, Gson())),
        CurrencyConfig(UserSettings.get(), ModelMapper())
    )

    /**
     * Each mutable holder and its exposed counterpart are the same object.
     */
    val mutableConnectionErrors = MutableLiveData<List<ConnectionErrorModel>>()
    val connectionErrors = mutableConnectionErrors
    val mutableTrendingWallets = MutableLiveData<List<TrendingWalletModel2>>()
    val trendingWallets = mutableTrendingWallets
    private val mutableDefaultSelection = MutableLiveData<Unit>()
    val defaultSelection = mutableDefaultSelection
    val mutableLimitReached = MutableLiveData<Unit>()
    val limitReached = mutableLimitReached

    /**
     * walletList holds every trending wallet; selection is derived from its checked flags rather
     * than stored separately.
     */
    val walletList: ArrayList<TrendingWalletModel2> = arrayListOf()
    val connectionErrorList: ArrayList<ConnectionErrorModel> = arrayListOf()

    var currentPortfolio: PortfolioKt? = null
    var refreshing = false
    val refreshTask = ActionHandler(this, 17)
    var selectedId: String? = null

    val joinedWalletNames: String?
        get() = if (selectedWallets().isNotEmpty()) {
            selectedWallets().joinToString(", ") { wallet ->
                "${wallet.name} (${wallet.label.takeIf { it.isNotEmpty() }
                    ?: "${wallet.address.take(5)}...${wallet.address.takeLast(5)}"})"
            }
        } else null

    /**
     * Returns a new list on every call, so callers may mutate it without affecting walletList.
     */
    fun selectedWallets() = arrayListOf<TrendingWalletModel2>().apply {
        addAll(walletList.filter { it.checked })
    }

    // What the universal wallet screen (DalmeTixFragment) calls.

    /** The connection kind the screen connects as (the universal wallet: multi-wallet). */
    var connectionType: ConnectionPortfolio.ConnectionTypes? = null

    /** Where the screen was opened from (analytics). */
    var source: String = "any_wallet_screen"

    var fromOnboarding = false

    /** A trending wallet was checked or unchecked (ActionHandler kind 17). */
    val walletsUpdated = MutableLiveData<Unit>()

    /** The portfolio an add found already tracked (error 50004): its id and the server's message. */
    val openEvent = MutableLiveData<Pair<String, String>>()

    /** Loads the trending wallets into [trendingWallets]. */
    fun executeTrendingWalletsLoad() {
        viewModelScope.launch(exceptionHandler) { TrendingWalletsLoader(this@PortfolioViewModel).load() }
    }

    /** Publishes [walletList] again (after its checked flags changed). */
    fun updateTrendingWalletsEntries() {
        mutableTrendingWallets.value = walletList
    }

    /** Connects the typed [address] (if any) and the checked trending wallets as portfolios of [type]. */
    fun trackWallets(address: String?, type: PortfolioSelectionType) {
        viewModelScope.launch(exceptionHandler) { PortfolioLoader(this@PortfolioViewModel, address, type).load() }
    }
}
