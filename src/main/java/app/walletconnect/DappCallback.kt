/*
 * Routes wallet connection callbacks to a dapp fragment's view model, and the kind picks the path.
 * Kind 0 takes AppKit models: a request response becomes a signature or a sign error, an approved
 * session becomes linked wallets, and a rejection or error is shown. Kind 1 opens the wallet app
 * with a request intent built from a pair of strings. Kind 2 passes an activity result on with a
 * kind-3 callback. Every other kind hands a string to onSignResult.
 */
package app.walletconnect

import android.content.Intent
import android.util.Base64
import app.analytics.AnalyticsEvent
import app.analytics.getAppCompatActivity
import app.model.ConnectionItem
import app.intents.AppIntentFactory
import com.fenmetix.crypto.portfolio.connection.NewConnectionActivity
import com.fenmetix.crypto.portfolio.connection.model.ConnectionPortfolio
import com.fenmetix.crypto.portfolio.connection.wallet_connect.BaseWalletConnectDappFragment
import com.valtatix.appkit.client.Modal
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * Delegate for Dapp interaction:
 * [Modal.Model.ApprovedSession.WalletConnectSession] -> Connection session established
 * [Modal.Model.RejectedSession] -> Connection session has been rejected
 * [Modal.Model.Error] -> Connection initialization error
 * */
