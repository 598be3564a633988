/*
 * Sends newly chosen wallets to the session as a portfolio connection. On success it stores the
 * first returned portfolio, reports the added addresses and triggers navigation. It then asks the
 * server for the sign-wallet status of the first wallet, maps that status to an authentication
 * prompt and acts on each prompt kind only once, keeping the kinds already handled as a
 * comma-joined list in preferences. When no portfolios come back, it clears the loading flag and
 * turns the errors into an import event or an error event. Network calls run on the IO dispatcher,
 * while view-model state is set on the caller's or the main dispatcher.
 */
package app.elribex

import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsEvent
import app.analytics.AppPreferences
import app.model.ConnectionItem
import app.model.PortfolioConnectionRequest
import app.portfolio.connection2.BaseConnectionViewModel
import app.walletconnect.model.AuthSignWalletStatus
import app.walletconnect.model.WalletAuthPrompt
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.more.wallet_connection_chooser.model.AuthWalletFlow
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import java.util.Collections
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.api.ApiClient
import net.api.HttpMethod
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONException
import org.json.JSONObject
import wallet.auth.WalletResponseCallback

/**
 * Sets loadingState to true before the request, and only the branch with no portfolios clears it
 * again within this function.
 */
suspend fun ActionPortfolioViewModel.connectWallets(
    newWallets: List<ConnectionItem>, id: String?,
    chainId: String?, signature: String?
) {
    loadingState.value = true
    withContext(dispatcher.IO) {
        val portfolioId = connectionPortfolio.id
        // The request name is the id argument when given, otherwise the current portfolio's name,
        // and the connection id is the current portfolio's id.
        val connectionRequest = PortfolioConnectionRequest(
            wallets = newWallets, connectionId = portfolioId, connectionType = connectionType?.value,
            name = id ?: connectionPortfolio.name
        )
        // The apply block below reads portfolios, rawPortfoliosJson and errors from this result.
        session.connect(connectionRequest, "MY_PORTFOLIOS".lowercase())
    }.apply {
        // A non-empty portfolios list counts as success, and only its first entry becomes the
        // current portfolio.
        if (portfolios.isNotEmpty()) {
            portfolio = portfolios[0]
            rawPortfoliosJson?.let {
                // Falls back to MY_PORTFOLIOS when no selection type can be derived from the
                // portfolio.
                val selectionType = portfolio?.selectionType?.let { type ->
                    PortfolioSelectionType.fromType(type)
                } ?: PortfolioSelectionType.MY_PORTFOLIOS
                // The raw JSON is parsed into the repository only when the session returned it.
                portfolioRepository.parseRemotePortfolio(
                    null, selectionType, it
                )
            }
            // Each wallet contributes walletAddress, or address when that is null, and a wallet
            // with neither is dropped, so wallets {walletAddress="a"} and {address="b"} give
            // ["a","b"].
            val ids = newWallets.mapNotNull {
                it.walletAddress ?: it.address
            }
            BaseConnectionViewModel.reportAdded(this@connectWallets, ids)
            navigationState.value = Unit
            // newWallets must not be empty on this path, since first() throws on an empty list.
            // The status check uses the first wallet only and is skipped when that wallet has no
            // address.
            val connectionId = newWallets.first().walletAddress ?: newWallets.first().address
            if (connectionId != null) {
                // currentSignature is read before launching and is sent as the chainId field of
                // the status request.
                val connectionChainId = currentSignature
                // Any exception in the status coroutine, including a failed cast of the status
                // result, reaches this handler and is passed to postError.
                viewModelScope.launch(
                    dispatcher.main + CoroutineExceptionHandler { _, throwable ->
                        postError(throwable.message)
                    }
                ) {
                    val chooserClearance = withContext(dispatcher.IO) {
                        val repository = authRepository
                        // Suspends until WalletResponseCallback resumes the continuation with the
                        // outcome of the POST below, and the result is then cast to
                        // AuthSignWalletStatus.
                        val status = suspendCoroutine<Any> { continuation ->
                            val callback = WalletResponseCallback(continuation, repository, 2)
                            val url = ApiClient.BASE_URL + "v4/auth/sign_wallet/status"
                            val requestJson = JSONObject()
                            try {
                                requestJson.put("walletAddress", connectionId)
                                // When connectionChainId is null the body holds walletAddress
                                // alone.
                                if (connectionChainId != null) {
                                    requestJson.put("chainId", connectionChainId)
                                }
                            } catch (e: JSONException) {
                                // A JSON failure is only printed, and the request is still sent
                                // with whatever fields were already put.
                                e.printStackTrace()
                            }
                            val body = requestJson.toString().toRequestBody(ApiClient.JSON_MEDIA_TYPE)
                            ApiClient.instance.request(
                                url, HttpMethod.POST, ApiClient.getHeaders(), body, callback
                            )
                        } as AuthSignWalletStatus
                        val resources =
                            walletStorage.stringResource
                        // The status is matched by ordinal: 0 gives the sign-up prompt, 1 the
                        // assign prompt and 2 the sign-in prompt. Any other value gives empty
                        // texts with NotSupported, which leads to clearPortfolio below.
                        when (status.ordinal) {
                            0 -> WalletAuthPrompt(
                                resources.getString(R.string.auth_wallet_suggestion_sign_up_title),
                                resources.getString(R.string.auth_wallet_suggestion_sign_up_message),
                                resources.getString(R.string.auth_wallet_suggestion_sign_up_action),
                                AuthWalletFlow.SignUp
                            )
                            1 -> WalletAuthPrompt(
                                resources.getString(R.string.auth_wallet_suggestion_assign_title),
                                resources.getString(R.string.auth_wallet_suggestion_assign_message),
                                resources.getString(R.string.auth_wallet_suggestion_assign_action),
                                AuthWalletFlow.Assign
                            )
                            2 -> WalletAuthPrompt(
                                resources.getString(R.string.auth_wallet_suggestion_sign_in_title),
                                resources.getString(R.string.auth_wallet_suggestion_sign_in_message),
                                resources.getString(R.string.auth_wallet_suggestion_sign_in_action),
                                AuthWalletFlow.SignIn
                            )
                            else -> WalletAuthPrompt("", "", "", AuthWalletFlow.NotSupported)
                        }
                    }
                    if (chooserClearance.authFlow != AuthWalletFlow.NotSupported) {
                        // Each suggested flow is shown only once; the flows already shown are kept in preferences.
                        val sharedPref = AppPreferences.prefs
                        // split always returns at least one element, so an absent or empty
                        // preference yields a single empty entry, not an empty array.
                        val movedCountNo = (sharedPref.getString(
                            "key_auth_status_suggestion_list", ""
                        ) ?: "").split(",")
                            .toTypedArray()
                        val list = HashSet<String>()
                        Collections.addAll(list, *movedCountNo)
                        // A flow name already in the stored set is not acted on again, and
                        // clearPortfolio runs instead.
                        if (!list.contains(chooserClearance.authFlow.name)) {
                            // With connectOnly no prompt is shown: the flow is forced to SignIn
                            // and resources are released, but the suggested flow is still recorded
                            // below as handled.
                            if (connectOnly) {
                                authWalletFlow = AuthWalletFlow.SignIn
                                releaseResources()
                            } else {
                                authWalletFlow = chooserClearance.authFlow
                                successState.value = chooserClearance
                            }
                            val uniqueItemId = chooserClearance.authFlow.name
                            // The stored list is read again and the new flow name is added to it,
                            // and since a set drops duplicates the name is kept once.
                            val movedCountNoTemp = (sharedPref.getString(
                                "key_auth_status_suggestion_list", ""
                            ) ?: "").split(",")
                                .toTypedArray()
                            val movedCountList = HashSet<String>()
                            Collections.addAll(movedCountList, *movedCountNoTemp)
                            movedCountList.add(uniqueItemId)
                            sharedPref.edit().putString(
                                "key_auth_status_suggestion_list",
                                buildString {
                                    // Commas go only between entries, so three entries give two
                                    // commas and no trailing comma. The order follows HashSet
                                    // iteration, not insertion.
                                    movedCountList.forEachIndexed { idx, item ->
                                        append(item)
                                        if (idx < (movedCountList.size - 1))
                                            append(",")
                                    }
                                }).apply()
                        } else {
                            clearPortfolio()
                        }
                    } else {
                        clearPortfolio()
                    }
                }
            }
        } else {
            // With no portfolios the connection is treated as failed, and the errors decide what
            // is shown.
            loadingState.value = false
            errors.takeIf { it.isNotEmpty() }?.run {
                // An error with code 50004 that carries a portfolioId sends that id, with
                // warningMessage or an empty string, to openEvent. Otherwise the last error's
                // message, if any, becomes an AnalyticsEvent on errorState, and an empty errors
                // list changes nothing further.
                val needsImport = find {
                    it.code == 50004
                }
                needsImport?.portfolioId?.let { importId ->
                    openEvent.value = Pair(importId, warningMessage ?: "")
                } ?: run {
                    lastOrNull()?.message?.let {
                        errorState.value = AnalyticsEvent(it)
                    }
                }
            }
        }
    }
}
