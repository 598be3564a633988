// The rest of app.peltedor.product.DispatchRunnable.run(): its kinds 3-11, 13, 14, 16-18, 23-28 and the last (15, the onboarding coins' empty state, and 21/22, the onboarding loader's titles and testimonials, are in DispatchRunnable.kt) (camera,
// player, experiment, onboarding and work-manager tasks R8 merged into it). Each goes back into the
// `when (kind)` of DispatchRunnable.kt once its classes are in the build.

package app.peltedor.product

import android.app.job.JobParameters
import android.graphics.SurfaceTexture
import android.util.LongSparseArray
import android.view.Surface
import android.view.View
import androidx.camera.core.impl.U_2
import androidx.camera.view.PreviewView
import androidx.core.view.children
import app.abtesting.AbTestingException
import app.abtesting.ExperimentInfo
import app.analytics.resolveThemeColor
import app.callbacks.TransformCallback
import app.camera.CameraStateObserver
import app.camera.OutputEvent
import app.camera.OutputSurfaceRequest
import app.camera.ReleasableResource
import app.camera.SurfaceRequestHandler
import app.capture.CaptureManager
import app.capture.TranslationCallbacks
import app.charts.ChartView
import app.constraints.ConstraintObserver
import app.display.ToastUtils
import app.effects.GlSurfaceProcessor
import app.effects.OutputReleaseCallback
import app.effects.OutputSurface
import app.effects.dual.DualReleaseCallback
import app.effects.dual.DualSurfaceProcessor
import app.events.EventDispatcher
import app.experiments.ExperimentHelper
import app.gl.GlChecks
import app.inappmessaging.ExperimentPayload
import app.listeners.SurfaceEventListener
import app.logging.DebugLog
import app.logs.WarningLog
import app.markdown.MarkdownParserConfig
import app.markers.ChartMarkerView
import app.multi.MultiPurposeHolder
import app.playback.PlaybackEvent
import app.player.CuesEvent
import app.player.PlayerListener
import app.rendering.SurfaceViewRenderer
import app.scheduling.SchedulerTask
import app.states.ConstraintsMet
import app.states.ConstraintsNotMet
import app.stories.ui.BaseLayerView
import app.stories.ui.ButtonLayer
import app.stories.ui.PortfolioMenuAction
import app.stories.ui.ProductWishlistHost
import app.stories.ui.SafeFrame
import app.storylog.StoryLogger
import app.text.SubtitleCues
import app.trackers.StateTracker
import app.util.ValueConsumer
import app.work.WorkController
import app.work.WorkTarget
import com.fentavio.peltedor.StoryGroupType
import com.fentavio.peltedor.PeltedorView
import com.fentavio.peltedor.data.managers.product.STRCartEventResult
import com.fentavio.peltedor.data.managers.product.STRProductItem
import com.fentavio.peltedor.data.managers.product.STRWishlistEventResult
import com.fenmetix.crypto.base.BaseKtFragment
import com.fenmetix.crypto.home.old_home.DominanceFragment
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.play.core.appupdate.b_2
import java.util.Date
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

/**
 * Holds further DispatchRunnable kinds under the same contract: each branch casts target and
 * payload to the types it expects, and a mismatched pair throws ClassCastException.
 */
