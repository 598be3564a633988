/*
 * Runs one of many unrelated deferred actions as a Runnable, picked by the integer kind. The three
 * untyped slots owner, callback and value are cast to whatever types each branch expects, so the
 * kind and the slot contents must match when the task is built or run() fails on a cast. Branches
 * cover cart updates, request and job completion bookkeeping, player analytics events, camera
 * binding, surface handling, fragment transitions, login and session results and network call
 * results. The secondary constructor builds kind 1, and CartPostLambda builds kind 0 directly.
 * Kinds 6 and 26 delegate to the two private helpers.
 */
package app.dispatch2

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.util.Log
import android.util.Pair
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import androidx.camera.core.impl.X_2
import androidx.camera.view.PreviewView
import androidx.fragment.app.E0_2
import androidx.fragment.app.K0_2
import androidx.fragment.app.e_2
import androidx.fragment.app.n_2
import androidx.lifecycle.K_2
import androidx.lifecycle.N_2
import app.analytics.FormatChangeEvent
import app.camera.CameraLensSelector
import app.camera.ImageAnalysisConfig
import app.camera.PendingSurfaceRequest
import app.camera.PreviewBuilder
import app.camera.log.CameraLog
import app.camera.provider.CameraProviderHandle
import app.checks.Checks
import app.collections.ListFactory
import app.collections.ListSource
import app.compat.SyncGroupFactory
import app.concurrent.ListenableFutureTask
import app.decoder.DecoderReuseInfo
import app.emoji.ErrorHandler
import app.emoji.loader.ExecutorLoadCallback
import app.emoji.loader.FontMetadataLoader
import app.emoji.loader.MetadataLoader
import peltedor.verticalfeed.ui.PeltedorVerticalFeedDialog
import app.frame.FrameClock
import app.gate.ScanGate
import app.jobs.JobListener
import app.jobs.JobRequest
import app.jobs.JobRunner
import app.jobs.JobWorker
import app.jobs.ids.JobIds
import app.jobs.logging.JobLogger
import app.log.Logger
import app.media.TrackFormat
import app.net.CallCallback
import app.net.CallResponse
import app.net.ExecutorCall
import app.player.PlayerComponentListener
import app.playback.MediaTimeline
import app.portfolio.PortfolioDataSource
import app.profile.AccessTokenResult
import app.profile.ProfileTarget
import app.renderer.RendererEventDispatcher
import app.request.RequestListener
import app.request.RequestMonitor
import app.routing.ContentRouter
import app.session.DecoderInfo
import app.session.IRemoteUi
import app.session.PlayerSessionBinder
import app.session.SessionEvent
import app.session.SessionHolder
import app.session.content.ContentSession
import app.shared.CallHolder
import app.shared.FragmentContainerFactory
import network.DataSource
import app.state.ScrollState
import app.state.StateHolder
import app.surface.SurfaceSyncHelper
import app.surface.SurfaceTransactionHelper
import app.surface.info.CallbackRequestInfo
import app.surface.view.SurfaceViewHolder
import app.tasks.SyncCallback
import com.fentavio.peltedor.StoryGroup
import com.fentavio.peltedor.PeltedorView
import com.fentavio.peltedor.data.managers.product.STRCart
import com.fentavio.peltedor.data.managers.product.STRCartEventResult
import com.fentavio.peltedor.verticalfeed.core.STRVerticalFeedView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio.connection.ledger_connection.ScanLedgerQrLoopActivity
import com.fenmetix.crypto.scan_qr.ScanQrFragment
import com.facebook.login.CustomTabLoginMethodHandler
import com.facebook.login.LoginClient
import com.facebook.login.NativeAppLoginMethodHandler
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.messaging.EnhancedIntentService
import java.io.IOException
import java.util.ArrayList
import java.util.concurrent.ExecutionException
import java.util.concurrent.ThreadPoolExecutor

/**
 * owner, callback and value have no fixed meaning; each kind reads them differently, for example
 * kind 10 takes its story list from owner and its view from value, while kind 21 reads only
 * callback and value and passes owner straight through.
 */
