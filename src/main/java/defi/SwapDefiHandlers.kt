package defi

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import com.fenmetix.crypto.home.wallet.swap.defi.SwapDefiActivity
import com.fenmetix.crypto.server.RequestManager
import common.Event
import kotlinx.coroutines.CoroutineScope
import org.json.JSONException
import org.walletconnect.Session
import kotlin.coroutines.Continuation

/**
 * SwapDefiActivity's observers: kind 0 the exchange (loaded: the screen and its footer shown, the button's state
 * drawn), kind 1 the WalletConnect connection (the button's state recomputed).
 */
class SwapDefiObserver(private val activity: SwapDefiActivity, private val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        val viewModel = activity.createViewModel()
        when (kind) {
            0 -> if (value != null) {
                activity.contentView().visibility = View.VISIBLE
                activity.footerView().visibility = View.VISIBLE
                activity.updateStatusLabel(viewModel.swapStatus.value)
            }
            else -> {
                viewModel.refreshStatus()
                activity.setButtonsEnabled(viewModel.transactionInfo.value != null)
            }
        }
    }
}

/** A message for the user (a request's error): a toast. */
class MessageEventHandler(private val activity: SwapDefiActivity) : (String) -> Unit {
    override fun invoke(message: String) = Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
}

/** The approve transaction came back: the wallet is asked to sign it. */
class ApproveTransactionHandler(private val activity: SwapDefiActivity) : (DefiTransaction) -> Unit {
    override fun invoke(tx: DefiTransaction) =
        SwapDefiActivity.sendDefiTransaction(activity, tx.from, tx.to, tx.gasLimit, tx.gasPrice, tx.value, tx.data)
}

/** The swap transaction came back: the wallet is asked to sign it. */
class SwapTransactionHandler(private val activity: SwapDefiActivity) : (DefiTransaction) -> Unit {
    override fun invoke(tx: DefiTransaction) =
        SwapDefiActivity.sendDefiTransaction(activity, tx.from, tx.to, tx.gasLimit, tx.gasPrice, tx.value, tx.data)
}

/** The swap was signed (its hash): back to the portfolio in Home. */
class TransactionCompletedHandler(private val activity: SwapDefiActivity) : (String) -> Unit {
    override fun invoke(txHash: String) = activity.navigateToHome()
}

/** Answer of the approve request (performAction): the transaction to sign, or the error as a message. */
class ApproveRequestCallback(private val viewModel: SwapDefiViewModel) : RequestManager.OnStringResponse() {
    override fun onResponse(response: String) {
        viewModel.isLoading.value = false
        try {
            val tx = SwapDefiViewModel.parseTransaction(response)
            // approve(spender, amount): the spender is the call's first word
            viewModel.approveSpender = tx.data.removePrefix("0x").takeIf { it.length >= 72 }?.let { "0x" + it.substring(32, 72) }
            viewModel.approveTransactionEvent.value = Event(tx)
        } catch (e: JSONException) {
            viewModel.messageEvent.value = Event("The approval could not be prepared")
        }
    }

    override fun onError(message: String?) {
        viewModel.isLoading.value = false
        viewModel.messageEvent.value = Event(SwapDefiViewModel.errorText(message, "The approval could not be prepared"))
    }
}

/** Answer of the swap transaction request (performAction): the transaction to sign, or the error as a message. */
class SwapRequestCallback(private val viewModel: SwapDefiViewModel) : RequestManager.OnStringResponse() {
    override fun onResponse(response: String) {
        viewModel.isLoading.value = false
        try {
            viewModel.swapTransactionEvent.value = Event(SwapDefiViewModel.parseTransaction(response))
        } catch (e: JSONException) {
            viewModel.messageEvent.value = Event("The swap could not be prepared")
        }
    }

    override fun onError(message: String?) {
        viewModel.isLoading.value = false
        viewModel.messageEvent.value = Event(SwapDefiViewModel.errorText(message, "The swap could not be prepared"))
    }
}

/**
 * The wallet's answer to a transaction sent over WalletConnect: an error becomes a message; a signed approval marks the
 * from coin's approval reported (pending); a signed swap completes the screen.
 */
class SendTransactionCallback(private val viewModel: SwapDefiViewModel) : (Session.MethodCall.Response) -> Unit {
    override fun invoke(response: Session.MethodCall.Response) {
        Handler(Looper.getMainLooper()).post {
            if (response.id != viewModel.pendingRequestId) return@post
            viewModel.isWaitingForWallet = false
            val error = response.error
            val from = viewModel.fromItem
            when {
                error != null -> viewModel.messageEvent.value = Event(error.message)
                from != null && from.shouldApprove() -> viewModel.reportApproval(response.result?.toString() ?: "")
                else -> viewModel.transactionCompletedEvent.value = Event(response.result?.toString() ?: "")
            }
        }
    }
}

/** The screen came back (from the wallet app, say): the button's state is drawn again from the session and the coin, a pending approval re-checked. */
class RefreshExchangeTask(private val viewModel: SwapDefiViewModel, private val completion: Continuation<*>?) :
    (CoroutineScope, Continuation<in Unit>) -> Any? {
    override fun invoke(scope: CoroutineScope, continuation: Continuation<in Unit>): Any? {
        viewModel.refreshStatus()
        viewModel.checkApproval()
        return Unit
    }
}
