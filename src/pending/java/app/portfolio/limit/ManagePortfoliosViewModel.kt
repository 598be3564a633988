package app.portfolio.limit

import android.app.Application
import app.portfolio2.PortfolioRepository
import app.holders.BaseViewModel
import app.holders.DispatcherProvider
import ads.CallbackDispatcher
import app.client.GetPortfoliosClient
import androidx.lifecycle.N_2
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import app.portfolio4.PortfolioItem
import to.l

class ManagePortfoliosViewModel(
    val application: Application,
    val dispatcher: DispatcherProvider,
    val client: GetPortfoliosClient,
    val portfolioRepository: PortfolioRepository
) : BaseViewModel() {
    @JvmField val portfolios: N_2<ArrayList<PortfolioItem>> = N_2()
    /**
     * Same instance as portfolios, not a copy.
     */
    @JvmField val portfoliosLiveData: N_2<ArrayList<PortfolioItem>> = portfolios
    val portfolioList = ArrayList<PortfolioItem>()
    var selectedType = PortfolioSelectionType.MY_PORTFOLIOS
    @JvmField val callbackDispatcher = CallbackDispatcher(this, 14)
    @JvmField var selectedName: String? = null
    @JvmField var limitReached: Boolean = false

    /**
     * True when l.v0(x, newName, true) holds for the description, the name, or the parent's name;
     * a null description or absent parent counts as no match.
     */
    fun hasNameConflict(portfolio: PortfolioItem, newName: String): Boolean {
        val existingItem = this.portfolioList.find { it.id == portfolio.parentId }
        return !((portfolio.description?.let { !l.v0(it, newName, true) } ?: true &&
                !l.v0(portfolio.name, newName, true)) &&
                !(existingItem?.name?.let { l.v0(it, newName, true) } ?: false))
    }
}
