/*
 * Acts both as a plain one-argument function and as an OkHttp Callback, and the constructor slots
 * mean different things in each role. As a function, type 0 replaces the shown coin list, toggles
 * the empty state and refreshes the adapter, while any other type cancels the Call held in payload
 * and ignores any error. As an OkHttp callback it resumes the coroutine continuation with either
 * the response or the failure.
 */
package currency.select

import android.view.View

import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.select_currency.SelectCurrencyActivity

import java.io.IOException
import java.util.ArrayList

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.CancellableContinuation

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class CurrencyRequestCallback(
    private val type: Int,
    private val payload: Any?,
    private val continuation: Any?
) : Function1<Any?, Unit>, Callback {

    override fun invoke(p1: Any?) {
        when (type) {
            0 -> {
                val coins = p1 as List<Coin>
                val viewCoins = payload as ArrayList<Coin>
                // The list is cleared and refilled in place rather than replaced by a new one.
                viewCoins.clear()
                viewCoins.addAll(coins)
                val activity = this.continuation as SelectCurrencyActivity
                activity.emptyStateGroup.visibility = if (coins.isEmpty()) View.VISIBLE else View.GONE
                activity.adapter?.notifyDataSetChanged()
            }
            else -> {
                val exception = p1 as Throwable
                try {
                    (payload as Call).cancel()
                } catch (ignored: Throwable) {
                }
            }
        }
    }

    override fun onFailure(call: Call, e: IOException) {
        // A failure on a call that was cancelled does not resume the continuation.
        if (!call.isCanceled()) {
            (continuation as CancellableContinuation<Any?>).resumeWithException(e)
        }
    }

    override fun onResponse(call: Call, response: Response) {
        (continuation as CancellableContinuation<Any?>).resume(response)
    }
}
