package com.fenmetix.crypto.home.more.wallet_connection_chooser.view_model

import android.content.pm.PackageManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import app.holders.BaseViewModel
import app.holders.DispatcherProvider
import app.walletconnect.model.SignWalletMessageDTO
import com.fenmetix.crypto.authorization.AuthorizationHelper
import com.fenmetix.crypto.home.more.wallet_connection_chooser.model.AuthWalletFlow
import com.fenmetix.crypto.home.more.wallet_connection_chooser.model.ElriBexChooserModel
import com.valtatix.appkit.client.AppKit
import com.valtatix.appkit.client.models.request.Request
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import wallet.auth.AuthSignWalletRepository
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class ElriBexChooserViewModel internal constructor(
    val dispatcher: DispatcherProvider,
    internal val repository: AuthSignWalletRepository,
    val packageManager: PackageManager,
) : BaseViewModel() {

    val connectionsData = MutableLiveData<List<ElriBexChooserModel>>()

    val titleData = MutableLiveData<String>()

    val subtitleData = MutableLiveData<String>()

    val eventData = MutableLiveData<Unit>()

    var activePairing: AppKit.Pairing? = null
    var activeSession: AppKit.Session? = null
    var selectedConnection: ElriBexChooserModel? = null
    var connectionId: String? = null
    var authWalletFlow: AuthWalletFlow? = null

    /** The wallets offered for signing (v7/portfolios/support of type signature_request). */
    fun loadWallets() {
        viewModelScope.launch(dispatcher.main + exceptionHandler) {
            mutableLoading.value = true
            @Suppress("UNCHECKED_CAST")
            val wallets = withContext(dispatcher.IO) { repository.getWalletConnections(true) } as List<ElriBexChooserModel>
            connectionsData.value = wallets
            mutableLoading.value = false
        }
    }

    fun onWalletSelected(connectionModel: ElriBexChooserModel) {
        // Recorded and logged before the redirect check, so a model without a redirect is still
        // selected.
        selectedConnection = connectionModel
        AnalyticsTracker.dispatchEvent(
            "wallet_login_option_selected",
            true,
            true,
            false,
            AnalyticsParam("source", authWalletFlow?.name),
            AnalyticsParam("connection_id", connectionModel.id)
        )

        // Without a redirect nothing is paired, and activeSession and activePairing keep their
        // earlier values.
        val redirect = connectionModel.packageData ?: return

        // An existing session for this redirect is reused; the return skips creating a new
        // pairing.
        findSessionByRedirect(redirect)?.let { session ->
            activeSession = session
            activePairing = findPairingForSession(session)
            connectWithSessionAccount(session)
            return
        }

        // No existing session for this wallet: start a new pairing
        val pairing = AppKit.createPairing()
        // Assigned even when null, so an earlier pairing is dropped.
        activePairing = pairing
        if (pairing != null) {
            mutableLoading.value = true
            AppKit.connect(pairing, redirect, { session ->
                activeSession = session
                connectWithSessionAccount(session)
            }, { postError(it.message) })
        }
    }

    fun findSessionByRedirect(redirect: String): AppKit.Session? {
        // If several sessions map to the same redirect, the last in AppKit's order wins.
        return AppKit.sessions.lastOrNull { session -> session.redirect == redirect }
    }

    fun findPairingForSession(session: AppKit.Session): AppKit.Pairing? {
        return AppKit.pairings.find { pairing ->
            pairing.topic == session.pairingTopic
        }
    }

    fun postError(message: String?) {
        mutableLoading.postValue(false)
        // A null message still stops the loader but posts nothing.
        if (message != null) {
            errorHandler.postValue(AnalyticsEvent(message))
        }
    }

    fun connectWithSessionAccount(session: AppKit.Session) {
        // The session's one account: its address and its chain.
        val address = session.address
        val chainId = session.chainId
        viewModelScope.launch(dispatcher.main + exceptionHandler) { signWithWallet(address, chainId) }
    }

    /**
     * The server's message for [address], signed by the session's wallet (personal_sign), then a sign-in with it
     * (an assignment to the signed-in account in the Assign flow); [eventData] tells the chooser it is done.
     */
    private suspend fun signWithWallet(address: String, chainId: String) {
        mutableLoading.value = true
        val connection = selectedConnection ?: return
        val message = withContext(dispatcher.IO) { repository.getSignMessage(address) } as SignWalletMessageDTO
        val signature = suspendCoroutine<String> { continuation ->
            val params = JSONArray().put(message.hexMessage ?: message.message).put(address).toString()
            AppKit.request(Request("personal_sign", params), { continuation.resume(it.result) },
                { continuation.resumeWithException(it) })
        }
        if (authWalletFlow == AuthWalletFlow.Assign) {
            withContext(dispatcher.IO) { repository.assignWallet(address, signature, connection.id, chainId, false) }
            mutableLoading.value = false
            eventData.value = Unit
        } else {
            val json = withContext(dispatcher.IO) {
                repository.loginWallet(address, signature, connection.id, chainId, false)
            } as String
            AuthorizationHelper.handleAuthResponse(JSONObject(json), object : AuthorizationHelper.OnAuthorizationListener {
                override fun onSuccess() {
                    mutableLoading.value = false
                    eventData.value = Unit
                }

                override fun onError(error: String?) = postError(error)
            })
        }
    }

    override fun onError(throwable: Throwable) = postError(throwable.message)

    override fun onCleared() {
        super.onCleared()
    }
}
