/*
 * Holds settings screen state as LiveData that the callbacks and toggle actions write and the
 * screen observes. Each private MutableLiveData has a public property that returns the same
 * object, so observers see every update made through the setters. The setters assign value
 * directly, so they must be called on the main thread. calculateDefiOnTotal is the only method
 * that switches threads itself.
 */
package app.settings.actions

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.holders.BaseViewModel
import app.holders.DispatcherProvider
import com.fenmetix.crypto.home.more.settings.SettingsPageSource
import defi.DefiTotalCalculator
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SettingsViewModel(
    private val defiRepository: DefiTotalCalculator,
    private val dispatcher: DispatcherProvider
) : BaseViewModel() {

    private val _selectedPortfolioIdData = MutableLiveData<String>()
    val selectedPortfolioIdData: MutableLiveData<String>
        get() = _selectedPortfolioIdData
    private val _isHideUnidentifiedBalancesSwitchData = MutableLiveData<Boolean>()
    val isHideUnidentifiedBalancesSwitchData: MutableLiveData<Boolean> = _isHideUnidentifiedBalancesSwitchData
    private val _isSmallBalanceHiddenData = MutableLiveData<Boolean>()
    val isSmallBalanceHiddenData: MutableLiveData<Boolean> = _isSmallBalanceHiddenData
    private val _isCalcTransfersInPlData = MutableLiveData<Boolean>()
    val isCalcTransfersInPlData: MutableLiveData<Boolean> = _isCalcTransfersInPlData
    private val _calcDefiOnTotalData = MutableLiveData<Boolean>()
    val calcDefiOnTotalData: MutableLiveData<Boolean> = _calcDefiOnTotalData
    private val _updateSuccess = MutableLiveData<Unit>()
    val updateSuccess: MutableLiveData<Unit> = _updateSuccess
    private val _updateError = MutableLiveData<Unit>()
    val updateError: MutableLiveData<Unit> = _updateError

    /**
     * Read by the export dialog action in SettingsNavigationAction. It stays null until a caller
     * sets it.
     */
    var portfolioId: String? = null
    var pageSource = SettingsPageSource.More

    fun updateIsHideUnidentifiedBalancesSwitch(isChecked: Boolean) {
        _isHideUnidentifiedBalancesSwitchData.value = isChecked
    }

    fun setSmallBalanceHidden(isChecked: Boolean) {
        _isSmallBalanceHiddenData.value = isChecked
    }

    fun setCalcTransfersInPl(isChecked: Boolean) {
        _isCalcTransfersInPlData.value = isChecked
    }

    fun updateLoadingStatus(isLoading: Boolean) {
        mutableLoading.value = isLoading
    }

    fun updateSuccess() {
        _updateSuccess.value = Unit
    }

    fun updateError() {
        _updateError.value = Unit
    }

    /**
     * Runs on the main dispatcher with a CoroutineErrorHandler that holds this view model and the
     * requested value. The flag and loading are reset only after the calculation returns. If the
     * calculation throws, the lines after withContext are skipped and loading stays true, so those
     * values are left to CoroutineErrorHandler.
     */
    fun calculateDefiOnTotal(isEnabled: Boolean) {
        viewModelScope.launch(
            dispatcher.main + CoroutineErrorHandler(CoroutineExceptionHandler.Key, this, isEnabled)
        ) {
            mutableLoading.value = true
            // The repository call runs on the IO dispatcher; the result is published on main.
            withContext(dispatcher.IO) {
                defiRepository.calcDefiOnTotal(isEnabled)
            }
            _calcDefiOnTotalData.value = isEnabled
            mutableLoading.value = false
        }
    }
}
