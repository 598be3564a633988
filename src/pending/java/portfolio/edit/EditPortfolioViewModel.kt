package portfolio.edit

import app.holders.BaseViewModel
import app.holders.CurrencySettings
import app.holders.DispatcherProvider
import app.home.actions.PortfolioApi
import app.mapping.ModelMapper
import app.portfolio2.PortfolioCache
import app.portfolio2.ReviewCallback
import androidx.lifecycle.N_2
import androidx.lifecycle.viewModelScope
import com.fenmetix.crypto.portfolio.connection.model.ConnectionPortfolio
import com.fenmetix.crypto.portfolio_v2.model.PortfolioModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Fields marked Inject must be injected, and portfolio assigned, before any method runs, or
 * lateinit access throws.
 */
open class EditPortfolioViewModel : BaseViewModel() {

    @Inject
    internal lateinit var portfolioTracker: PortfolioApi

    @Inject
    internal lateinit var navigator: ModelMapper

    @Inject
    internal lateinit var portfolioSettings: ReviewCallback

    @Inject
    internal lateinit var portfolioRepository: PortfolioCache

    @Inject
    internal lateinit var dispatcher: DispatcherProvider

    @Inject
    internal lateinit var currencySettings: CurrencySettings

    internal lateinit var portfolio: PortfolioModel

    internal var connectionPortfolio: ConnectionPortfolio? = null

    internal val portfolioIdMutable = N_2<String?>()
    /**
     * Public aliases expose the same objects as the internal mutable holders rather than read-only
     * views.
     */
    val portfolioIdLiveData = portfolioIdMutable

    private val stateMutable = N_2<State>()
    val state = stateMutable

    internal val portfolioLiveData = N_2<ConnectionPortfolio>()
    val portfolioLiveDataPublic = portfolioLiveData

    internal val connectionLoaded = N_2<Boolean>()
    val connectionLoadedPublic = connectionLoaded

    /**
     * Defaults to MY_PORTFOLIOS until assigned.
     */
    internal var selectionType = PortfolioSelectionType.MY_PORTFOLIOS

    fun submitEditRequest(request: EditPortfolioRequestDTO) {
        // Work starts on the main dispatcher combined with the base context.
        viewModelScope.launch(dispatcher.main() + context) {
            val error = saveEditRequest(request)
            // A null or empty error string counts as success.
            if (error.isNullOrEmpty().not()) {
                stateMutable.l(State.Error(error))
                return@launch
            }
            stateMutable.l(State.Success)
        }
    }

    open fun onReset() {}

    sealed class State {
        data class Error(val message: String?) : State()
        object Success : State()
    }
}