class DispatchTask(
    val owner: Any?,
    val callback: Any?,
    val value: Any?,
    val kind: Int
) : Runnable {

    /**
     * The argument order differs from the primary constructor: the cart goes into value, the
     * controller into owner and the callback into callback, with kind fixed to 1.
     */
    constructor(value: STRCart?, owner: CartController, callback: () -> Unit) : this(owner, callback, value, 1)

    // Loads the emoji font provider on the given executor and reports failures to the callback.
    private fun loadFontProvider() {
        val jSelf = owner as ErrorHandler
        val jCallback = callback as com.google.android.play.core.appupdate.b_2
        val jExecutor = value as ThreadPoolExecutor
        try {
            // A null config means no font provider was found; it is turned into an exception so
            // the catch below reports it through the callback like any other load failure.
            val config = com.bumptech.glide.d_2.j(jSelf.context)
                ?: throw RuntimeException("EmojiCompat font provider not available on this device.")
            val loader = config.loader as FontMetadataLoader
            // The executor is assigned while holding the loader's lock, so the write is ordered
            // with any other code that synchronizes on the same lock before the load starts.
            synchronized(loader.lock) {
                loader.executor = jExecutor
            }
            (config.loader as MetadataLoader).load(ExecutorLoadCallback(jCallback, jExecutor))
        } catch (t: Throwable) {
            // On any failure, including the missing provider, the callback receives the throwable
            // first and only then is the executor shut down, so it accepts no further tasks.
            jCallback.I(t)
            jExecutor.shutdown()
        }
    }

    /**
     * The branch is picked by kind alone; any kind outside 0 to 28, including negative values,
     * falls through to the decoder event branch at the end.
     */
    override fun run() {
            when (kind) {
                0 -> {
                    // Cart event result: reset the checkout state and show the result message
                    val jSelf = owner as CartController
                    val jCallback = callback as () -> Unit
                    val jResult = value as STRCartEventResult
                    run {
                        val state0 = jSelf.checkoutFooter
                        // The footer goes back to its default state before the callback runs, so
                        // the callback observes the reset state.
                        state0.setState(CheckoutFooterView.State.Default)
                        jCallback.invoke()
                        jSelf.toastContainer.applyState(33)
                        jSelf.toastText.text = jResult.message
                        // The follow-up action is scheduled only when the toast view is not yet
                        // visible; a second result arriving while it is shown only replaces the
                        // message text.
                        if (jSelf.toastView.visibility != View.VISIBLE) {
                            jSelf.runAction(CartCheckoutLambda(jSelf, 1))
                        }
                        Unit
                    }
                    Unit
                }
                1 -> {
                    // Cart update: refresh the checkout state and bind the new cart
                    val jSelf = owner as CartController
                    val jCallback = callback as () -> Unit
                    val jCart = value as STRCart?
                    run {
                        // Only a non-null cart with a non-null, empty item list resets the cart
                        // state to Default; a null cart or null items leave the cart state
                        // unchanged.
                        if (jCart != null) {
                            val items = jCart.items
                            if (items != null && items.isEmpty()) jSelf.updateCartState(CartState.Default)
                        }
                        val state0 = jSelf.checkoutFooter
                        state0.setState(CheckoutFooterView.State.Default)
                        jCallback.invoke()
                        // The cart, possibly null, is bound to the footer after the callback, and
                        // BuyNowAction is scheduled whenever items is non-null, including an empty
                        // list, so an emptied cart still triggers it.
                        jSelf.checkoutFooter.setCart(jCart)
                        if (jCart != null) {
                            val items = jCart.items
                            if (items != null) {
                                jSelf.runAction(BuyNowAction(0, jSelf, items))
                            }
                        }
                        Unit
                    }
                    Unit
                }
                2 -> {
                    val jSelf = owner as RequestMonitor
                    Log.d(
                        "RequestMonitor",
                        "RequestListener " + (callback as RequestListener) + " done " + jSelf
                    )
                    // The listener appears only in the log line; the actual work is dropping the
                    // finished future from the monitor's request collection.
                    jSelf.requests.remove(value as ListenableFutureTask)
                }
                3 -> {
                    // Reports a video input format change to the analytics dispatcher
                    val jSelf = owner as FragmentContainerFactory
                    val listener = jSelf.listener as PlayerComponentListener
                    val analytics = listener.player.analytics
                    val eventTime = analytics.readingEventTime()
                    // One event time is read and used both as the send argument and inside the
                    // FormatChangeEvent, so both carry the same timestamp; callback supplies the
                    // track format and value the decoder reuse info.
                    analytics.send(
                        eventTime,
                        1017,
                        FormatChangeEvent(eventTime, callback as TrackFormat, value as DecoderReuseInfo)
                    )
                }
                4 -> {
                    // Job finished: clean up its runner and notify the listeners
                    val jSelf = owner as JobRunner
                    val jFuture = callback as ListenableFutureTask
                    val jWorker = value as JobWorker
                    // Starts as true, so if get() is interrupted or the job's future failed, the
                    // job is reported to listeners as needing a reschedule.
                    var needsReschedule = true
                    try {
                        needsReschedule = jFuture.get() as Boolean
                    } catch (e: InterruptedException) {
                    } catch (e: ExecutionException) {
                    }
                    synchronized(jSelf.lock) {
                        val id = JobIds.idOf(jWorker.spec)
                        val workSpecId = id.workSpecId
                        // Identity comparison: the runner is removed only if the registry still
                        // holds this exact worker for the id, so a newer runner registered for the
                        // same work spec id is left in place.
                        if (jSelf.runnerFor(workSpecId) === jWorker) {
                            jSelf.removeRunner(workSpecId)
                        }
                        JobLogger.get().debug(
                            JobRunner.TAG,
                            JobRunner::class.java.simpleName + " " + workSpecId + " executed; reschedule = " + needsReschedule
                        )
                        // Listeners are notified in list order while the lock is still held, each
                        // receiving the id and the reschedule flag computed above.
                        for (listener in jSelf.listeners as ArrayList<JobListener>) {
                            listener.onExecuted(id, needsReschedule)
                        }
                    }
                }
                5 -> {
                    val jSelf = owner as FragmentContainerFactory
                    val jRequest = callback as JobRequest
                    val jState = value as PortfolioDataSource
                    run {
                        // The factory's target must be a JobRunner; the request and the data
                        // source are passed to it unchanged.
                        val runner = jSelf.target as JobRunner
                        runner.startJob(jRequest, jState)
                    }
                }
                6 -> {
                    // All of the font loading logic, including its error handling, lives in
                    // loadFontProvider; this branch reads the slots only through it.
                    loadFontProvider()
                }
                7 -> {
                    // Binds the camera preview and image analysis to the fragment lifecycle
                    val jSelf = owner as ListenableFutureTask
                    val jFragment = callback as ScanQrFragment
                    val jAnalysis = value as ImageAnalysisConfig
                    // Every Exception or Error raised here, including a missing binding hitting
                    // the !! below, is caught and dropped, so a failed camera start reports
                    // nothing.
                    try {
                        val provider = jSelf.get() as CameraProviderHandle
                        val builder = PreviewBuilder(1)
                        val preview = builder.build()
                        preview.setSurfaceProvider(
                            (jFragment.binding!! as CameraPreviewBinding).previewView.surfaceProvider
                        )
                        // unbindAll runs first so any earlier use cases are released before the
                        // preview and analysis are bound to the fragment's lifecycle on the back
                        // camera.
                        provider.unbindAll()
                        provider.bindToLifecycle(
                            jFragment,
                            CameraLensSelector.DEFAULT_BACK_CAMERA,
                            preview,
                            jAnalysis
                        )
                    } catch (ignored: Exception) {
                    } catch (ignored: Error) {
                    }
                }
                8 -> {
                    val jSelf = owner as StateHolder
                    val jUnsubscribe = value as java.lang.Runnable
                    val jUpdate = callback as java.lang.Runnable
                    // Exactly one of the two runnables runs, chosen by the holder's active flag as
                    // read at run time rather than when the task was built.
                    if (jSelf.active) jUpdate.run() else jUnsubscribe.run()
                    Unit
                }
                9 -> {
                    val jSelf = owner as PortfolioDataSource
                    // callback supplies the scroll state and value the map entry; both are handed
                    // to the data source unchanged.
                    jSelf.applyEntry(callback as ScrollState, value as Map.Entry<*, *>)
                    Unit
                }
                10 -> {
                    // Notifies the listener that story groups are loaded, then opens a pending story
                    val jArg0 = owner as List<StoryGroup>
                    val jPeltedor = callback as DataSource
                    val jSelf = value as PeltedorView
                    run {
                        // The data source is converted twice, once for the log line and once for
                        // the listener call.
                        Logger.log("Sending peltedor loaded callback, sg count: ${jArg0.size}, sg ids: ${jArg0.map { it.uniqueId }}, source: ${jPeltedor.toPeltedorDataSource().name}}")
                        jSelf.peltedorListener?.peltedorLoaded(jSelf, jArg0, jPeltedor.toPeltedorDataSource())
                        // This runs after the listener call, so the listener is told about the
                        // loaded groups before f receives the payload's group id, story id and
                        // play mode; p itself is not cleared here.
                        val pendingPayload = jSelf.p
                        if (pendingPayload != null) {
                            val pText = pendingPayload.storyId
                            val pStyle = pendingPayload.playMode
                            jSelf.f(pendingPayload.storyGroupId, pText, pStyle)
                        }
                    }
                }
                11 -> {
                    val jOwner = owner as CallHolder
                    val jCall = jOwner.call as ExecutorCall
                    // Cancellation is checked when this task runs, not when the response arrived,
                    // so a call canceled in between is reported as an IOException failure and
                    // value is never delivered.
                    val canceled = jCall.delegate.isCanceled()
                    val jCallback = callback as CallCallback
                    if (canceled) {
                        jCallback.onFailure(jCall, IOException("Canceled"))
                    } else {
                        jCallback.onResponse(jCall, value as CallResponse)
                    }
                }
                12 -> {
                    // The throwable in value is delivered as a failure without any cancellation
                    // check, unlike kind 11.
                    val jOwner = owner as CallHolder
                    val jCall = jOwner.call as ExecutorCall
                    (callback as CallCallback).onFailure(jCall, value as Throwable)
                }
                13 -> {
                    val jSelf = owner as ScanGate
                    val jRunnable = callback as java.lang.Runnable
                    val jRunnableFalse = value as java.lang.Runnable
                    // Same pattern as kind 8: the gate's enabled flag, read when this runs,
                    // decides which of the two runnables executes.
                    if (jSelf.enabled) jRunnable.run() else jRunnableFalse.run()
                    Unit
                }
                14 -> {
                    // Accepts a new surface request, or completes it if a surface is still pending
                    val jSelf = owner as SurfaceViewHolder
                    val jState = jSelf.state
                    jState.reset()
                    val pending = jState.pendingSurface
                    val cameraRequest = callback as PendingSurfaceRequest
                    // When a surface is already pending, the flag is cleared and the new request
                    // is completed with null at once instead of being stored as the callback
                    // request.
                    if (pending) {
                        jState.pendingSurface = false
                        cameraRequest.markComplete()
                        cameraRequest.completer.set(null)
                    } else {
                        jState.callbackRequest = cameraRequest
                        jState.callbackInfo = value as CallbackRequestInfo
                        val newSize = cameraRequest.resolution
                        jState.surfaceSize = newSize
                        // The request's resolution is stored and surfaceReady cleared; if
                        // isReady() then reports not ready, the surface holder gets that fixed
                        // size so a new surface is created at the requested width and height.
                        jState.surfaceReady = false
                        if (!jState.isReady()) {
                            CameraLog.debug("SurfaceViewImpl", "Wait for new Surface creation.")
                            jState.host.surfaceView.holder.setFixedSize(newSize.width, newSize.height)
                        }
                    }
                    Unit
                }
                15 -> {
                    val jSelf = owner as FragmentContainerFactory
                    val jHost: K_2 = jSelf.target as N_2
                    val jOld = callback as X_2?
                    if (jOld != null) {
                        jHost.j(jOld)
                    }
                    jHost.f(value as X_2)
                    Unit
                }
                16 -> {
                    val jContainer = owner as ViewGroup
                    val jSelf = value as e_2
                    val jView = callback as View

                    // The container's view transition is ended before the e_2 object is passed on.
                    jContainer.endViewTransition(jView)
                    jSelf.c.a.c(jSelf)
                    Unit
                }
                17 -> {
                    val jSeen = value as n_2
                    val jSenderFragment = owner as K0_2
                    val jWrapper = callback as K0_2
                    run {
                        val inFragment = jSenderFragment.c
                        val outFragment = jWrapper.c
                        if (jSeen.o) {
                            outFragment.getEnterTransitionCallback()
                        } else {
                            inFragment.getEnterTransitionCallback()
                        }
                    }
                    Unit
                }
                18 -> {
                    val jCoords = value as Rect
                    val jView = callback as View
                    run {
                        E0_2.j(jCoords, jView)
                    }
                    Unit
                }
                19 -> {
                    val jSelf = owner as STRVerticalFeedView
                    val jStories = callback as ArrayList<StoryGroup>
                    val jSource = value as DataSource

                    STRVerticalFeedView.a(jSelf, jStories, jSource)
                }
                20 -> {
                    val jSelf = owner as STRVerticalFeedView
                    val jDialog = callback as PeltedorVerticalFeedDialog
                    // The index may be null and is passed through unchanged to the static helper.
                    val jIndex = value as Int?

                    STRVerticalFeedView.d(jSelf, jDialog, jIndex)
                }
                21 -> {
                    val jRequest = callback as LoginClient.Request
                    val jResult = value as Bundle

                    // Both login branches hand the request and the result bundle to a static
                    // helper of the owning handler's type, which must match the branch.
                    CustomTabLoginMethodHandler.a(owner as CustomTabLoginMethodHandler, jRequest, jResult)
                }
                22 -> {
                    val jRequest = callback as LoginClient.Request
                    val jResult = value as Bundle

                    NativeAppLoginMethodHandler.a(owner as NativeAppLoginMethodHandler, jRequest, jResult)
                }
                23 -> {
                    val jIntent = callback as Intent
                    val jCompletion = value as TaskCompletionSource<Void>
                    val jSelf2 = owner as EnhancedIntentService
                    try {
                        jSelf2.handleIntent(jIntent)
                        Unit
                    } finally {
                        // The finally completes the task source even when handleIntent throws, so
                        // waiters are released; the exception still propagates out of run().
                        jCompletion.setResult(null)
                    }
                }
                24 -> {
                    // Binds the camera preview and image analysis to the activity lifecycle
                    val jSelf = owner as ListenableFutureTask
                    val jActivity = callback as ScanLedgerQrLoopActivity
                    val jAnalysis = value as ImageAnalysisConfig

                    // Unlike kind 7, get() and the preview setup sit outside the try, so their
                    // failures propagate out of run(); only Exception subtypes from unbinding or
                    // binding are swallowed.
                    val provider = jSelf.get() as CameraProviderHandle
                    val builder = PreviewBuilder(1)
                    val preview = builder.build()
                    preview.setSurfaceProvider(
                        jActivity.findViewById<PreviewView>(R.id.scan_qr_preview).surfaceProvider
                    )
                    val cameraSelector = CameraLensSelector.DEFAULT_BACK_CAMERA
                    try {
                        provider.unbindAll()
                        provider.bindToLifecycle(jActivity, cameraSelector, preview, jAnalysis)
                    } catch (ignored: Exception) {
                    }
                }
                25 -> {
                    // Syncs the surface with the root surface control before running the action
                    val jSelf = owner as SurfaceSyncHelper
                    val rootSurfaceControl = (callback as SurfaceView).rootSurfaceControl
                    // With no root surface control nothing happens at all, not even the action
                    // passed in value.
                    if (rootSurfaceControl != null) {
                        val syncGroup = SyncGroupFactory.create()
                        jSelf.syncGroup = syncGroup
                        // The new sync group is stored on the helper before checkState, which
                        // fails if the root surface control cannot be added to the group.
                        Checks.checkState(syncGroup.add(rootSurfaceControl, SyncCallback(18)))
                        (value as Runnable).run()
                        SurfaceTransactionHelper.applyOnDraw(rootSurfaceControl, FrameClock.newTransaction())
                    }
                    Unit
                }
                26 -> {
                    // The player session binder, item list source and target are forwarded
                    // untyped; updateMediaQueue performs the casts.
                    updateMediaQueue(owner, callback, value)
                }
                27 -> {
                    val jSender = owner as com.facebook.login.O_2
                    val jSessionManager = jSender.b as SessionHolder
                    val jSession = jSessionManager.session as ContentSession
                    val jPair = callback as Pair<*, *>
                    val jPayload = value as Exception?

                    jSession.notifyFailure(jPair.first as Int?, jPair.second as ProfileTarget?, jPayload)
                }
                28 -> {
                    val jSender = owner as com.facebook.login.O_2
                    val jSessionManager = jSender.b as SessionHolder
                    val jSession = jSessionManager.session as ContentSession
                    val jPair = callback as Pair<*, *>
                    val jPayload = value as AccessTokenResult?

                    jSession.notifySuccess(jPair.first as Int?, jPair.second as ProfileTarget?, jPayload)
                }
                else -> {
                    // Reports a decoder event to the player's session
                    val jSelf = owner as RendererEventDispatcher
                    // Every kind without its own branch ends here and must carry a
                    // RendererEventDispatcher as owner; callback and value become the session
                    // event's format and decoder info.
                    val jPlayer = jSelf.listener.player
                    val jSession = jPlayer.session
                    val eventTime = jSession.readingEventTime()
                    jSession.sendEvent(
                        eventTime,
                        1009,
                        SessionEvent(eventTime, callback as androidx.media3.common.b_2, value as DecoderInfo, 24)
                    )
                }
            }
        }

    // Copies the new media queue into the router and refreshes it with the current timeline.
    private fun updateMediaQueue(
        source: Any?,
        listArg: Any?,
        targetArg: Any?
    ) {
        val jSelf = source as PlayerSessionBinder
        // The snapshot is taken once so the copied queue and the first-item check below see the
        // same items.
        val jItems = (listArg as ListSource).snapshot()
        val jSession = jSelf.session
        val jPlayer = jSession.player
        val jContentConfig = jSession.router
        jContentConfig
            .queue = ListFactory.copyOf(jItems)
        // Only a non-empty queue updates playing, set to the first item, and reading, set to
        // targetArg; an empty queue leaves both as they were.
        if (!jItems.isEmpty()) {
            jContentConfig.playing = jItems[0] as ProfileTarget
            val jSelf2 = targetArg as ProfileTarget
            jContentConfig
                .reading = jSelf2

        }
        // current is recomputed from the player, queue, playing item and timeline only when it is
        // unset, so an existing current item survives a queue change.
        if (jContentConfig.current as ProfileTarget? == null) {
            jContentConfig.current = ContentRouter.findCurrent(
                jPlayer,
                jContentConfig.queue as ListFactory?,
                jContentConfig.playing as ProfileTarget?,
                jContentConfig.timeline as MediaTimeline?
            )
        }
        // The router is refreshed last with the player's current timeline, after queue and current
        // are settled; the player must implement IRemoteUi or the cast fails.
        jContentConfig.update(
            (jPlayer as IRemoteUi).currentTimeline()
        )
    }
}
