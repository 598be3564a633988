package portfolio.edit.exchange

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import portfolio.edit.EditPortfolioViewModel
import portfolio.edit.loadConnectionPortfolio

/**
 * The exchange edit form's model (EditExchangePortfolioFragment, its Hilt base, EditExchangeCallback,
 * FragmentCallback kind 26 / TaskDispatcher kind 12). It loads the portfolio's connection (its key fields), counts
 * the fields filled, and holds the field a QR scan fills.
 */
class EditExchangePortfolioViewModel : EditPortfolioViewModel() {

    /** A key map to lay over the fields (EditExchangeCallback 0): each field gets the value of its key. */
    val connectionsLiveData = MutableLiveData<Map<String, String>?>()

    /** A scanned value for the field at [selectedFieldIndex] (FragmentCallback kind 26). */
    val resultLiveData = MutableLiveData<String>()

    /** The field whose QR button was tapped last (app.stories.ui.ActionClickListener kind 1). */
    var selectedFieldIndex = 0

    /** How many of the connection's fields hold text (EditExchangeCallback 1 and 2). */
    var filledFieldCount = 0

    /** Whether every key field holds text. */
    val allFilled = MutableLiveData<Boolean>()

    fun editedPortfolio() = portfolio

    /** The portfolio has arrived (EditPortfolioCallbacks 4): its connection's fields load now. */
    override fun onReset() {
        if (connectionPortfolio == null) viewModelScope.launch(dispatcher.main + exceptionHandler) { loadConnectionPortfolio() }
    }
}
