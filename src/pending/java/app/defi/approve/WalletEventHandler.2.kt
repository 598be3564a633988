package app.defi.approve

// The rest of WalletEventHandler (built: app/defi/approve/WalletEventHandler.kt, kinds 1 and else): kind 0, the
// AppKit modal events (approved session, session request response, rejection, error) the first commit's
// ActionPortfolioFragment observes on AppKitDelegate.eventsView. It waits with that screen: it calls members of an
// ActionPortfolioViewModel shape (isConnecting, connectedWallet, handleSessionRequest, dispatcher.main,
// sendAnalyticsEvent(event, map)) and Modal.Model kinds no built class has. Move it into WalletEventHandler's when
// once the action sheet is in, then delete this file.

import android.os.Build
import androidx.lifecycle.viewModelScope
import app.walletconnect.WalletConnectSessions
import com.valtatix.appkit.client.Modal
import com.valtatix.sign.client.SignClient
import kotlinx.coroutines.launch

class WalletEventHandler {
    fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val model = value as Modal.Model
                val viewModel = owner
                if (model is Modal.Model.ApprovedSession.WalletConnectSession)
                {
                    val approvedSession = model
                    // While a connect is pending, an approval only clears the flag and signals
                    // allowanceLiveData. The wallet and analytics updates below run only when no
                    // connect is pending.
                    if (viewModel.isConnecting)
                    {
                        viewModel.isConnecting = false
                        val namespaces = approvedSession.namespaces
                        // An approval with an empty namespaces map ends the pending connect
                        // without signalling allowanceLiveData.
                        if (namespaces.isNotEmpty())
                        {
                            viewModel.allowanceLiveData.l(Unit)
                        }

                    }
                    else
                    {
                        // Below API 23, or while WalletConnectSessions is disabled, the active
                        // list is empty, so every approval counts as new.
                        val activeSessions =
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                                !WalletConnectSessions.isDisabled
                            ) {
                                SignClient.getListOfActiveSessions()
                            } else listOf();
                        val list = activeSessions.map { it.topic };
                        val v = list.contains(approvedSession.topic);
                        // A topic already among the active sessions is rechecked, not recorded
                        // again, so the approval events are not sent twice.
                        if (!v)
                        {
                            val coroutineScope = viewModel.viewModelScope;
                            // The state update and analytics run in viewModelScope on the main
                            // dispatcher, so they are dropped if the view model is cleared first.
                            coroutineScope.launch(viewModel.dispatcher.main) {
                                val approvedSessions = model
                                viewModel.connectedWallet = approvedSessions.selectedChains;
                                viewModel.sendAnalyticsEvent(
                                    WalletConnectAnalytics.WALLETCONNECT_SESSION_APPROVED,
                                    mutableMapOf(
                                        "namespaces" to approvedSessions.namespaces,
                                        "selectedChains" to approvedSessions.selectedChains
                                    )
                                );
                                viewModel.sendAnalyticsEvent(
                                    WalletConnectAnalytics.WALLETCONNECT_SELECTED_CHAIN,
                                    mutableMapOf(
                                        "selectedChains" to approvedSessions.selectedChains
                                    )
                                );

                            }
                        }
                        else
                        {
                            viewModel.checkElriBex()
                        }
                    }
                }
                else if (model is Modal.Model.SessionRequestResponse)
                {
                    val sessionRequest = model
                    val coroutineScope = viewModel.viewModelScope;
                    coroutineScope.launch(viewModel.dispatcher.main) {
                        viewModel.handleSessionRequest(sessionRequest)
                        // This event always reports approve as false, whatever result the wallet
                        // returned.
                        viewModel.sendAnalyticsEvent(
                            WalletConnectAnalytics.WALLETCONNECT_SESSION_REQUEST,
                            mutableMapOf(
                                "payload" to sessionRequest.result,
                                "approve" to false
                            )
                        );
                    }
                }
                else if (model is Modal.Model.RejectedSession)
                {
                    viewModel.sendAnalyticsEvent(model.reason);
                }
                else if (model is Modal.Model.Error)
                {
                    viewModel.sendAnalyticsEvent(model.throwable.message);
                }
            }
        }
    }
}
