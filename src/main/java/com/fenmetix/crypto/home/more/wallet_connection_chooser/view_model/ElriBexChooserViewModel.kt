/*
 * Lets the user pick a wallet connection, then either reuses an AppKit session whose redirect
 * matches the pick or opens a new pairing and connects through it. Both paths end in
 * connectWithSessionAccount, which launches signWithWallet with the session's address and chain.
 * The activePairing, activeSession and selectedConnection fields hold the state of the latest
 * pick. Failures from connecting and from onError both go through postError, which clears loading
 * and reports the message.
 */
package com.fenmetix.crypto.home.more.wallet_connection_chooser.view_model

import android.content.pm.PackageManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsEvent
import kotlinx.coroutines.launch
import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import app.holders.BaseViewModel
import app.holders.DispatcherProvider
import com.fenmetix.crypto.home.more.wallet_connection_chooser.model.AuthWalletFlow
import com.fenmetix.crypto.home.more.wallet_connection_chooser.model.ElriBexChooserModel
import com.valtatix.appkit.client.AppKit
import wallet.auth.AuthSignWalletRepository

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

    fun onWalletSelected(connectionModel: ElriBexChooserModel) {
        selectedConnection = connectionModel
        AnalyticsTracker.dispatchEvent(
            "wallet_login_option_selected",
            true,
            true,
            false,
            AnalyticsParam("source", authWalletFlow?.name),
            AnalyticsParam("connection_id", connectionModel.id)
        )

        // A model without packageData stops here after the analytics event, with
        // selectedConnection set but no session or pairing touched.
        val redirect = connectionModel.packageData ?: return

        // Reusing a session skips creating a pairing and never shows the loader; activePairing
        // ends up null if no pairing has the session's topic.
        findSessionByRedirect(redirect)?.let { session ->
            activeSession = session
            activePairing = findPairingForSession(session)
            connectWithSessionAccount(session)
            return
        }

        // No existing session for this wallet: start a new pairing
        val pairing = AppKit.createPairing()
        activePairing = pairing
        // If createPairing returns null, nothing more happens, though activePairing has already
        // been overwritten with null.
        if (pairing != null) {
            mutableLoading.value = true
            // The failure callback reaches postError, which uses postValue so it can be called
            // from any thread.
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
        // Returns the first pairing with a matching topic, or null if there is none.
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
        // The coroutine belongs to viewModelScope, so it is cancelled when the view model is
        // cleared.
        viewModelScope.launch(dispatcher.main + exceptionHandler) { signWithWallet(address, chainId) }
    }

    override fun onError(throwable: Throwable) = postError(throwable.message)

    override fun onCleared() {
        super.onCleared()
    }
}
