/*
 * Packs the arguments of several unrelated deferred jobs into one Runnable. An integer type picks
 * the branch of run, and four untyped slots carry that branch's inputs, which run casts back to
 * their concrete types. The branches cover click prediction for ViewClickTracker, one-time setup
 * of an EventTracker client, transport event scheduling, work rescheduling, and wishlist button
 * updates after success or failure. They also cover completing futures after payload processing,
 * surface release, session metadata writes, window callback setup, screenshot drawing, camera
 * capture callback forwarding and request handling. The two typed constructors fix types 1 and 0;
 * every other type is reachable only through the generic five-argument constructor, and a slot
 * holding the wrong type shows up as a ClassCastException in run.
 */
package app.interaction

import android.graphics.Canvas
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CaptureFailure
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.CaptureResult
import android.hardware.camera2.TotalCaptureResult
import android.view.Surface
import android.view.View
import android.view.Window
import androidx.work.impl.WorkDatabase
import app.analytics.AmplitudeException
import app.analytics.EventTracker
import app.analytics.HttpTransport
import app.analytics.SessionListener
import app.animation2.DelayedTask
import app.camera.EventPayload
import app.camera.effects.RequestExecutor
import app.camera.processing.RequestRunner
import app.concurrent.FutureCompleter
import app.crash.SessionMetadata
import app.crash.store.MetadataFileStore
import app.fensatix.FensaTix
import app.debug.DebugLog
import di.LazyScopedProvider
import app.dispatch8.CaptureCallbackHolder
import app.dispatch8.PersistentConfiguration
import app.logging.ErrorLogger
import app.multi.MultiPurposeHolder
import app.portfolio.mapping.AppContext
import app.prediction.PredictionEngine
import app.prediction.PredictionTask
import app.receiver.EnvironmentUtil
import app.requests.RequestHandler
import app.requests.RequestMeta
import app.requests.ResponseCallback
import app.settings.CaptureSettings
import request.RequestType
import app.tasks.CallbackHolder
import app.transport.TransportRuntime
import app.transport.backend.HttpBackend
import app.transport.model.EventSink
import app.transport.model.TransportRequest
import app.transport.store.EventStore
import app.ui.factory.TappableView
import app.ui.factory.WishlistListener
import app.ui.painter.TextureViewHolder
import app.work.config.WorkConfiguration
import app.work.model.WorkId
import app.work.scheduling.SchedulerHelper
import app.work.scheduling.WorkScheduler
import com.fentavio.peltedor.PeltedorView
import com.fentavio.peltedor.data.f0_2
import com.fentavio.peltedor.data.managers.product.STRProductItem
import com.fentavio.peltedor.data.managers.product.STRWishlistEventResult
import com.fentavio.peltedor.verticalfeed.core.STRVerticalFeedView
import io.sentry.ILogger
import io.sentry.SentryLevel
import io.sentry.android.core.A_2
import io.sentry.android.core.internal.util.d_2
import java.util.Locale
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicMarkableReference
import okhttp3.Call
import org.json.JSONObject

/**
 * Runs one of several queued tasks; [type] selects which one and how the params are read.
 */
class WishlistPostTask : Runnable {
    /**
     * Selects the branch of run: values 0 through 16 pick the matching case, and any other value,
     * including a negative one, falls through to the request-handler branch.
     */
    @JvmField
    val type: Int
    /**
     * Each branch reads the slots in its own order, so which slot a value is placed in matters;
     * for example, type 0 keeps the path id in param3 and the listener in param4.
     */
    @JvmField
    val param1: Any?
    @JvmField
    val param3: Any?
    @JvmField
    val param2: Any?
    @JvmField
    val param4: Any?

    constructor(client: EventTracker, target: EventTracker) {
        // param2 and param3 stay null here, so a type-1 task built by this constructor always
        // builds the default call factory and takes the user id from the store.
        type = 1
        param1 = client
        param3 = null
        param2 = null
        param4 = target
    }

