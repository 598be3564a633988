package app.account

import app.analytics.AnalyticsTracker
import app.coroutine2.MainViewModel
import app.home.coins.KeyboardUtils
import app.markets.HomeTab
import app.user.email.EditEmailDTO
import app.user.email.EditEmailRequestDTO
import appwidget.util.WidgetUtils
import app.core.ActionPortfolioViewModel as TaggedHandler
import com.fenmetix.crypto.models.Coin
import com.google.gson.Gson
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref

// mode 0: email change, 1: category coins, 2: favorite added from a deep link (the add_favorites route)
// (mode 1 waits in ResponseCallback.2.kt;
// R8's KeyboardUtils.addToFavorites -> app.home.coins.KeyboardUtils.addFavorite, WidgetUtils.openTab ->
// enqueueWidgetWorker (the favorites widget's refresh), trackFavoriteAdded -> trackAddToFavorite)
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

    override fun onError(message: String?) {
        when (mode) {
            0 -> {
                // A null message still resumes the continuation with a failure, so the suspended
                // caller never stays suspended.
                if (message != null) {
                    (continuation as Continuation<Any?>).resumeWith(Result.failure(Exception(message)))
                } else {
                    (continuation as Continuation<Any?>).resumeWith(Result.failure(Exception()))
                }
            }
            2 -> {
                // In mode 2 failure still adds the coin locally and refreshes the favorites
                // widget, as a success does.
                KeyboardUtils.addFavorite((continuation as Ref.ObjectRef<*>).element as Coin)
                WidgetUtils.enqueueWidgetWorker((source as MainViewModel).application, HomeTab.FAVORITES)
            }
        }
    }

    /**
     * Mode 0 resumes the continuation exactly once, with success or failure.
     */
    override fun onResponse(output: String) {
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
                    val obj = holder.gson.fromJson(output, EditEmailDTO::class.java)
                    cont.resumeWith(Result.success(infoMapper.toEmailInfo(sessionLabel, planName, obj)))
                } catch (exception: Exception) {
                    cont.resumeWith(Result.failure(exception))
                }
            }
            2 -> {
                // Success only records the add under the coin id and source label; the favorite
                // itself is stored elsewhere.
                AnalyticsTracker.trackAddToFavorite(payload as String, extra as String)
                WidgetUtils.enqueueWidgetWorker((source as MainViewModel).application, HomeTab.FAVORITES)
            }
        }
    }
}
