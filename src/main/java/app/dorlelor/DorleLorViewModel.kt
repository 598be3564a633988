package app.dorlelor

import app.holders.BaseViewModel
import app.portfolio2.PortfolioCache
import com.fenmetix.crypto.portfolio_v2.model.PortfolioModel

/**
 * The links screen's view model (DorleLorCallback, DeleteLinkAction, PortfolioResponseCallback2 kind 7,
 * LoadLinksCoroutine and PortfolioLinkCallback, which R8 named PortfolioLinkRepository): the account's portfolios,
 * which name each link's portfolio, and the links listed.
 */
class DorleLorViewModel(val repository: PortfolioCache) : BaseViewModel() {
    val portfolioModels = ArrayList<PortfolioModel>()
    val links = ArrayList<LinkItem>()

    /** A request's error for the screen (ErrorNotifier). */
    val errorLiveData get() = errorHandler

    /** The portfolio a link shows (its connection id), reported with the share and copy events. */
    fun getPortfolioName(connectionId: String?): String? =
        portfolioModels.firstOrNull { it.id == connectionId }?.name
            ?: links.firstOrNull { it.connectionId == connectionId }?.portfolioName ?: connectionId

    fun getConnectionId(linkId: String?): String? = links.firstOrNull { it.id == linkId }?.connectionId
}
