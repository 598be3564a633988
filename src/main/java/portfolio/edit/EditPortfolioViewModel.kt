package portfolio.edit

import app.holders.BaseViewModel
import app.holders.CurrencySettings
import app.holders.DispatcherProvider
import app.home.actions.PortfolioApi
import app.mapping.ModelMapper
import app.portfolio2.PortfolioCache
import app.portfolio2.ReviewCallback
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.fenmetix.crypto.App
import com.fenmetix.crypto.models.UserSettings
import app.data.DataSource
import app.mapper.PortfolioMapper
import com.google.gson.Gson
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

    // No generated graph fills these: each starts with the app-wide instance the callers expect.
    private val gson = Gson()

    @Inject
    internal var portfolioTracker: PortfolioApi = PortfolioApi(gson)

    @Inject
    internal var navigator: ModelMapper = ModelMapper()

    @Inject
    internal var portfolioSettings: ReviewCallback = ReviewCallback()

    @Inject
    internal var portfolioRepository: PortfolioCache =
        PortfolioCache(gson, PortfolioMapper(), DataSource(App.getAppContext()!!, gson))

    @Inject
    internal var dispatcher: DispatcherProvider = DispatcherProvider()

    @Inject
    internal var currencySettings: CurrencySettings = UserSettings.get()

    /** The cache the save refreshes (PortfolioSaveCoroutine) and its gson (the request body). */
    internal val portfolioCache get() = portfolioRepository
    internal val repository get() = portfolioRepository

    internal lateinit var portfolio: PortfolioModel

    /** Whether the edited portfolio has arrived (EditPortfolioCallbacks 4 sets it). */
    internal fun isPortfolioSet() = ::portfolio.isInitialized

    internal var connectionPortfolio: ConnectionPortfolio? = null

    internal val portfolioIdMutable = MutableLiveData<String?>()
    /**
     * Public aliases expose the same objects as the internal mutable holders rather than read-only
     * views.
     */
    val portfolioIdLiveData = portfolioIdMutable

    internal val stateMutable = MutableLiveData<State>()
    /** The save's outcome (PortfolioEventHandler kind 25 shows a failure). */
    val progressEvent = stateMutable

    /** The delete or save finished: the id of the portfolio it concerned (the screen closes with it). */
    val syncPortfolio get() = portfolioIdLiveData

    /** Loading flag: the host shows its progress while true. */
    val saveClickable get() = loading
    internal val loadingLiveData get() = mutableLoading

    /** The screen's failure message. */
    val failureMessage get() = errorMessage

    /** Whether Save may be pressed: off while a save runs, on again when it fails. */
    val coinCount = MutableLiveData<Boolean>(true)

    internal val portfolioLiveData = MutableLiveData<ConnectionPortfolio>()
    val portfolioLiveDataPublic = portfolioLiveData

    internal val connectionLoaded = MutableLiveData<Boolean>()
    val connectionLoadedPublic = connectionLoaded

    /**
     * Defaults to MY_PORTFOLIOS until assigned.
     */
    internal var selectionType = PortfolioSelectionType.MY_PORTFOLIOS

    fun submitEditRequest(request: EditPortfolioRequestDTO) {
        // Work starts on the main dispatcher combined with the base context.
        viewModelScope.launch(dispatcher.main + exceptionHandler) {
            val error = saveEditRequest(request)
            // A null or empty error string counts as success.
            if (error.isNullOrEmpty().not()) {
                stateMutable.postValue(State.Error(error))
                return@launch
            }
            stateMutable.postValue(State.Success)
        }
    }

    open fun onReset() {}

    /** The delete confirmed (ActionDispatcher 3): the host shows its progress. */
    fun showLoading() {
        mutableLoading.postValue(true)
    }

    /** Save pressed: Save stays off until the answer comes. */
    internal fun onSaveStarted() {
        coinCount.postValue(false)
    }

    /** Sends the request (PortfolioLoadCoroutine); the failure's message, or null when it was kept. */
    internal suspend fun saveEditRequest(request: EditPortfolioRequestDTO): String? = try {
        loadPortfolio(request)
        null
    } catch (e: Exception) {
        loadingLiveData.postValue(false)
        coinCount.postValue(true)
        e.message.takeUnless { it.isNullOrEmpty() } ?: e.toString()
    }

    /** Delete confirmed: removes the portfolio (SavePortfolio.kt). */
    fun deletePortfolio() {
        viewModelScope.launch(dispatcher.main + exceptionHandler) { savePortfolio(portfolio) }
    }

    override fun onError(throwable: Throwable) {
        mutableLoading.postValue(false)
        coinCount.postValue(true)
        errorMessage.postValue(throwable.message)
    }

    sealed class State {
        data class Error(val message: String?) : State()
        object Success : State()
    }
}