    /**
     * The arguments map straight onto param1 through param4, unlike the type-0 constructor, which
     * swaps the third and fourth slots.
     */
    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, type: Int) {
        this.type = type
        param1 = first
        param2 = second
        param3 = third
        param4 = fourth
    }

    constructor(viewData: JSONObject, buttonText: String, listener: ViewClickTracker, pathId: String) {
        type = 0
        param1 = viewData
        param2 = buttonText
        param4 = listener
        param3 = pathId
    }

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (type) {
            0 -> {
                val viewData = param1 as JSONObject
                val buttonText = param2 as String
                val listener = param4 as ViewClickTracker
                val pathId = param3 as String
                // Both the guard check and the failure report use the ViewClickTracker class
                // rather than the listener instance.
                if (FensaTix.isCrashed(ViewClickTracker::class.java)) {
                    return
                }
                try {
                    // The inner catch drops ordinary Exceptions from feature building and
                    // prediction, so only other Throwables reach FensaTix.report.
                    try {
                        // The app name is lowercased with the default locale, which is the same
                        // lowercasing the listener applied to its screen name.
                        val appName = EnvironmentUtil.getAppName(AppContext.getApplicationContext())
                            .lowercase(Locale.getDefault())
                        val denseFeatures = ClickPredictor.getDenseFeatures(appName, viewData)
                        val textFeature = ClickPredictor.getTextFeature(buttonText, listener.screenName, appName)
                        // Without dense features, no prediction runs and nothing is recorded for
                        // the path.
                        if (denseFeatures != null) {
                            val predictions = PredictionEngine.predict(
                                PredictionTask.MTML_APP_EVENT_PREDICTION,
                                arrayOf(denseFeatures),
                                arrayOf(textFeature)
                            )
                            if (predictions != null) {
                                // Only the first result is used, which matches the single-row
                                // feature arrays passed in.
                                val predictedEvent = predictions[0]
                                // Every result, including "other", is stored for the path, but
                                // only labels other than "other" go on to processPrediction.
                                PredictionHistory.addPrediction(pathId, predictedEvent)
                                if (predictedEvent != "other") {
                                    ClickPredictor.processPrediction(predictedEvent, buttonText, denseFeatures)
                                }
                            }
                        }
                    } catch (e: Exception) {
                    }
                } catch (t: Throwable) {
                    FensaTix.report(ViewClickTracker::class.java, t)
                }
            }
            1 -> {
                val client = param1 as EventTracker
                val callFactory = param3 as Call.Factory?
                val userId = param2 as String?
                val target = param4 as EventTracker
                // A client that is already initialized is left untouched, so a second run of this
                // branch does nothing.
                if (client.initialized) {
                } else try {
                    if (callFactory == null) {
                        // When no call factory is supplied, an HttpTransport is built over a
                        // provider that starts in the UNINITIALIZED state and delegates to the
                        // PersistentConfiguration.
                        val clientFactory = PersistentConfiguration(18)
                        val provider = LazyScopedProvider()
                        provider.status = LazyScopedProvider.UNINITIALIZED
                        provider.delegate = clientFactory
                        client.callFactory = HttpTransport(provider)
                    } else {
                        client.callFactory = callFactory
                    }
                    // The helper must be assigned to the client before client.helper.initialize is
                    // called, and deviceInfo is created between those two steps.
                    val context = client.context
                    val holder = MultiPurposeHolder('\u0000', 4)
                    holder.context = context
                    holder.instanceKey = client.instanceKey
                    client.helper = holder
                    client.deviceInfo = client.createDeviceInfo()
                    client.helper.initialize()
                    // A supplied user id takes precedence and is written back to the store;
                    // otherwise the stored value, which may be null, becomes the target's user id
                    // and is read under the store's lock.
                    if (userId != null) {
                        target.userId = userId
                        client.store.putValue("user_id", userId)
                    } else {
                        val store = client.store
                        val storedUserId = synchronized(store) { store.getValue("store", "user_id") as String? }
                        target.userId = storedUserId
                    }
                    val optOut = client.store.getLongValue("opt_out")
                    // Opt-out is true only when the stored value is exactly 1; a missing value or
                    // any other number leaves it false.
                    client.optOut = optOut != null && optOut == 1L
                    val previousSessionId = client.readLong(-1L, "previous_session_id")
                    client.previousSessionId = previousSessionId
                    // A missing previous session id reads as -1 and leaves sessionId unchanged; a
                    // value of 0 or more is resumed as the current session.
                    if (previousSessionId >= 0L) {
                        client.sessionId = previousSessionId
                    }
                    // When nothing is stored, sequence_number defaults to 0, and the event ids and
                    // last event time default to -1.
                    client.sequenceNumber = client.readLong(0L, "sequence_number")
                    client.lastEventId = client.readLong(-1L, "last_event_id")
                    client.lastIdentifyId = client.readLong(-1L, "last_identify_id")
                    client.lastEventTime = client.readLong(-1L, "last_event_time")
                    client.store.callback = SessionListener(client, target)
                    // This flag is set last, so an AmplitudeException thrown partway through
                    // leaves the client uninitialized and a later run repeats the whole setup.
                    client.initialized = true
                } catch (e: AmplitudeException) {
                    ErrorLogger.logError("I5.k", "Failed to initialize Amplitude SDK due to: " + e.message)
                    // On failure, the target's apiKey is cleared and the error is logged instead
                    // of being rethrown.
                    target.apiKey = null
                }
            }
            2 -> {
                val transportRequest = param2 as TransportRequest
                val callback = param3 as CallbackHolder
                val event = param4 as EventSink
                val runtime = param1 as TransportRuntime
                val logger = TransportRuntime.LOGGER
                try {
                    // The backend is looked up by the request's backend name; an unregistered name
                    // completes the callback with an IllegalArgumentException and schedules
                    // nothing.
                    val backend = runtime.backendRegistry.get(transportRequest.backendName)
                    if (backend == null) {
                        val message = "Transport backend '" + transportRequest.backendName + "' is not registered"
                        logger.warning(message)
                        callback.onComplete(IllegalArgumentException(message))
                    } else {
                        // The backend decorates the event, and a DelayedTask holding the runtime,
                        // request and decorated event then runs inside the guard's critical
                        // section; the callback gets null only after that section returns.
                        val decorated = (backend as HttpBackend).decorate(event)
                        val guard = runtime.guard
                        (guard as EventStore).runCriticalSection(DelayedTask(runtime, transportRequest, decorated, 4))
                        callback.onComplete(null)
                    }
                } catch (e: Exception) {
                    // Any Exception from the lookup, the decoration or the critical section is
                    // logged and passed to the callback.
                    logger.warning("Error scheduling event " + e.message)
                    callback.onComplete(e)
                }
            }
            3 -> {
                val list = param1 as List<WorkScheduler>
                // Every scheduler cancels the work spec id before SchedulerHelper schedules again
                // with the configuration and database.
                for (scheduler in list) {
                    scheduler.cancel((param2 as WorkId).workSpecId)
                }
                SchedulerHelper.schedule(param3 as WorkConfiguration, param4 as WorkDatabase, list)
            }
            4 -> {
                val view = param1 as TappableView
                val entity = param3 as WishlistListener
                val result = param4 as STRWishlistEventResult
                // The button is re-enabled and loading stops before the view is redrawn with the
                // updated item.
                TappableView.getWishlistButton(view).setClickable(true)
                TappableView.getWishlistButton(view).setEnabled(true)
                TappableView.stopLoading(view)
                val item = param2 as STRProductItem
                val messageIds = entity.messageIds
                view.updateWishlistState(item, messageIds, false)
                var messageId: Int? = null
                // The toast follows the item's new state: wishlist true picks addedMessageId,
                // while false or null picks removedMessageId; with no messageIds the id is null,
                // and the text always comes from the result's message.
                if (item.wishlist == true) {
                    if (messageIds != null) {
                        messageId = messageIds.addedMessageId
                    }
                } else if (messageIds != null) {
                    messageId = messageIds.removedMessageId
                }
                view.onShowToast?.invoke(result.message, messageId)
            }
            5 -> {
                val view = param1 as TappableView
                val entity = param4 as WishlistListener
                TappableView.getWishlistButton(view).setClickable(true)
                TappableView.getWishlistButton(view).setEnabled(true)
                // On the failure path, the item's wishlist flag is rolled back to previousItem's
                // value before the redraw, and it becomes null when previousItem is null.
                val previousItem = param3 as STRProductItem?
                val previousWishlist = previousItem?.wishlist
                val item = param2 as STRProductItem
                item.wishlist = previousWishlist
                TappableView.stopLoading(view)
                val messageIds = entity.messageIds
                view.updateWishlistState(item, messageIds, false)
                var messageId: Int? = null
                if (previousItem?.wishlist == true) {
                    if (messageIds != null) {
                        messageId = messageIds.addedMessageId
                    }
                } else if (messageIds != null) {
                    messageId = messageIds.removedMessageId
                }
                // The text and the id both follow the state before the attempt: a previous value
                // of true yields removeFailedMessage with addedMessageId, and false or null yields
                // addFailedMessage with removedMessageId.
                val message = if (previousItem?.wishlist == true) entity.removeFailedMessage else entity.addFailedMessage
                view.onShowToast?.invoke(message, messageId)
            }
            6 -> {
                val payload = param2 as EventPayload
                val metadata = param3 as Map<*, *>
                val completer = param4 as FutureCompleter
                val runner = param1 as RequestRunner
                // Success completes the future with null; a RuntimeException from process
                // completes it exceptionally instead.
                try {
                    runner.processor.process(payload, metadata)
                    completer.set(null)
                } catch (e: RuntimeException) {
                    completer.setException(e)
                }
            }
            7 -> {
                val products = param3 as List<STRProductItem>
                val requestType = param4 as RequestType
                // The slots are passed through in order: the view, the f0_2 value, the products
                // and the request type.
                PeltedorView.d(param1 as PeltedorView, param2 as f0_2, products, requestType)
            }
            8 -> {
                val payload = param2 as EventPayload
                val metadata = param3 as Map<*, *>
                val completer = param4 as FutureCompleter
                val executor = param1 as RequestExecutor
                try {
                    // This follows the same completion rule as type 6, but uses a
                    // RequestExecutor's processor.
                    executor.processor.process(payload, metadata)
                    completer.set(null)
                } catch (e: RuntimeException) {
                    completer.setException(e)
                }
            }
            9 -> {
                val holder = param1 as TextureViewHolder
                DebugLog.debug("TextureViewImpl", "Safe to release surface.")
                // The release listener is cleared right after it is notified, so it fires at most
                // once.
                val listener = holder.releaseListener
                if (listener != null) {
                    listener.notifyListener()
                    holder.releaseListener = null
                }
                (param2 as Surface).release()
                // releaseFuture and surfaceRequest are cleared only if they are still the exact
                // instances held in param3 and param4, so newer ones assigned in the meantime are
                // kept.
                if (holder.releaseFuture === param3) {
                    holder.releaseFuture = null
                }
                if (holder.surfaceRequest === param4) {
                    holder.surfaceRequest = null
                }
            }
            10 -> {
                val products = param3 as List<STRProductItem>
                val requestType = param4 as RequestType
                STRVerticalFeedView.e(param1 as STRVerticalFeedView, param2 as f0_2, products, requestType)
            }
            11 -> {
                val metadata = param1 as SessionMetadata
                // The user id comes from the marked reference, and a null reference skips the user
                // id write.
                val userId = (metadata.userId as AtomicMarkableReference<*>).reference as String?
                val sessionId = param2 as String
                val store = metadata.store as MetadataFileStore
                if (userId != null) {
                    store.writeUserId(sessionId, (metadata.userId as AtomicMarkableReference<*>).reference as String)
                }
                val keyValues = param3 as Map<*, *>
                // Key-values and entries are written for the session only when they are non-empty;
                // an empty map or list skips that write.
                if (!keyValues.isEmpty()) {
                    store.writeKeyValues(sessionId, keyValues, false)
                }
                val entries = param4 as List<*>
                if (!entries.isEmpty()) {
                    store.writeEntries(sessionId, entries)
                }
            }
            12 -> {
                val window = param1 as Window
                // peekDecorView does not create a decor view, so a window that has none yet keeps
                // its current callback.
                val decorView = window.peekDecorView()
                if (decorView != null) {
                    window.callback = param2 as Window.Callback
                    d_2.b(decorView, param3 as Runnable, param4 as A_2)
                }
            }
            13 -> {
                val view = param1 as View
                val canvas = param2 as Canvas
                val logger = param3 as ILogger
                val latch = param4 as CountDownLatch
                // The latch counts down in finally, so a waiting thread is released whether draw
                // succeeds or throws; a draw failure is logged at ERROR and not rethrown.
                try {
                    view.draw(canvas)
                } catch (e: Throwable) {
                    logger.log(SentryLevel.ERROR, "Taking screenshot failed (view.draw).", e)
                } finally {
                    latch.countDown()
                }
            }
            // Types 14 to 16 pass the completed, progressed and failed capture events unchanged to
            // the callback held by the CaptureCallbackHolder.
            14 -> {
                ((param1 as CaptureCallbackHolder).callback as CameraCaptureSession.CaptureCallback)
                    .onCaptureCompleted(param2 as CameraCaptureSession, param3 as CaptureRequest, param4 as TotalCaptureResult)
            }
            15 -> {
                ((param1 as CaptureCallbackHolder).callback as CameraCaptureSession.CaptureCallback)
                    .onCaptureProgressed(param2 as CameraCaptureSession, param3 as CaptureRequest, param4 as CaptureResult)
            }
            16 -> {
                ((param1 as CaptureCallbackHolder).callback as CameraCaptureSession.CaptureCallback)
                    .onCaptureFailed(param2 as CameraCaptureSession, param3 as CaptureRequest, param4 as CaptureFailure)
            }
            else -> {
                // This is the fallback for any type not matched above: the settings' id, the
                // request meta and the response callback go to the RequestHandler.
                val id = (param1 as CaptureSettings).id
                (param2 as RequestHandler).handle(id, param3 as RequestMeta, param4 as ResponseCallback)
            }
        }
    }
}
