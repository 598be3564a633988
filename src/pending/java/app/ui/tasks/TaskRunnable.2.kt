// The rest of TaskRunnable (src/main/java/app/ui/tasks/TaskRunnable.kt holds kind 13, HomeCategoriesFragment's
// categories handed to its list, kind 7, the analytics key-value card's rows, kinds 6 and 5, the key-value overview
// cards' rows, and kinds 4 and 8): the other kinds and the SentryOptions constructor. Their targets are
// story, player, Sentry, Intercom, Realm-sync and portfolio-analytics classes, most not in the build, and no built
// file constructs these kinds. Each goes back into run()'s when once a built caller needs it, then this file is
// deleted.
package app.ui.tasks

import activity.BackDispatcher
import activity.BackHandlingActivity
import analytics.EventInvocation
import android.graphics.Bitmap
import android.view.Choreographer
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.core.view.children
import androidx.media3.ui.PlayerView
import audio.AudioRendererHost
import audio.DispatchTask
import audio.GasPriceService
import audio.RendererEventDispatcher
import com.airbnb.lottie.B_2
import com.fentavio.peltedor.StoryGroupType
import com.fenmetix.crypto.portfolio.connection.loader.ProgressLoaderDialogFragment
import com.fenmetix.crypto.portfolio_analytics.models.model.PortfolioAnalyticsModel
import common.DeviceInfo
import common.LogUtils
import app.peltedor.VisibilityState
import io.intercom.android.sdk.databinding.IntercomFragmentHelpCenterArticleBinding
import io.intercom.android.sdk.helpcenter.articles.`ArticleFragment$renderContent$1$2`
import io.intercom.android.sdk.overlay.OverlayPresenter
import io.realm.mongodb.sync.Sync
import io.realm.mongodb.sync.SyncSession
import io.sentry.SentryLevel
import io.sentry.SentryOptions
import io.sentry.SpotlightIntegration
import io.sentry.a0_2
import io.sentry.android.core.AnrIntegration
import io.sentry.android.core.SentryAndroidOptions
import io.sentry.android.core.SystemEventsBreadcrumbsIntegration
import io.sentry.d0_2
import io.sentry.j0_2
import io.sentry.ndk.NativeScope
import io.sentry.u1_2
import io.sentry.v1_2
import java.util.Arrays
import java.util.Locale
import java.util.concurrent.atomic.AtomicMarkableReference
import java.util.zip.GZIPOutputStream
import app.stories.ui.BaseLayerView
import layers.CtaLayerView
import layers.LayerHostView
import app.stories.ui.SafeFrame
import media.TimelineData
import metadata.MetadataStore
import payload.EnvelopePayload
import player.EarnWithdrawViewModel
import player.PlaybackFailure
import player.PlayerEngine
import player.PlaylistTimeline
import player.PortfolioListViewModel
import player.TimelineHolder
import prefs.AppPreferences
import reports.ReportController
import reports.ReportCore
import source.PeriodId
import peltedor.view.StoryLayerView
import util.ReportWriter
import util.StringLimits
import work.WorkQueues

/**
 * Each kind casts target and argument to its own types. run() has branches for kinds 0 to 3, 9 to
 * 12 and 14 to 28, and any other kind, including 4 to 8 and 13, falls into the else branch and its
 * casts.
 */