object DispatchRunnableRest {
    fun run(kind: Int, target: Any?, payload: Any?) {
        when (kind) {
            3 -> {
                val owner = target as MultiPurposeHolder
                (payload as U_2<*>).d(owner)
            }
            4 -> {
                (target as ReleasableResource).release()
                // Target is always released first; a null payload skips the second release, and a
                // throwing first release stops the second.
                val other = payload as ReleasableResource?
                other?.release()
            }
            // Same as kind 3 except for the type target must have.
            5 -> {
                val owner = target as CameraStateObserver
                (payload as U_2<*>).d(owner)
            }
            6 -> (target as SurfaceRequestHandler).handleRequest(payload as OutputSurfaceRequest)
            7 -> {
                val owner = target as EventDispatcher
                // The dispatcher's listener must be a PlayerListener; the single event time read
                // here is passed both to sendEvent and into the PlaybackEvent.
                val analytics = (owner.listener as PlayerListener).player.analytics
                val eventTime = analytics.readingEventTime()
                val error = payload as Exception
                analytics.sendEvent(eventTime, 1030, PlaybackEvent(eventTime, error, 18))
            }
            8 -> {
                val owner = target as EventDispatcher
                val analytics = (owner.listener as PlayerListener).player.analytics
                val eventTime = analytics.readingEventTime()
                val name = payload as String
                // Same shape as kind 7, with the payload as a String name instead of an Exception.
                analytics.sendEvent(eventTime, 1019, PlaybackEvent(eventTime, name, 26))
            }
            9 -> {
                val owner = target as EventDispatcher
                val player = (owner.listener as PlayerListener).player
                val cues = payload as SubtitleCues
                // Cues go to the player's listener set, not to the analytics object that kinds 7
                // and 8 use.
                player.listeners.sendEvent(25, CuesEvent(cues))
            }
            10 -> {
                // Typed as BaseKtFragment so hostActivity is read through the base type; target
                // must still be a DominanceFragment.
                val owner: BaseKtFragment = target as DominanceFragment
                val activity = owner.hostActivity
                // 2130968873 is a theme attribute id.
                val headerColors = resolveThemeColor(2130968873, activity, true)
                val mh = ToastUtils.dpToPx(4.0f, owner.hostActivity)
                val chart = payload as ChartView
                // The marker takes the chart's height as read at this moment, converted to a
                // Float.
                chart.setMarker(ChartMarkerView(activity, headerColors, mh, chart.height.toFloat()))
            }
            11 -> {
                val state = payload as ExperimentPayload
                val owner = target as ExperimentHelper
                // Only AbTestingException is caught and logged as a warning; any other exception
                // thrown here leaves run.
                try {
                    DebugLog.debug("Updating active experiment: " + state.toString())
                    val abTesting = owner.abTesting
                    val info = ExperimentInfo(
                        state.experimentId(),
                        state.variantId(),
                        state.triggerEventName(),
                        Date(state.startTimeMillis()),
                        state.triggerTimeoutMillis(),
                        state.timeToLiveMillis()
                    )
                    // Availability is checked before the map is validated, and validation runs
                    // before the experiment is set, so a throw from either step leaves
                    // setActiveExperiments uncalled.
                    abTesting.ensureAvailable()
                    ExperimentInfo.validate(info.toStringMap())
                    val experiments = ArrayList<Any?>()
                    val map = info.toStringMap()
                    // The triggerEvent key is dropped from this map before it becomes the single
                    // ExperimentInfo in the list passed to setActiveExperiments.
                    map.remove("triggerEvent")
                    experiments.add(ExperimentInfo.fromMap(map))
                    abTesting.setActiveExperiments(experiments)
                } catch (e: AbTestingException) {
                    WarningLog.warn(
                        "FIAM.Headless",
                        "Unable to set experiment as active with ABT, missing analytics?\n" + e.message
                    )
                }
            }
            // The false argument asks for no reschedule of the finished job.
            13 -> (target as JobInfoSchedulerService).jobFinished(payload as JobParameters, false)
            14 -> ((target as SchedulerTask).dispatcher as EventDispatcher).dispatch(payload as WorkTarget, 3)
            16 -> {
                val owner = target as GlSurfaceProcessor
                val executor = owner.glExecutor
                val output = payload as OutputSurface
                // The surface is obtained on the GL executor, registered with the renderer and
                // kept in outputSurfaces under its output, so later lookups by that output find
                // it.
                val surface = output.getSurface(executor, SurfaceEventListener(1, owner, output))
                owner.renderer.registerOutputSurface(surface)
                owner.outputSurfaces.put(output, surface)
            }
            17 -> {
                val owner = target as GlSurfaceProcessor
                // inputCount grows before the checks below, so it stays raised even if one of them
                // throws.
                owner.inputCount++
                val renderer = owner.renderer
                // The renderer's initialized flag and GL thread go through GlChecks before any
                // SurfaceTexture is created from its texture name.
                GlChecks.checkFlag(renderer.initialized as AtomicBoolean, true)
                GlChecks.checkThread(renderer.glThread as Thread)
                val texture = SurfaceTexture(renderer.textureName)
                val out = payload as OutputSurfaceRequest
                // Buffers match the requested resolution: a 1920×1080 request gives 1920×1080
                // buffers.
                texture.setDefaultBufferSize(out.resolution.width, out.resolution.height)
                val cameraOutput = Surface(texture)
                val surfaceReady = TransformCallback(25, owner, out)
                val executor = owner.glExecutor
                // The listener is attached before the surface is provided, so it is in place when
                // provideSurface runs.
                out.setListener(executor, surfaceReady)
                out.provideSurface(cameraOutput, executor, OutputReleaseCallback(owner, out, texture, cameraOutput))
                // Frame callbacks reach owner on glHandler's thread; the listener is set only
                // after the surface has been handed over.
                texture.setOnFrameAvailableListener(owner, owner.glHandler)
            }
            18 -> {
                // The reference is read when this runs, so whichever consumer it holds at that
                // moment gets the event; an empty reference fails the cast.
                val output = target as OutputSurface
                ((payload as AtomicReference<*>).get() as ValueConsumer<OutputEvent>).accept(OutputEvent(output))
            }
            23 -> {
                val owner = target as DualSurfaceProcessor
                owner.inputCount++
                val out = payload as OutputSurfaceRequest
                // primary selects which renderer texture name backs the SurfaceTexture and which
                // owner field keeps it.
                val primary = out.primary
                val renderer = owner.renderer
                GlChecks.checkFlag(renderer.initialized as AtomicBoolean, true)
                GlChecks.checkThread(renderer.glThread as Thread)
                val textureName = if (primary) renderer.primaryTextureName else renderer.secondaryTextureName
                val texture = SurfaceTexture(textureName)
                val size = out.resolution
                texture.setDefaultBufferSize(size.width, size.height)
                val surface = Surface(texture)
                val releaseCallback = DualReleaseCallback(owner, texture, surface)
                out.provideSurface(surface, owner.glExecutor, releaseCallback)
                // Only the secondary texture gets a frame listener here; the primary is stored
                // without one.
                if (out.primary) {
                    owner.primaryTexture = texture
                } else {
                    owner.secondaryTexture = texture
                    texture.setOnFrameAvailableListener(owner, owner.glHandler)
                }
            }
            24 -> {
                val owner = target as DualSurfaceProcessor
                val executor = owner.glExecutor
                val output = payload as OutputSurface
                // Same steps as kind 16 for DualSurfaceProcessor, with SurfaceEventListener kind 2
                // instead of 1.
                val surface = output.getSurface(executor, SurfaceEventListener(2, owner, output))
                owner.renderer.registerOutputSurface(surface)
                owner.outputSurfaces.put(output, surface)
            }
            25 -> {
                // Every observer is judged against the same tracker state; an empty list casts
                // nothing and sends nothing.
                val outputs = target as List<ConstraintObserver>
                for (output in outputs) {
                    val draft = payload as StateTracker
                    val state = draft.currentState
                    val checker = output.checker
                    // A constrained state yields ConstraintsNotMet with the checker's reason;
                    // otherwise ConstraintsMet.
                    val imageEvent = if (checker.isConstrained(state)) {
                        ConstraintsNotMet(checker.reason())
                    } else {
                        ConstraintsMet
                    }
                    // trySend never suspends and its result is ignored, so an event the channel
                    // cannot take right away is dropped.
                    output.scope.channel.trySend(imageEvent)
                }
            }
            26 -> TranslationCallbacks.onTranslationResponses(target as CaptureManager, payload as LongSparseArray<*>)
            27 -> {
                // Only the UUID's string form is passed on, together with the controller.
                val square = (payload as UUID).toString()
                b_2.e(target as WorkController, square)
            }
            28 -> {
                val leaf = target as MarkdownParserConfig
                (leaf.view as PreviewView).l.f(payload as OutputSurfaceRequest)
            }
            else -> {
                // Any kind not matched above, negative ones included, lands here; target must be a
                // SurfaceViewRenderer.
                val owner = target as SurfaceViewRenderer
                val request = owner.activeRequest
                // The active request is cleared only when payload is that very object (identity,
                // not equals); a null payload or a null active request leaves it.
                if (request != null && request === payload as OutputSurfaceRequest?) {
                    owner.activeRequest = null
                    owner.activeSize = null
                }
                // A pending release is signalled and then cleared whether or not the request
                // matched, so this branch signals it only once.
                owner.pendingRelease?.let {
                    it.signal()
                    owner.pendingRelease = null
                }
            }
        }
    }
}
