/*
 * Runs one action chosen by an integer opcode, casting the untyped target and argument to the
 * types each branch expects. The branches forward biometric results and messages to a callback,
 * and push video size and error events into a player engine. Others swap a texture and surface for
 * listeners, register subscriptions, query purchases, and complete or trim camera capture
 * callbacks and filters. One updates a media loader's seek data and one logs custom app events.
 * The purchase and event branches check ErrorGuard first and report thrown errors to it instead of
 * propagating them. A secondary constructor fixes the opcode at 1.
 */
package app.dispatch7

// The rest of DispatchRunnable: every opcode but 8 (SearchScreenBinding.contentLayout for
// searchLayoutPortfoliosHistory), 9 (the history's loaded list handed to its adapter, PortfolioHistoryCallback kind 8
// post), 10 (the history row's details sheet on the Parcelable TransactionModel), 11 (the network sheet's hint: the
// selected network's row menu on the second row), 12 (the exchange page's chart marker), 14 (the NFT floor-price
// chart's marker and line gradient), 19 (release a Surface and its SurfaceTexture), 22 (a held press on the story
// player: story before/after or the controls) and 25 (tabIndexResolver -> AlertsListFragment.viewModel.value.tabs),
// which stand in DispatchRunnable.kt. Their classes are not in the build: appevents.EventLogger, camera.*, playback.*,
// purchases.PurchaseHistory, ... Move each branch back into that file's when once they compile.
// Opcodes 23, 24: no built or pending file posts them.

import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.graphics.SurfaceTexture
import android.hardware.camera2.TotalCaptureResult
import android.net.Uri
import android.os.Build
import android.util.ArrayMap
import android.view.Surface
import android.view.View
import androidx.biometric.BiometricFragment
import androidx.camera.core.impl.C0_2
import androidx.camera.core.impl.j_2
import androidx.camera.core.impl.r0_2
import androidx.camera.core.impl.s0_2
import androidx.camera.core.impl.u0_2
import appevents.EventLogger
import appevents.EventManager
import appevents.EventType
import camera.CameraController
import camera.CaptureController
import camera.CaptureFilter
import capture.ResultFilterHolder
import charts.ChartView
import collectionutils.CollectionUtils
import com.fenmetix.crypto.R
import com.fenmetix.crypto.coin_details.chart_full_screen.ChartFullScreenActivity
import com.fenmetix.crypto.exchanges.ExchangeInfoActivity
import com.fenmetix.crypto.nft.floor_price_chart.NFTFloorPriceChartFragment
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioNetworkSelectionFragment
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionModel
import com.fenmetix.crypto.util.widgets.LineChartDisallowTouch
import compat.ContextDrawables
import completer.ResultCompleter
import app.chart3.CrosshairMarker
import errorguard.ErrorGuard
import eventparams.ActionListFactory
import events.AppEvent
import executors.ExecutorProvider
import extensions.AppPreferences
import extensions.dpToPx
import extensions.getFragmentColor
import extensions.resolveThemeColor
import futures.TaskRunner
import gradients.GradientFactory
import loading.UriLoader
import markers.ValueMarker
import media.VideoDimensions
import mediasource.MediaLoader
import networkselection.NetworkSelectionUtils
import playback.ModuleHolder
import player.PlayerEvent
import player.SurfaceListener
import player.VideoSizeEvent
import purchases.PurchaseHistory
import registration.RegistrationRequest
import seeking.SeekMap
import seeking.UnknownSeekMap
import app.peltedor.ui4.PeltedorGroupView
import subscription.SubscriptionListener
import tasks.TaskFutures
import texture.TextureHolder
import timing.ResultTask
import units.UnitConverter
import java.util.concurrent.CopyOnWriteArrayList