class TaskRunnable(
    val kind: Int,
    val target: Any,
    val argument: Any
) : Runnable {
    /**
     * Builds a kind-23 task with v1_2.a as its target, so run() passes the options'
     * flushTimeoutMillis to that target's g.
     */
    constructor(c: SentryOptions) : this(23, v1_2.a, c)

    override fun run() {
        when (kind) {
            0 -> {
                val b = target as VerticalFeedItem
                // The item is marked shown before the view becomes visible.
                b.visibilityState = VisibilityState.SHOW
                (argument as View).visibility = View.VISIBLE
            }

            1 -> {
                val b = target as BackHandlingActivity
                val c = argument as BackDispatcher
                b.addObserverForBackInvoker(c)
            }

            2 -> {
                val b = target as PlayerView
                val c = argument as Bitmap
                PlayerView.a(b, c)
            }

            // Adds the layer first, then fits a 16:9 portrait frame inside the host's measured
            // size and gives that frame to the layer as its safe frame.
            3 -> {
                val b = target as StoryLayerView
                val c = argument as BaseLayerView
                b.addView(c)
                var w = b.measuredWidth.toFloat()
                var h = b.measuredHeight.toFloat()

                val scale = b.measuredHeight.toFloat() / b.measuredWidth.toFloat()
                val storyAspectRatio = 16f / 9

                // A host taller than 16:9 keeps its width and shrinks its height; otherwise the
                // width shrinks. For example, 1080x2400 gives 1080x1920, and 1080x1600 gives
                // 900x1600. With a width of 0 and a height above 0, scale is infinite and the
                // height becomes 0.
                if (scale >= storyAspectRatio) {
                    h = b.measuredWidth * storyAspectRatio
                } else {
                    w = b.measuredHeight / storyAspectRatio
                }

                c.safeFrame = SafeFrame(
                    Pair(w, h),
                    Pair(.0f, .0f)
                )

                // Only ad groups wire layers. If no child is a CtaLayerView, the return leaves
                // run() and no LayerHostView receives a map.
                if (b.storyGroup?.g == StoryGroupType.Ad) {
                    val ctaLayer = b.children.find { it is CtaLayerView } ?: return
                    val layers = mapOf("cta" to ctaLayer)
                    // Every LayerHostView child gets the same one-entry map keyed by cta.
                    b.children.forEach {
                        if (it is LayerHostView) {
                            it.setLayers(layers)
                        }
                    }
                }
            }





            9 -> {
                val b = target as ReportController
                val c = argument as String
                b.putValue(c, false)
            }

            10 -> {
                val b = target as ReportCore
                val c = argument as String
                val metadata = b.session.metadata
                // The comparison and the stored value both use the truncated string, not the raw
                // argument.
                val value = StringLimits.truncate(1024, c)
                // The check and the set share one synchronized block on the reference, so callers
                // that hold that lock cannot interleave between them. An unchanged value returns
                // before anything is submitted.
                synchronized(metadata.reference as AtomicMarkableReference<*>) {
                    val current = (metadata.reference as AtomicMarkableReference<*>).reference as String?
                    if (value == current) {
                        return
                    }
                    (metadata.reference as AtomicMarkableReference<String?>).set(value, true)
                }
                (metadata.workers as WorkQueues).executor.submit(B_2(metadata, 16))
            }

            11 -> {
                val b = target as PlayerEngine
                val c = argument as androidx.recyclerview.widget.N_2
                // Each run lowers pendingAcks by c.c. When c.d is set, its reason and the
                // discontinuity flag are kept until the count reaches exactly zero, and only then
                // does the rest of the branch run.
                b.pendingAcks -= c.c
                if (c.d) {
                    b.pendingReason = c.e
                    b.pendingDiscontinuity = true
                }
                if (b.pendingAcks == 0) {
                    val timeline = (c.f as EarnWithdrawViewModel).timeline
                    // A switch from a non-empty timeline to an empty one resets the masking index
                    // to -1 and the masking position to 0.
                    if (!b.playbackState.timeline.isEmpty() && timeline.isEmpty()) {
                        b.maskingIndex = -1
                        b.maskingPosition = 0L
                    }
                    if (!timeline.isEmpty()) {
                        val timelines =
                            Arrays.asList(*(timeline as PlaylistTimeline).timelines)
                        // The new timeline must hold one child timeline per holder; each holder
                        // then takes the child at its own index.
                        LogUtils.check(timelines.size == b.holders.size)
                        for (i in timelines.indices) {
                            (b.holders[i] as TimelineHolder).timeline = timelines[i] as TimelineData
                        }
                    }
                    var positionDiscontinuity = false as Boolean
                    val newPositionUs: Long
                    if (b.pendingDiscontinuity) {
                        // A pending discontinuity is reported only if the period id or the
                        // position differs from the current playback state.
                        positionDiscontinuity =
                            (c.f as EarnWithdrawViewModel).periodId != b.playbackState.periodId || (c.f as EarnWithdrawViewModel).position != b.playbackState.lastPosition
                        if (positionDiscontinuity) {
                            // For a non-nested period of a non-empty timeline, the period's offset
                            // is added; for example, position 5000000 plus offset 2000000 gives
                            // 7000000. Otherwise the raw position is passed.
                            if (!timeline.isEmpty() && !(c.f as EarnWithdrawViewModel).periodId.isNested()) {
                                val timeline1 = c.f as EarnWithdrawViewModel
                                val mediaPeriodId: PeriodId = timeline1.periodId
                                val periodPositionUs = timeline1.position

                                timeline.fillPeriod(mediaPeriodId.uid, b.period)
                                newPositionUs = periodPositionUs + b.period.offset
                            } else {
                                newPositionUs = (c.f as EarnWithdrawViewModel).position
                            }
                        } else {
                            newPositionUs = -9223372036854775807L
                        }
                    } else {
                        positionDiscontinuity = false
                        newPositionUs = -9223372036854775807L
                    }
                    // Only the flag is cleared here. pendingReason keeps its value into later
                    // updates until another ack with c.d set replaces it.
                    b.pendingDiscontinuity = false
                    b.updateState(
                        c.f as EarnWithdrawViewModel,
                        1,
                        positionDiscontinuity,
                        b.pendingReason, newPositionUs,
                        -1,
                        false
                    )
                }
            }

            // Kind 12 uses only the argument; the target is not read.
            12 -> deliverMessage()

            14 -> {
                val b = target as MetadataStore
                (b.sink as ReportWriter)
                    .write(b.label as String, argument as List<*>)
            }

            15 -> {
                val b = target as RendererEventDispatcher
                val c = argument as String
                val i = DeviceInfo.level
                val sessionId = b.listener.owner.collector
                val haltReason = c
                // One event time is created and used both for sendEvent and inside the
                // EventInvocation, so the two carry the same time.
                val eventTime = sessionId.createEventTime()
                sessionId.sendEvent(
                    eventTime,
                    1012,
                    EventInvocation(
                        eventTime,
                        haltReason,
                        21
                    )
                )
            }

            16 -> {
                val b = target as MarkdownParserConfig
                val c = (b.target as AudioRendererHost).events
                val b1 = c.handler
                // Without a handler the argument is dropped. With one, a DispatchTask is posted,
                // so its work runs later on that handler rather than inside this run().
                if (b1 != null) {
                    b1.post(
                        DispatchTask(c, argument as GasPriceService, 1)
                    )
                }
            }

            // Kinds 17 to 23 only forward the cast argument, or a timeout read from one side, to a
            // member of the other side.
            17 -> {
                `ArticleFragment$renderContent$1$2`.a(
                    target as IntercomFragmentHelpCenterArticleBinding,
                    argument as `ArticleFragment$renderContent$1$2`
                )
            }

            18 -> OverlayPresenter.f(target as OverlayPresenter, argument as View)
            19 -> OverlayPresenter.d(target as OverlayPresenter, argument as ViewGroup)
            20 -> Sync.a(target as Sync, argument as SyncSession)

            21 -> (target as io.sentry.o_2).e(argument as j0_2)
            22 -> (target as u1_2).k().shutdownTimeoutMillis.let {
                (argument as d0_2).d(it)
            }

            23 -> (argument as SentryOptions).flushTimeoutMillis.let {
                (target as a0_2).g(it)
            }

            24 -> {
                val c = argument as EnvelopePayload
                (target as SpotlightIntegration).run {
                    try {
                        // requireNotNull throws IllegalArgumentException when a is null. The outer
                        // catch logs it, and no connection is opened.
                        val spotlightOptions =
                            requireNotNull(a) { "SentryOptions are required to send envelopes." }

                        // A configured spotlightConnectionUrl wins; otherwise the flag
                        // io.sentry.util.g_2.a picks one of two fixed stream URLs.
                        val url = if (spotlightOptions.spotlightConnectionUrl != null) {
                            a.spotlightConnectionUrl
                        } else if (io.sentry.util.g_2.a) {
                            "http://10.0.2.2:8969/stream"
                        } else {
                            "http://localhost:8969/stream"
                        }
                        val connection = SpotlightIntegration.e(url)

                        try {
                            // use closes the gzip stream and then the connection's output stream,
                            // even when serialization throws, so the compressed data is finished
                            // before the response is read.
                            connection.outputStream.use {
                                GZIPOutputStream(it).use { outputStream ->
                                    a.serializer.a(c, outputStream)
                                }
                            }
                        } catch (t: Throwable) {
                            b.g(
                                SentryLevel.ERROR,
                                "An exception occurred while submitting the envelope to the Sentry server.",
                                t
                            )
                        } finally {
                            // The finally block runs after both a successful write and a logged
                            // write failure. It reads the response code, logs it at DEBUG and
                            // passes the connection to SpotlightIntegration.b.
                            val responseCode: Int = connection.responseCode
                            b.k(SentryLevel.DEBUG, "Envelope sent to spotlight: %d", responseCode)
                            SpotlightIntegration.b(connection)
                        }
                    } catch (e: Exception) {
                        b.g(
                            SentryLevel.ERROR,
                            "An exception occurred while creating the connection to spotlight.",
                            e
                        )
                    }
                }
            }

            25 -> {
                val c = argument as io.sentry.transport.f_2
                (target as io.sentry.android.core.a_2).h =
                    c.b()
                target.i.set(false)
            }

            26 -> {
                val options = argument as SentryAndroidOptions
                val anrIntegration = target as AnrIntegration
                // The check and the call both run inside use on the value from c.a(), which is
                // closed afterwards even if the call throws.
                anrIntegration.c.a().use {
                    if (!anrIntegration.b) {
                        anrIntegration.b(options)
                    }
                }
            }

            27 -> {
                val options = argument as SentryAndroidOptions
                (target as SystemEventsBreadcrumbsIntegration).b(options)
            }

            28 -> {
                val iLogger = argument as io.sentry.T_2
                val c = target as io.sentry.android.core.internal.util.j_2

                // Choreographer.getInstance() needs a Looper on the calling thread, so this task
                // must run on a looper thread. A failure is logged at ERROR and leaves j unset by
                // this call.
                try {
                    c.j = Choreographer.getInstance()
                } catch (e: Throwable) {
                    iLogger
                        .g(
                            SentryLevel.ERROR,
                            "Error retrieving Choreographer instance. Slow and frozen frames will not be reported.",
                            e
                        )
                }
            }

            else -> {
                // Reached by every kind without its own branch; the casts throw unless the
                // argument and target have these two types.
                val value = argument as io.sentry.e_2
                val b = target as io.sentry.android.ndk.c_2
                val a = b.a_4
                // A null value.i gives a null level string instead of throwing.
                val c = value.i?.name?.lowercase(Locale.ROOT)

                val iLogger = AppPreferences.asText(value.a())
                var hashMap: String? = null

                // An empty value.f is not serialized. A serialization failure is logged, and the
                // breadcrumb is still passed on with null data.
                try {
                    if (!value.f.isEmpty()) {
                        hashMap = a.serializer.d(value.f)
                    }
                } catch (t: Throwable) {
                    a.logger.e(
                        SentryLevel.ERROR,
                        t,
                        "Breadcrumb data is not serializable."
                    )
                }
                NativeScope.nativeAddBreadcrumb(
                    c, value.d, value.g, value.e, iLogger, hashMap
                )
            }
        }
    }

    /**
     * Handler for kind 12; it reads only argument and runs handle on the calling thread.
     */
    private fun deliverMessage() {
        val registeredAdaptor = argument as PortfolioListViewModel
        registeredAdaptor.run {
            try {
                // The empty synchronized block waits until no other thread holds the view model's
                // monitor, but the lock is released again before handle runs.
                synchronized(registeredAdaptor) {}
                try {
                    receiver.handle(type, payload)
                } finally {
                    // markProcessed(true) runs even when handle throws, so a failing message is
                    // still marked before the catch sees it.
                    markProcessed(true)
                }
            } catch (error: PlaybackFailure) {
                LogUtils.error("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", error)
                throw RuntimeException(error)
            }
        }
    }
}
