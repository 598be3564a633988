/*
 * Holds the data behind the add-portfolio screen. load fetches connection portfolios and
 * updatePortfolios splits them into two featured entries plus up to three extra icons, published
 * through LiveData. countByPortfolioSelectionType decides whether manual adding needs a currency
 * first. A Realm query over ConnectionPortfolioData is opened at construction, and its listener is
 * removed in onCleared.
 */
package portfolio.connection.addportfolio

import android.content.pm.PackageManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.analytics.AppPreferences
import app.analytics.isPackageInstalled
import app.holders.BaseViewModel
import app.holders.StringProvider
import app.home.actions.PortfolioApi
import app.mapping.ModelMapper
import app.portfolio2.PortfolioCache
import app.ui.common.UnfilteredConnectionFilter
import com.fenmetix.crypto.portfolio.connection.model.ConnectionPortfolio
import com.fenmetix.crypto.portfolio.connection.model.ConnectionPortfolioData
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import com.google.gson.Gson
import io.realm.Realm
import kotlin.coroutines.cancellation.CancellationException
import kotlin.math.min
import realmdata.RealmResultsHolder

class AddPortfolioViewModel(
    private val gson: Gson,
    private val packageManager: PackageManager,
    realm: Realm,
    private val portfoliosRepository: PortfolioCache,
    private val portfolioDataSource: PortfolioApi,
    private val stringResource: StringProvider,
    private val mapper: ModelMapper,
) : BaseViewModel() {

    var isLoading = false

    /**
     * Passed into analytics events and navigation intents; callers may overwrite it before use.
     */
    var source: String = "main_page"
    /**
     * The holder is created with a null listener; onCleared still removes whatever listener it
     * holds.
     */
    private val portfolioResults = RealmResultsHolder(
        realm.where(ConnectionPortfolioData::class.java).findAllAsync(),
        null
    )
    private val _portfolios = MutableLiveData<List<ConnectionPortfolio>>()
    val portfolios: LiveData<List<ConnectionPortfolio>> = _portfolios
    val otherPortfolios = MutableLiveData<List<String?>>()
    val states = MutableLiveData<Any>()

    fun countByPortfolioSelectionType(): Int {
        val portfolios =  portfoliosRepository.countPortfolios(
            PortfolioSelectionType.fromType(AppPreferences.getPortfolioSelectionType()),
            UnfilteredConnectionFilter()
        )
        return portfolios
    }

    // Installed apps come first; the first two are shown as buttons, the rest as small icons.
    fun updatePortfolios(other: List<ConnectionPortfolio>) {
        // A null packageData counts as not installed.
        val installed = other.filter {
            it.packageData?.let { packageManager.isPackageInstalled(it) } == true
        }
        // List minus removes every element equal to an installed one, so duplicates of an
        // installed entry also leave the external part.
        val externalList = other - installed
        val sorted = installed + externalList
        // For example, with A B C D E where only C and E are installed, sorted is C E A B D and
        // shown is C E; the icons below are then those of A, B and D, in the original order.
        val shown = sorted.subList(0, min(2, sorted.size))
        _portfolios.value = shown
        otherPortfolios.value = other.asSequence()
            .filter { it !in shown }
            .take(3)
            .map { it.image }
            .toList()
    }

    suspend fun load(): List<ConnectionPortfolio> =
        try {
            // Any failure, network or mapping, is swallowed and yields an empty list; cancellation is rethrown.
            portfolioDataSource.portfoliosSuspend(limit = 10).map { ModelMapper.toConnectionPortfolio(it) }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            emptyList()
        }

    override fun onCleared() {
        super.onCleared()
        val results = portfolioResults.results
        // The listener is removed only while the results are still valid, so an invalidated result
        // set is left untouched.
        if (results.isValid) {
            results.removeChangeListener(portfolioResults.listener)
        }
    }
}
