package app.account

import app.analytics.AnalyticsTracker
import app.coins.dto.CoinDto
import app.core.CurrencyConverter
import app.core.TaggedHandler
import app.format.KeyboardUtils
import app.home.HomeTab
import app.coroutine2.MainViewModel
import app.user.email.EditEmailDTO
import app.user.email.EditEmailRequestDTO
import appwidget.util.WidgetUtils
import com.fenmetix.crypto.models.Coin
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref

// The rest of ResponseCallback: modes 1 (category coins) and 2 (favorite added from a deep link),
// whose callers are not in the build; mode 0 (email change) is in ResponseCallback.kt. Move these
// back into it when they compile, then delete this file.
// mode 0: email change, 1: category coins, 2: favorite added from a deep link
internal class ResponseCallback(
    private val continuation: Any?,
    private val source: Any?,
    private val payload: Any?,
    private val extra: Any?,
    private val mode: Int
) : net.api.ResponseCallback() {

    /**
     * Deep-link mode: the coin reference becomes the continuation slot, the view model the source,
     * and the coin id and the "deep_link" label the payload and extra.
     */
    constructor(coinRef: Ref.ObjectRef<Coin>, viewModel: MainViewModel, coinId: String) :
        this(coinRef, viewModel, coinId, "deep_link", 2)

    override fun onFailure(message: String?) {
        when (mode) {
            1 -> {
                // A null message never resumes the continuation, so the suspended caller stays
                // suspended.
                if (message != null) {
                    (continuation as Continuation<Any?>).resumeWith(CurrencyConverter.errorResult(message))
                }
            }
            else -> {
                // In mode 2 failure still adds the coin locally and opens the favorites tab, the
                // same tab a success opens.
                KeyboardUtils.addToFavorites((continuation as Ref.ObjectRef<*>).element as Coin)
                WidgetUtils.openTab((source as MainViewModel).application, HomeTab.FAVORITES)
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
            else -> {
                // Success only records the add under the coin id and source label; the favorite
                // itself is stored elsewhere.
                AnalyticsTracker.trackFavoriteAdded(payload as String, extra as String)
                WidgetUtils.openTab((source as MainViewModel).application, HomeTab.FAVORITES)
            }
        }
    }
}
