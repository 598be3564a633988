/*
 * Holds the portfolio selection screen's item list and its observable state. It starts from the
 * stored selected portfolio id and falls back to the stored default id when no selection is saved.
 */
package app.portfolio.selection

import app.analytics.AppPreferences
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType

class PortfolioSelectionViewModel : ViewModel() {
    val portfolioItems: ArrayList<Any> = ArrayList()
    val state: MutableLiveData<Any> = MutableLiveData()

    var portfolioId = AppPreferences.getSelectedPortfolioId() ?: AppPreferences.getDefaultPortfolioId()

    init {
        // Parses the stored selection type; the result is not kept
        PortfolioSelectionType.fromValue(AppPreferences.getPortfolioSelectionType())
    }
}
