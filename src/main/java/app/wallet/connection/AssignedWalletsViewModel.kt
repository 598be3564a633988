/*
 * Keeps the current user's assigned wallets as LiveData for the screen, built from the in-memory
 * session user rather than from a request. refreshAssignedWallets first refetches the portfolio on
 * the IO dispatcher and then rebuilds the list on Main through loadAssignedWallets. That rebuild
 * also clears the base class loading flag.
 */
package app.wallet.connection

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.analytics.shortenAddress
import app.format.PortfolioHelpers
import app.holders.BaseViewModel
import app.holders.DispatcherProvider
import app.session.UserDataSource
import app.session.UserSession
import app.walletconnect.model.AssignedWalletModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import session.SessionStore
import wallet.auth.AuthSignWalletRepository

class AssignedWalletsViewModel internal constructor(
    val dispatcher: DispatcherProvider,
    val walletRepository: UserDataSource,
    internal val authSignWalletRepository: AuthSignWalletRepository,
    val analytics: SessionStore
) : BaseViewModel() {
    val assignedWalletsData = MutableLiveData<List<AssignedWalletModel>>()
    val assignedWalletsState: LiveData<List<AssignedWalletModel>> = assignedWalletsData
    val unassignResultData = MutableLiveData<String>()
    val unassignResultState: LiveData<String> = unassignResultData
    val errorData = MutableLiveData<String>()
    val errorState: LiveData<String> = errorData

    fun loadAssignedWallets() {
        val user = UserSession.user.value
        // A missing user yields an empty list, and a wallet with no address becomes an empty
        // address. The list is still published and loading is cleared in both cases.
        val wallets = user?.getAssignedWallets()?.map { wallet ->
            val address = wallet.address ?: ""
            AssignedWalletModel(address.shortenAddress(), address, wallet.image)
        }.orEmpty()
        assignedWalletsData.value = wallets
        loading.value = false
    }

    fun refreshAssignedWallets() {
        // An exception in the fetch goes to exceptionHandler, so loadAssignedWallets is skipped
        // and the previous list and loading state stay.
        viewModelScope.launch(Dispatchers.Main + exceptionHandler) {
            withContext(Dispatchers.IO) { with(PortfolioHelpers) { walletRepository.fetchPortfolio() } }
            loadAssignedWallets()
        }
    }
}
