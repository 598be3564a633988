/*
 * Drives the sign-in step of the wallet chooser: the caller sets flow, sessionToken and
 * walletSignature, and onWalletOptionSelected stores the chosen option. Because connectionModel,
 * dispatcher and repository are lateinit, they must be set before signIn, which reads all three.
 * signIn either assigns the wallet to the signed-in account or logs in with it. It reports through
 * signInData or loadingData and does not clear loading.
 */
package app.wallet.connection

import android.content.pm.PackageManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import app.holders.BaseViewModel
import app.holders.DispatcherProvider
import com.fenmetix.crypto.home.more.wallet_connection_chooser.model.AuthWalletFlow
import com.fenmetix.crypto.home.more.wallet_connection_chooser.model.ElriBexChooserModel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import wallet.auth.AuthSignWalletRepository

open class WalletChooserViewModel : BaseViewModel() {
    lateinit var dispatcher: DispatcherProvider
    internal lateinit var repository: AuthSignWalletRepository
    lateinit var packageManager: PackageManager
    val loadingData = MutableLiveData<String>()
    val loadingState: LiveData<String> = loadingData
    val signInData = MutableLiveData<Unit>()
    val signInState: LiveData<Unit> = signInData
    var flow: AuthWalletFlow? = null
    var sessionToken: String? = null
    open var walletSignature: String? = null
    lateinit var connectionModel: ElriBexChooserModel

    /**
     * Stores the option for signIn and logs an analytics event naming the flow and connection id.
     * The flow name is null when flow is unset.
     */
    open fun onWalletOptionSelected(connectionModel: ElriBexChooserModel) {
        this.connectionModel = connectionModel
        val flowName = flow?.name
        val connId = connectionModel.id
        AnalyticsTracker.dispatchEvent(
            "wallet_login_option_selected",
            true, true, false,
            AnalyticsParam("source", flowName),
            AnalyticsParam("connection_id", connId)
        )
    }

    /**
     * Before each request (the TON and Phantom sign view models, PhantomConnectSignCallback),
     * the last request's failure is dropped, so the screen shows only this one's.
     */
    fun prepareRequest() {
        errorMessage.value = null
    }

    fun signIn(signature: String) {
        val ordinal = flow?.ordinal ?: -1
        // Only ordinal 0, the first AuthWalletFlow constant, takes the assign branch. For example,
        // a null flow gives -1, so -1 + 1 = 0, and it logs in instead.
        if (ordinal + 1 == 1) {
            viewModelScope.launch(dispatcher.main + exceptionHandler) {
                loading.value = true
                withContext(dispatcher.IO) {
                    repository.assignWallet(sessionToken, signature, connectionModel.id, walletSignature, false)
                }
                // Assignment returns nothing to show, so observers only get a Unit signal.
                signInData.value = Unit
            }
        } else {
            viewModelScope.launch(dispatcher.main + exceptionHandler) {
                loading.value = true
                val loginResult = withContext(dispatcher.IO) {
                    repository.loginWallet(sessionToken, signature, connectionModel.id, walletSignature, false)
                }
                // The login result is published as a String to loadingData.
                loadingData.value = loginResult as String
            }
        }
    }
}
