package fenmetix.accountlimits

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.callbacks2.DispatchingAction
import app.core.TaggedHandler
import app.holders.BaseViewModel
import app.holders.DispatcherProvider
import ads.CallbackDispatcher
import kotlinx.coroutines.launch

class AccountLimitsViewModel(
    val repository: TaggedHandler,
    val dispatcher: DispatcherProvider
) : BaseViewModel() {

    /**
     * Each public field aliases its mutable twin; both names refer to the same LiveData instance.
     */
    val mutableAccounts: MutableLiveData<List<AccountLimitModel>> = MutableLiveData()
    val accounts: MutableLiveData<List<AccountLimitModel>> = mutableAccounts

    val mutableLoading: MutableLiveData<Boolean> = MutableLiveData()
    val loading: MutableLiveData<Boolean> = mutableLoading

    val mutableError: MutableLiveData<String?> = MutableLiveData()
    val error: MutableLiveData<String?> = mutableError

    val mutableAction: MutableLiveData<String?> = MutableLiveData()
    val action: MutableLiveData<String?> = mutableAction

    val mutableProgress: MutableLiveData<Boolean> = MutableLiveData()
    val progress: MutableLiveData<Boolean> = mutableProgress

    /**
     * These handlers are passed into the adapter created by AccountLimitsRefreshAction index 0.
     */
    val accountsUpdater = DispatchingAction(this, 1)

    val errorHandler = CallbackDispatcher(this, 25)

    fun loadAccountLimits() {
        // Launching on main lets updateAccountLimits set LiveData values directly;
        // exceptionHandler receives failures from the fetch.
        viewModelScope.launch(dispatcher.main + exceptionHandler) {
            updateAccountLimits()
        }
    }
}