class DappCallback(val fragment: BaseWalletConnectDappFragment, val kind: Int) :
    Function1<Any?, Any?> {
    /**
     * The argument is cast to the type its kind expects without a check, so a mismatched value
     * throws. The return value is Unit, because the Function1 signature needs one.
     */
    override fun invoke(it: Any?): Any? {
        when (kind) {
            0 -> {
                val model = it as Modal.Model
                val viewModel = fragment.viewModel
                when (model) {
                    is Modal.Model.SessionRequestResponse -> {
                        viewModel.viewModelScope.launch(viewModel.dispatcher.getMain()) {
                            val result = model.result
                            when (result) {
                                is Modal.Model.JsonRpcResponse.JsonRpcError -> {
                                    // When the wallet answers with an error, the pending portfolio
                                    // is dropped and a sign error with no message is posted.
                                    viewModel.clearPortfolio()
                                    viewModel.signErrorLiveData.value = AnalyticsEvent(null)
                                }
                                is Modal.Model.JsonRpcResponse.JsonRpcResult -> {
                                    viewModel.loading.value = true
                                    // The wallet's result payload, which is passed on as the
                                    // signature.
                                    val sig =
                                        model.result.result
                                    // The chain reference is the part after the first colon: a
                                    // chainId of "eip155:1" gives "1". A null chainId leaves
                                    // currentSignature null.
                                    viewModel.currentSignature = model.chainId?.let {
                                        it.split(":")[1]
                                    }
                                    viewModel.processSignature(sig)
                                }
                            }
                        }
                    }
                    is Modal.Model.ApprovedSession.WalletConnectSession -> {
                        viewModel.viewModelScope.launch(viewModel.dispatcher.getMain()) {
                            // A session with no namespaces counts as a failed connection.
                            if (model.namespaces.isNotEmpty()) {
                                val list = model.namespaces
                                val arrayList = ArrayList<String>()
                                // Gathers the account ids of every namespace into one flat list,
                                // keeping their order.
                                val iterator = list.entries.iterator()
                                while (iterator.hasNext()) {
                                    arrayList.addAll(iterator.next().value.accounts)
                                }
                                val list2 = ArrayList<ValtatixAccountModel>()
                                val iterator2 = arrayList.iterator()
                                while (iterator2.hasNext()) {
                                    // Account ids have the form "namespace:chainId:address"
                                    val parts = iterator2.next().split(":")
                                    // Ids that do not split into exactly three parts are skipped.
                                    // For example, "eip155:1:0xabc" becomes namespace "eip155",
                                    // chainId "1" and address "0xabc".
                                    if (parts.size == 3) {
                                        list2.add(
                                            ValtatixAccountModel(
                                                parts[0],
                                                parts[1],
                                                parts[2]
                                            )
                                        )
                                    }
                                }
                                if (list2.isNotEmpty()) {
                                    // The first parsed account sets the connected address and
                                    // chain id, even when the session holds several accounts.
                                    viewModel.connectedAddress = list2.firstOrNull()?.address
                                    viewModel.currentSignature = list2.firstOrNull()?.chainId
                                    val arrayList2 = ArrayList<Pair<Int, String>>()
                                    val iterator3 = list2.iterator()
                                    while (iterator3.hasNext()) {
                                        val accountModel = iterator3.next()
                                        val chainId = accountModel.chainId
                                        // Each account's chain id is looked up in the portfolio's
                                        // chain-to-wallet-type map. An account whose chain is
                                        // missing from the map is left out, and all accounts are
                                        // left out when the map is null.
                                        val num =
                                            viewModel.connectionPortfolio.chainWalletTypes?.get(chainId)
                                        if (num != null) {
                                            arrayList2.add(
                                                Pair(
                                                    num,
                                                    accountModel.address
                                                )
                                            )
                                        }
                                    }
                                    // The map is keyed by wallet type, so accounts that share a
                                    // type collapse to one. For example, the pairs (5, "0xa") and
                                    // (5, "0xb") leave only 5 mapped to "0xb".
                                    val walletTypes = arrayList2.toMap()
                                    var appName: String? = null
                                    var icon: String? = null
                                    var encodedRedirect: String? = null
                                    // The dapp name, icon and redirect are filled only for
                                    // WalletConnect connections. For any other connection type all
                                    // three stay null.
                                    if (viewModel.connectionType == ConnectionPortfolio.ConnectionTypes.WALLET_CONNECT) {
                                        appName = model.metaData?.name
                                        // Null when the dapp metadata carries an empty icon list.
                                        icon = model.metaData?.icons?.firstOrNull()
                                        val metaData = model.metaData
                                        // The redirect falls back to the app link, and then to the
                                        // dapp name.
                                        val encode = metaData?.redirect
                                            ?: metaData?.appLink
                                            ?: metaData?.name
                                        // Flag 2 is Base64.NO_WRAP, so the encoded redirect has no
                                        // line breaks.
                                        encodedRedirect = Base64.encodeToString(
                                            encode?.toByteArray(Charsets.UTF_8),
                                            2
                                        )
                                    }
                                    // Each wallet type becomes one item, with its address as the
                                    // second argument and the type as the third.
                                    val arrayList8 = ArrayList<ConnectionItem>(walletTypes.size)
                                    val iterator4 = walletTypes.entries.iterator()
                                    while (iterator4.hasNext()) {
                                        val entry = iterator4.next()
                                        arrayList8.add(
                                            ConnectionItem(
                                                null,
                                                entry.value,
                                                entry.key
                                            )
                                        )
                                    }
                                    // This is called even when no account matched a known chain;
                                    // the item list is then empty.
                                    viewModel.linkWallet(
                                        appName,
                                        icon,
                                        encodedRedirect,
                                        arrayList8
                                    )
                                } else {
                                    viewModel.errorLiveData.value =
                                        AnalyticsEvent("Can not connect")
                                }
                            } else {
                                viewModel.errorLiveData.value =
                                    AnalyticsEvent("Can not connect")
                            }
                            viewModel.loading.value = false
                        }
                    }
                    is Modal.Model.RejectedSession -> {
                        // The rejection reason is shown. A null reason, or a null throwable
                        // message below, only stops loading, because showError skips a null
                        // message.
                        viewModel.showError(model.reason)
                    }
                    is Modal.Model.Error -> {
                        viewModel.showError(model.throwable.message)
                    }
                    else -> {
                    }
                }
            }
            1 -> {
                // Kind 1 expects a Pair whose two halves are both Strings. They become the last
                // two arguments of the request intent, after the package data and session topic.
                val pair = it as Pair<*, *>
                val activity = getAppCompatActivity(fragment.requireActivity())
                if (activity is NewConnectionActivity) {
                    // The activity is registered only once, since EventBus throws when the same
                    // subscriber registers twice.
                    if (!EventBus.getDefault().isRegistered(activity)) {
                        EventBus.getDefault().register(activity)
                    }
                }
                val launcher = fragment.connectLauncher
                // Without a launcher nothing is launched, although the activity may already have
                // been registered with EventBus above.
                if (launcher != null) {
                    val viewModel: WalletConnectViewModel =
                        fragment.viewModel
                    launcher.launch(
                        AppIntentFactory(fragment.requireContext()).createWalletConnectRequestIntent(
                            fragment.viewModel.connectionPortfolio.packageData,
                            viewModel.sessionTopic,
                            pair.first as String,
                            pair.second as String
                        ), null
                    )
                }
            }
            2 -> {
                // The activity result's data may be null. Its outcome comes back through a new
                // kind-3 callback on the same fragment.
                val intent: Intent? = it as Intent?
                WalletConnectSessions.handleResult(
                    fragment.requireContext(),
                    intent,
                    DappCallback(fragment, 3)
                )
            }
            else -> {
                val viewModel = fragment.viewModel
                // Any kind other than 0, 1 and 2 expects a String or null. A message is shown as
                // an error, and null only stops loading.
                viewModel.onSignResult(it as String?)
            }
        }
        return Unit
    }
}