class DispatchRunnable(
    val opcode: Int,
    val target: Any?,
    val argument: Any?,
) : Runnable {

    /**
     * Opcodes with no branch here, such as 8 to 12, 14, 19, 22 and 25, fall to the else branch.
     * That branch treats the slots as an application id and an AppEvent.
     */
    override fun run() {
        // The logger instance is read once before the when for every opcode, although only the
        // else branch uses it.
        val eventLogger = EventLogger.instance
        when (opcode) {
            0 -> {
                val host = target as BiometricFragment
                val dto = host.a
                // The callback is created on first use and stored, so later opcode 0 and 1 runs on
                // the same host reuse it. The !! below holds because the slot was just filled.
                if (dto.callback == null) {
                    dto.callback = AuthCallback()
                }
                val state = dto.callback!!
                state.onResult(argument as AuthResult)
            }

            1 -> {
                val host = target as BiometricFragment
                val dto = host.a
                if (dto.callback == null) {
                    dto.callback = AuthCallback()
                }
                val state = dto.callback!!
                state.onMessage(argument as CharSequence)
            }

            2 -> {
                val module = target as ModuleHolder
                val engine = module.container.engine
                val videoSize = argument as VideoDimensions
                // The size is stored on the engine before listeners receive event 25, so a
                // listener that reads engine.videoSize sees the new value.
                engine.videoSize = videoSize
                engine.listeners.sendEvent(25, VideoSizeEvent(videoSize))
            }

            3 -> {
                val module = target as ModuleHolder
                val dispatcher = module.container.engine.analyticsCollector
                // A single event time is taken and used both as the dispatch time and inside the
                // PlayerEvent, so both record the same moment.
                val eventTime = dispatcher.currentEventTime()
                dispatcher.dispatch(
                    eventTime,
                    1030,
                    PlayerEvent(
                        eventTime,
                        argument as Exception,
                        5,
                    ),
                )
            }

            4 -> {
                val module = target as ModuleHolder
                val dispatcher = module.container.engine.analyticsCollector
                val eventTime = dispatcher.currentEventTime()
                dispatcher.dispatch(
                    eventTime,
                    1019,
                    PlayerEvent(
                        eventTime,
                        argument as String,
                        14,
                    ),
                )
            }

            5 -> {
                val loader = target as UriLoader
                // loading is cleared before onLoaded runs, so the callback sees the loader as no
                // longer loading.
                loader.loading = false
                loader.onLoaded(argument as Uri)
            }

            6 -> {
                val holder = target as TextureHolder
                val oldTexture = holder.texture
                val oldSurface = holder.surface

                val newTexture = argument as SurfaceTexture
                // The new Surface wraps the passed texture and is handed to every listener before
                // the old pair is released. That order means no listener is left holding a
                // released surface. On the first swap the old fields are null and the safe calls
                // skip release.
                val newSurface = Surface(newTexture)
                holder.texture = newTexture
                holder.surface = newSurface

                (holder.listeners as CopyOnWriteArrayList<SurfaceListener>).forEach { listener ->
                    listener.owner.setVideoSurface(newSurface)
                }

                oldTexture?.release()
                oldSurface?.release()
            }

            7 -> {
                val request = target as RegistrationRequest
                val manager = request.manager
                // Registration happens only while the manager's activeCount is nonzero and the
                // request is not cancelled. Otherwise nothing is registered and the request is not
                // added. looper!! throws if the manager has no looper.
                if (manager.activeCount != 0 && !request.cancelled) {
                    request.handle = manager.register(
                        manager.looper!!,
                        request.type,
                        argument as SubscriptionListener,
                        false,
                    )
                    // The request joins pending only after its handle has been set.
                    manager.pending.add(request)
                }
            }

            13 -> {
                val purchaseHistory = target as PurchaseHistory
                val onReady = argument as Runnable
                // When ErrorGuard has disabled PurchaseHistory, nothing is queried. Otherwise any
                // throwable from the query is reported under that class and not rethrown.
                if (ErrorGuard.isDisabled(PurchaseHistory::class.java)) {
                    return
                }
                try {
                    // queryAll receives a new ArrayList built from the pending keys, not the
                    // pending collection itself.
                    purchaseHistory.pending.also { keys ->
                        purchaseHistory.queryAll(ArrayList(keys), onReady)
                    }
                } catch (throwable: Throwable) {
                    ErrorGuard.report(PurchaseHistory::class.java, throwable)
                }
            }

            15 -> {
                val controller = target as CameraController
                // The controller's timestamp seeds a ResultTask. Its submitted future is then
                // linked to the completer on the provider's executor.
                val timestamp = controller.timestamp()

                val task = ResultTask(timestamp, controller)
                val future = TaskFutures.submit(task)

                TaskRunner.dispatch(true, future, argument as ResultCompleter, ExecutorProvider.executor())
            }

            16 -> {
                val registry = (target as CameraController).registry
                // The callback is removed from both the callback set and the executor map, keeping
                // the two collections in step.
                val callback = argument as j_2
                (registry.callbacks as HashSet<Any?>).remove(callback)
                (registry.callbackExecutors as ArrayMap<Any?, Any?>).remove(callback)
            }

            17 -> {
                val holder = target as ResultFilterHolder
                val filters = holder.filters as HashSet<CaptureFilter>
                // Matches are gathered into a separate set and removed afterwards, because
                // removing from the HashSet while iterating it would throw
                // ConcurrentModificationException.
                val toRemove = HashSet<CaptureFilter>()
                for (filter in filters) {
                    if (filter.matches(argument as TotalCaptureResult)) {
                        toRemove.add(filter)
                    }
                }
                if (toRemove.isNotEmpty()) {
                    filters.removeAll(toRemove)
                }
            }

            18 -> {
                val callback = target as r0_2
                callback.a(argument as u0_2, s0_2.SESSION_ERROR_SURFACE_NEEDS_RESET)
            }


            20 -> {
                val controller = target as CaptureController
                val request = controller.config
                val completer = argument as ResultCompleter

                // With no config, the completer gets false at once. Otherwise it gets the camera's
                // lookup result for the key derived from the config.
                if (request == null) {
                    completer.complete(false)
                    return
                }

                val key = CaptureController.keyOf(request)
                completer.complete(controller.camera.lookup(key))
            }

            21 -> {
                val controller = target as CaptureController
                val id = argument as String

                // For a known id, this sets f to false and removes the entry only when e is false.
                // updateState runs in every case, even for an id that is not in the map.
                controller.log("Use case $id INACTIVE", null)
                val useCases = controller.camera.useCases as LinkedHashMap<String, Any?>
                if (useCases.containsKey(id)) {
                    val info = useCases[id] as C0_2
                    info.f = false
                    if (!info.e) {
                        useCases.remove(id)
                    }
                }
                controller.updateState()
            }

            23 -> {
                PeltedorGroupView.setTouchState(target as PeltedorGroupView, argument as Int?)
            }

            24 -> {
                val chart = target as ChartView
                val activity = argument as ChartFullScreenActivity
                // The color comes from the app's theme preference for the activity's color source.
                // The offset is 4 dp in pixels, and the height is the chart's height when this
                // runs.
                val color = AppPreferences.getThemeColor(activity, activity.colorSource)
                val offset = UnitConverter.toPx(4.0f, activity)
                chart.marker = ValueMarker(activity, color, offset, chart.height.toFloat(), 0)
            }

            26 -> {
                val loader = target as MediaLoader
                val source = argument as SeekMap

                // With ICY headers present, the source's seek map is replaced by an
                // UnknownSeekMap. durationUs is still taken from the source either way.
                loader.seekMap = if (loader.icyHeaders != null) {
                    UnknownSeekMap(-9223372036854775807L)
                } else {
                    source
                }
                loader.durationUs = source.durationUs
                // Duration counts as unknown only when the loader is not yet prepared and the
                // source reports -9223372036854775807, which is Long.MIN_VALUE + 1. A prepared
                // loader never sets the flag. Mode is then 7 when unknown and 1 otherwise.
                loader.durationUnknown = !loader.prepared && source.durationUs == -9223372036854775807L

                val forwardOnly = loader.durationUnknown
                loader.mode = if (loader.durationUnknown) 7 else 1

                // The updater receives the duration, the source's seekability and the forward-only
                // flag. refresh runs only if the loader has not started.
                loader.updater.update(loader.durationUs, source.isSeekable, forwardOnly)
                if (!loader.started) {
                    loader.refresh()
                }
            }

            else -> {
                val applicationId = target as String
                val event = argument as AppEvent

                // There are two guard layers. A disabled EventManager skips everything, while a
                // disabled EventLogger skips only the logging, after the parameters are built. A
                // failure inside logEvent is reported under EventLogger and never reaches the
                // outer catch. The outer catch reports failures while building the list under
                // EventManager.
                if (ErrorGuard.isDisabled(EventManager::class.java)) {
                    return
                }
                try {
                    val parameters = ActionListFactory.buildList(event)
                    if (ErrorGuard.isDisabled(EventLogger::class.java)) {
                        return
                    }
                    try {
                        eventLogger.logEvent(EventType.CUSTOM_APP_EVENTS, applicationId, parameters)
                    } catch (throwable: Throwable) {
                        ErrorGuard.report(EventLogger::class.java, throwable)
                    }
                } catch (throwable: Throwable) {
                    ErrorGuard.report(EventManager::class.java, throwable)
                }
            }
        }
    }

    /**
     * Builds an opcode 1 runnable, so label is passed to the callback's onMessage.
     */
    constructor(
        fragment: BiometricFragment,
        action: Int,
        label: CharSequence,
    ) : this(1, fragment, label)
}
