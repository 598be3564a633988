package swipe

import androidx.lifecycle.MutableLiveData
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionModel

/**
 * A SwipeView's state: its flattened portfolios, which one shows, and the last swipe (the item and whether it
 * went forward); the image urls it shows now, so an unchanged image is not reloaded.
 */
class SwipeViewModel {
    var autoPlay: Boolean = true
    var showConnectDot: Boolean = true
    val items: MutableList<PortfolioSelectionModel> = mutableListOf()
    var selectedIndex: Int = 0
    var selectedId: String? = null
    var ignoreClick: Boolean = true
    var parentImageUrl: String? = null
    var subImageUrl: String? = null
    val selectedPortfolio = MutableLiveData<PortfolioSelectionModel?>()
    val selectionEvent = MutableLiveData<Pair<PortfolioSelectionModel, Boolean>>()
}
