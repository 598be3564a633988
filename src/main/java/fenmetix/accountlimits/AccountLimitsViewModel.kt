package fenmetix.accountlimits

import account.limits.AccountLimitsModel
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.holders.BaseViewModel
import app.holders.DispatcherProvider
import com.google.gson.Gson
import kotlinx.coroutines.launch

class AccountLimitsViewModel(
    val repository: Gson = Gson(),
    val dispatcher: DispatcherProvider = DispatcherProvider()
) : BaseViewModel() {

    /**
     * Each public field aliases its mutable twin; both names refer to the same LiveData instance.
     */
    val mutableAccounts: MutableLiveData<List<AccountLimitsModel>> = MutableLiveData()
    val accounts: MutableLiveData<List<AccountLimitsModel>> = mutableAccounts

    val mutableError: MutableLiveData<String> = MutableLiveData()
    val error: MutableLiveData<String> = mutableError

    val mutableAction: MutableLiveData<String?> = MutableLiveData()
    val action: MutableLiveData<String?> = mutableAction

    val mutableProgress: MutableLiveData<Boolean> = MutableLiveData()
    val progress: MutableLiveData<Boolean> = mutableProgress

    /** Rebinds the shown cards. */
    val refreshes: MutableLiveData<Unit> = MutableLiveData()

    /** Screens the limits open for a result (the limits reload when they close). */
    val events: MutableLiveData<Intent> = MutableLiveData()

    fun loadAccountLimits() {
        // Launching on main lets updateAccountLimits set LiveData values directly;
        // exceptionHandler receives failures from the fetch.
        viewModelScope.launch(dispatcher.main + exceptionHandler) {
            updateAccountLimits()
        }
    }
}
