package editparent

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.fenmetix.crypto.portfolio.edit.parent.EditSubPortfolioModel
import portfolio.edit.EditPortfolioViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import loader.loadPortfolio
import numberformat.formatAmount

class EditParentViewModel : EditPortfolioViewModel() {
    private val mutableSubPortfolioModels = MutableLiveData<List<EditSubPortfolioModel>>()
    val subPortfolioModels: MutableLiveData<List<EditSubPortfolioModel>> = mutableSubPortfolioModels
    val mutableEvents = MutableLiveData<Any>()
    val events: MutableLiveData<Any> = mutableEvents
    /** The connection id whose add-address screen to open (ClickRouter kind 6 posts it, UiActionHandler kind 6 opens it). */
    val onAddNewAddressClicked = MutableLiveData<String>()
    fun buildSubPortfolioItems() {
        mutableSubPortfolioModels.value = portfolio.subPortfolios?.map { model ->
            val canEditAsset = portfolio.walletAddress == null && model.walletAddress != null
            // The sub-portfolio's worth in the chosen currency (its price map), formatted with the
            // currency sign (R8's merged mapper: the currency settings' own).
            val price = model.price[currencySettings.currencySymbol] ?: model.price["USD"] ?: 0.0
            val formattedValue = currencySettings.getCurrencySign(null).orEmpty() + formatAmount(price)
            EditSubPortfolioModel(model, canEditAsset, formattedValue)
        }.orEmpty()
    }
    /**
     * This reloads with the refresh flag on the IO dispatcher; any failure goes to
     * exceptionHandler and the rows are not rebuilt.
     */
    override fun onReset() { viewModelScope.launch(exceptionHandler) {
        showLoading()
        portfolio = withContext(Dispatchers.IO) {
            loadPortfolio(portfolioRepository, portfolio.id, true, selectionType)
        }
        buildSubPortfolioItems()
    } }
}
