package app.account

import app.coins.dto.CoinDto
import app.core.CurrencyConverter
import app.core.TaggedHandler
import app.user.email.EditEmailDTO
import app.user.email.EditEmailRequestDTO
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlin.coroutines.Continuation

// The rest of ResponseCallback: mode 1 (category coins), whose callers are not in the build; mode 0
// (email change) and mode 2 (favorite added from a deep link) are in ResponseCallback.kt.
// Move it back into it when it compiles, then delete this file.
// mode 0: email change, 1: category coins, 2: favorite added from a deep link
// Mode 1's only constructor call is in the pending app.coins2.CategoryListViewModel (v4/coins/categories/single), which no built file constructs (the built category screen is CategoryDetailsActivity).
internal class ResponseCallback(
    private val continuation: Any?,
    private val source: Any?,
    private val payload: Any?,
    private val extra: Any?,
    private val mode: Int
) : net.api.ResponseCallback() {

    override fun onFailure(message: String?) {
        when (mode) {
            1 -> {
                // A null message resumes the continuation with a failure that carries no text.
                if (message != null) {
                    (continuation as Continuation<Any?>).resumeWith(CurrencyConverter.errorResult(message))
                } else {
                    (continuation as Continuation<Any?>).resumeWith(Result.failure(Exception()))
                }
            }
        }
    }

    /**
     * Modes 0 and 1 resume the continuation exactly once, with success or failure; mode 2 resumes
     * nothing.
     */
    override fun onResponse(output: String?) {
        when (mode) {
            1 -> {
                val holder = source as net.api.ApiHolder
                val cont = continuation as Continuation<Any?>
                try {
                    // The anonymous TypeToken keeps the List<CoinDto> element type, which Gson
                    // needs to build CoinDto items rather than maps.
                    val listType = object : TypeToken<List<CoinDto>>() {}.type
                    val coins = (holder.gson as Gson).fromJson<List<CoinDto>>(output, listType)
                    // Both values are nullable and go unchanged to every mapped coin.
                    val greenColor = payload as Double?
                    val redColor = extra as Double?
                    val result = ArrayList<Any?>(coins.size)
                    for (coin in coins) {
                        result.add((holder.coinMapper as com.facebook.login.O_2).Q(coin, greenColor, redColor))
                    }
                    cont.resumeWith(Result.success(result))
                } catch (exception: Exception) {
                    // The failure is rewrapped so that only the original message travels on, not
                    // the exception type.
                    cont.resumeWith(Result.failure(Exception(exception.message)))
                }
            }
        }
    }
}
