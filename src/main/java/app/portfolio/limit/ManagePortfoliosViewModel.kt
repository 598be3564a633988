package app.portfolio.limit

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.portfolio2.PortfolioCache
import app.holders.BaseViewModel
import app.holders.DispatcherProvider
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import com.google.gson.Gson
import common.UserPreferences
import portfolio.ManagePortfolioModel

class ManagePortfoliosViewModel(
    val application: Application,
    val dispatcher: DispatcherProvider,
    val client: Gson,
    val portfolioRepository: PortfolioCache
) : BaseViewModel() {
    @JvmField val portfolios: MutableLiveData<ArrayList<ManagePortfolioModel>> = MutableLiveData()
    /**
     * Same instance as portfolios, not a copy.
     */
    @JvmField val portfoliosLiveData: MutableLiveData<ArrayList<ManagePortfolioModel>> = portfolios
    val portfolioList = ArrayList<ManagePortfolioModel>()
    var selectedType = PortfolioSelectionType.MY_PORTFOLIOS
    @JvmField var selectedName: String? = null
    @JvmField var limitReached: Boolean = false

    /** The plan whose limit the list is managed against (the screen's subtitle). */
    val limitsLiveData: MutableLiveData<String> = MutableLiveData()

    /** Fires when the shown rows are to be rebuilt from the data set ([getData]). */
    val selectedLiveData: MutableLiveData<Unit> = MutableLiveData()

    /** The filter the shown rows are built with (a portfolio name's part; null: all). */
    var formType: String? = null

    /**
     * (callbackDispatcher, read as onSearchQueryChanged by app.news.CallbackDispatcher 7) the
     * search row's text: the rows are rebuilt with it as the filter.
     */
    val onSearchQueryChanged = ads.CallbackDispatcher(this, 14)

    private var dataSet: List<ManagePortfolioModel> = emptyList()

    /** Fetches the portfolios of [selectedType] from v2/limit/portfolios. */
    suspend fun loadPortfolios() {
        loading.value = true
        limitsLiveData.value = UserPreferences.getSubscriptionPlan()?.takeIf { it.isNotEmpty() } ?: "free"
        portfolioList.clear()
        RefreshPortfoliosCoroutine(this).run()
    }

    /** Deletes the portfolio the user chose not to keep (confirmed in ManagePortfoliosCallback 0). */
    suspend fun updatePortfolio(portfolio: ManagePortfolioModel, portfolioId: String) {
        // Set before the list the deletion refreshes is shown; a failed deletion puts it back.
        val before = hasChanges
        hasChanges = true
        try {
            DeletePortfolioCoroutine(this, portfolio, portfolioId).run()
        } catch (e: Throwable) {
            hasChanges = before
            throw e
        }
    }

    /** A portfolio was deleted here: the screen reports RESULT_OK, so the limits behind it reload (FragmentCallback). */
    @JvmField var hasChanges: Boolean = false

    fun setDataSet(portfolios: List<ManagePortfolioModel>?) {
        dataSet = portfolios.orEmpty().toList()
        selectedLiveData.value = Unit
    }

    fun getData(filter: String?): List<ManagePortfolioModel> =
        if (filter.isNullOrEmpty()) dataSet else dataSet.filter { it.name.contains(filter, true) }
}
