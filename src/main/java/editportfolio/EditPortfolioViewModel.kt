package editportfolio

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.data.DataSource
import app.holders.DispatcherProvider
import app.mapper.PortfolioMapper
import app.portfolio2.PortfolioCache
import com.fenmetix.crypto.portfolio_v2.model.PortfolioModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

/**
 * Loads the portfolio being edited and passes the host's Save and Delete presses to the shown edit
 * fragment (EditPortfolioActivity; BaseEditPortfolioFragment names the same activity-scoped model
 * EditPortfolioSharedViewModel).
 */
class EditPortfolioViewModel(application: Application) : AndroidViewModel(application) {

    private val gson = Gson()
    private val cache = PortfolioCache(gson, PortfolioMapper(), DataSource(application, gson))

    /** The cache LoadPortfolioCoroutine reads the portfolio from. */
    internal val portfolioRepository: PortfolioCache get() = cache
    internal val dispatcher = DispatcherProvider()

    /** True while the portfolio loads (RefreshPortfolioCoroutine). */
    val progressLiveData = MutableLiveData<Boolean>()

    /** The loaded portfolio: the host picks the edit fragment for it (PortfolioEditCallback 0). */
    val portfolioLiveData = MutableLiveData<PortfolioModel?>()

    /** The same portfolio as the fragment binds it (EditPortfolioCallbacks 4). */
    val rightIconClick: MutableLiveData<PortfolioModel?> get() = portfolioLiveData

    /** A portfolio that could not be loaded: its message. */
    val errorLiveData = MutableLiveData<String?>()

    /** Save pressed (EditPortfolioCallbacks 5: the fragment sends its request). */
    val titleRefresh = MutableLiveData<Unit>()

    /** Delete pressed (EditPortfolioCallbacks 6: the fragment asks before deleting). */
    val portfolioUpdate = MutableLiveData<Unit>()

    /** PortfolioEditCallback 2 and 3. */
    val applyLiveData = MutableLiveData<Unit>()
    val closeLiveData = MutableLiveData<Unit>()

    fun loadPortfolio(portfolioId: String, selectionType: PortfolioSelectionType) {
        viewModelScope.launch(CoroutineExceptionHandler { _, e -> errorLiveData.postValue(e.message) }) {
            // RefreshPortfolioCoroutine: progress, the load on io, the model published.
            ui.portfolio.edit.RefreshPortfolioCoroutine(this@EditPortfolioViewModel, portfolioId, selectionType).refresh()
        }
    }

    fun updatePortfolio() {
        titleRefresh.value = Unit
    }

    fun deleteWallet() {
        portfolioUpdate.value = Unit
    }
}
