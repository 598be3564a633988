package editparent

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.fenmetix.crypto.portfolio.edit.parent.EditSubPortfolioModel
import portfolio.edit.EditPortfolioViewModel
import format.PriceFormatter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import loader.loadPortfolio
import mappers.CreateOrEditAlertModelMapper

class EditParentViewModel(private val mapper: CreateOrEditAlertModelMapper) : EditPortfolioViewModel() {
    private val mutableSubPortfolioModels = MutableLiveData<List<EditSubPortfolioModel>>()
    val subPortfolioModels: MutableLiveData<List<EditSubPortfolioModel>> = mutableSubPortfolioModels
    val mutableEvents = MutableLiveData<Any>()
    val events: MutableLiveData<Any> = mutableEvents
    fun buildSubPortfolioItems() {
        mutableSubPortfolioModels.value = portfolio.subPortfolios?.map { model ->
            val canEditAsset = portfolio.walletAddress == null && model.walletAddress != null
            // The sub-portfolio's price is converted to the local amount before being formatted
            // with the currency sign.
            val price = mapper.kind.localAmount(model.price)
            val formattedValue = PriceFormatter.formatPriceWithSign(mapper.currencySettings.getCurrencySign(null), price)
            EditSubPortfolioModel(model, canEditAsset, formattedValue)
        }.orEmpty()
    }
    /**
     * This reloads with the refresh flag on the IO dispatcher; any failure goes to
     * exceptionHandler and the rows are not rebuilt.
     */
    override fun onReset() { viewModelScope.launch(exceptionHandler) {
        showProgress()
        portfolio = withContext(Dispatchers.IO) {
            loadPortfolio(portfolioRepository, portfolio.id, true, selectionType)
        }
        buildSubPortfolioItems()
    } }
}
