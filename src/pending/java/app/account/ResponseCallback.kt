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
            0, 1 -> {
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
            0 -> {
                val holder = source as TaggedHandler
                val cont = continuation as Continuation<Any?>
                try {
                    val infoMapper = holder.infoMapper
                    // Payload and extra carry the session id and the request captured when the
                    // call was made; both go to the mapper with the parsed body.
                    val sessionLabel = payload as String
                    val planName = (extra as EditEmailRequestDTO).email
                    val obj = (holder.gson as Gson).fromJson(output, EditEmailDTO::class.java)
                    cont.resumeWith(Result.success(infoMapper.toEmailInfo(sessionLabel, planName, obj)))
                } catch (exception: Exception) {
                    cont.resumeWith(Result.failure(exception))
                }
            }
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
