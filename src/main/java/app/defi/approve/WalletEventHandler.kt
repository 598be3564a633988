/*
 * Routes callback values to a DefiApproveViewModel according to the kind fixed at construction.
 * For kind 0, the value is an AppKit Modal.Model: an approved session either publishes approveInfo
 * when a connect is pending, or records the chains and logs analytics for a topic not yet active,
 * or calls checkElriBex for a known topic. Session responses, rejections and errors go to a
 * handler or to analytics. Kind 1 ends loading and publishes the action model's packageData, and
 * any other kind ends loading and posts the string as an error.
 */
package app.defi.approve

import android.os.Build
import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsEvent
import app.holders.BaseViewModel
import app.walletconnect.WalletConnectSessions
import com.valtatix.appkit.client.Modal
import com.valtatix.sign.client.SignClient
import kotlinx.coroutines.launch

// kind 0 handles AppKit's modal events (the sheet observes AppKitDelegate.eventsView), kind 1 a finished connect
// request, any other value an error message
class WalletEventHandler(val owner: DefiApproveViewModel, val kind: Int): (Any?) -> Unit {
    /**
     * The value must match the kind, a Modal.Model for 0 and a String otherwise; the casts are
     * unchecked, so a wrong type throws ClassCastException.
     */
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val model = value as Modal.Model
                val viewModel = owner
                if (model is Modal.Model.ApprovedSession.WalletConnectSession)
                {
                    val approvedSession = model
                    // The flag is cleared even when namespaces are empty, so that approval
                    // publishes nothing and any later approval takes the active-session branch.
                    if (viewModel.isConnecting)
                    {
                        viewModel.isConnecting = false
                        val namespaces = approvedSession.namespaces
                        if (namespaces.isNotEmpty())
                        {
                            viewModel.allowanceLiveData.postValue(viewModel.approveInfo)
                        }

                    }
                    else
                    {
                        // Sessions are queried only on API 23 and up and when
                        // WalletConnectSessions is not disabled; otherwise the list is empty and
                        // every topic counts as new.
                        val activeSessions =
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                                !WalletConnectSessions.isDisabled
                            ) {
                                SignClient.getListOfActiveSessions()
                            } else listOf();
                        val list = activeSessions.map { it.topic };
                        // For example, active topics a and b with approved topic c give false and
                        // run the new-session branch, while approved topic a goes to checkElriBex.
                        val v = list.contains(approvedSession.topic);
                        if (!v)
                        {
                            val coroutineScope = viewModel.viewModelScope;
                            // On the main dispatcher, connectedWallet is set before the two
                            // analytics events, which are sent in this order.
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
                        // The request is handled before the analytics event is sent, and that
                        // event always reports approve as false.
                        viewModel.handleSessionRequest(sessionRequest)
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
                    // Rejections and errors are only logged; the reason or throwable message is
                    // passed as is, even when null.
                    viewModel.sendAnalyticsEvent(model.reason);
                }
                else if (model is Modal.Model.Error)
                {
                    viewModel.sendAnalyticsEvent(model.throwable.message);
                }
            }
            1 -> {
                val paymentKey = value as String
                val viewModel = owner
                viewModel.mutableLoading.value = false
                val action = viewModel.actionModel;
                // A null actionModel publishes null to contractLiveData.
                viewModel.contractLiveData.value = action?.packageData
            }
            else -> {
                val error = value as String
                // mutableLoading and errorHandler are reached through the BaseViewModel type, and
                // the error string is wrapped in an AnalyticsEvent.
                val viewModel: BaseViewModel = owner
                viewModel.mutableLoading.value = false
                viewModel.errorHandler.value = AnalyticsEvent(error);
            }
        }
    }
}
