/*
 * Holds the state of a portfolio selection: a mutable selection type that starts as MY_PORTFOLIOS
 * and a LiveData of selection data. It adds no logic beyond these fields to BaseViewModel.
 */
package app.portfolio3

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.holders.BaseViewModel
import app.holders.DispatcherProvider
import app.portfolio2.PortfolioCache
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType

class PortfolioSelectionViewModel3(
    val repository: PortfolioCache,
    val dispatcher: DispatcherProvider,
    val application: Application,
) : BaseViewModel() {

    var portfolioSelectionType: PortfolioSelectionType = PortfolioSelectionType.MY_PORTFOLIOS
    val selectionLiveData = MutableLiveData<PortfolioSelectionData>()

}
