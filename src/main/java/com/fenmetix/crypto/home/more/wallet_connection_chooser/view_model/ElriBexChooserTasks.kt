/*
 * Loads the wallet chooser's list and signs in or assigns with a connected wallet, as extensions
 * of ElriBexChooserViewModel. Repository calls run on the IO dispatcher, and results are written
 * back to the view model's LiveData on the main dispatcher. signWithWallet goes in a fixed order:
 * it fetches the server's message for the address, has the wallet sign it through AppKit, then
 * assigns or logs in with that signature.
 */
package com.fenmetix.crypto.home.more.wallet_connection_chooser.view_model

import androidx.lifecycle.viewModelScope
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
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

// The chooser view model's coroutines.

/** The wallets offered for signing (v7/portfolios/support of type signature_request). */
fun ElriBexChooserViewModel.loadWallets() {
    // Runs on the main dispatcher so LiveData values can be set directly; a thrown error goes to
    // exceptionHandler.
    viewModelScope.launch(dispatcher.main + exceptionHandler) {
        mutableLoading.value = true
        @Suppress("UNCHECKED_CAST")
        val wallets = withContext(dispatcher.IO) { repository.getWalletConnections(true) } as List<ElriBexChooserModel>
        connectionsData.value = wallets
        mutableLoading.value = false
    }
}

/**
 * The server's message for [address], signed by the session's wallet (personal_sign), then a sign-in with it
 * (an assignment to the signed-in account in the Assign flow); [eventData] tells the chooser it is done.
 */
suspend fun ElriBexChooserViewModel.signWithWallet(address: String, chainId: String) {
    mutableLoading.value = true
    // Needs the chosen connection, whose id both the assign and login calls send.
    val connection = selectedConnection ?: return
    val message = withContext(dispatcher.IO) { repository.getSignMessage(address) } as SignWalletMessageDTO
    // Bridges AppKit's callbacks into this coroutine: a success resumes with the result as the
    // signature, and a failure is thrown here, so assign or login runs only after a signature.
    val signature = suspendCoroutine<String> { continuation ->
        val params = JSONArray().put(message.hexMessage ?: message.message).put(address).toString()
        AppKit.request(Request("personal_sign", params), { continuation.resume(it.result) },
            { continuation.resumeWithException(it) })
    }
    // Assign attaches the wallet to the signed-in account; every other flow logs in with it.
    if (authWalletFlow == AuthWalletFlow.Assign) {
        withContext(dispatcher.IO) { repository.assignWallet(address, signature, connection.id, chainId, false) }
        mutableLoading.value = false
        eventData.value = Unit
    } else {
        val json = withContext(dispatcher.IO) {
            repository.loginWallet(address, signature, connection.id, chainId, false)
        } as String
        // The login response decides the outcome: success clears loading and fires eventData, and
        // an error goes to postError.
        AuthorizationHelper.handleAuthResponse(JSONObject(json), object : AuthorizationHelper.OnAuthorizationListener {
            override fun onSuccess() {
                mutableLoading.value = false
                eventData.value = Unit
            }

            override fun onError(error: String?) = postError(error)
        })
    }
}
