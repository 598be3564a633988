package app.portfolio6

import androidx.lifecycle.M
import app.portfolio2.PortfolioCache
import com.fenmetix.crypto.models_kt.PortfolioKt
import com.fenmetix.crypto.portfolio.connection.multi_wallet.model.ConnectionErrorModel
import app.portfolio.connection2.BaseConnectionViewModel
import portfolio.currency.CurrencyConfig
import app.holders.DispatcherProvider
import kotlinx.coroutines.CoroutineExceptionHandler
import app.home.actions.PortfolioApi
import repository.MultiWalletRepository
import tasks.HandleError
import app.callback.TrendingWalletModel2

class PortfolioViewModel(
    val dispatcher: DispatcherProvider,
    val portfolioApi: MultiWalletRepository,
    val walletRepository: PortfolioApi,
    val portfolioRepository: PortfolioCache,
    val trendingConverter: CurrencyConfig
) : BaseConnectionViewModel() {

    /**
     * Each mutable holder and its exposed counterpart are the same object.
     */
    val mutableConnectionErrors = M<List<ConnectionErrorModel>>(1)
    val connectionErrors = mutableConnectionErrors
    val mutableTrendingWallets = M<List<TrendingWalletModel2>>(1)
    val trendingWallets = mutableTrendingWallets
    private val mutableDefaultSelection = M<Unit>(1)
    val defaultSelection = mutableDefaultSelection
    val mutableLimitReached = M<Unit>(1)
    val limitReached = mutableLimitReached

    /**
     * walletList holds every trending wallet; selection is derived from its checked flags rather
     * than stored separately.
     */
    val walletList: ArrayList<TrendingWalletModel2> = arrayListOf()
    val connectionErrorList: ArrayList<ConnectionErrorModel> = arrayListOf()

    var currentPortfolio: PortfolioKt? = null
    var refreshing = false
    val refreshTask = HandleError(this, 17)
    var selectedId: String? = null
    val exceptionHandler = PortfolioExceptionHandler(CoroutineExceptionHandler.Key, this)

    val joinedWalletNames: String?
        get() = if (selectedWallets().isNotEmpty()) {
            selectedWallets().joinToString(", ") { wallet ->
                "${wallet.name} (${wallet.addressLabel.takeIf { it.isNotEmpty() }
                    ?: "${wallet.address.take(5)}...${wallet.address.takeLast(5)}"})"
            }
        } else null

    /**
     * Returns a new list on every call, so callers may mutate it without affecting walletList.
     */
    fun selectedWallets() = arrayListOf<TrendingWalletModel2>().apply {
        addAll(walletList.filter { it.checked })
    }
}
