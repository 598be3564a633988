// The rest of S_2 (src/main/java/io/sentry/android/core/S_2.kt holds kind 11, app.coins2.CoinListViewModel's
// retryAction, and onActivityResult kinds 13 and 14, the multi-wallet pages' QR and network results, and its last
// kind, the network sheet's add-address result, which the sheet's addressLauncher uses as S_2(this, 12)): every other
// kind and the interfaces they answer through (codec scoring, media items, chart
// axis, portfolio selection, content receiving, Sentry scopes). Their targets are player, codec, chart, Sentry and
// multi-wallet classes, most not in the build, and no built file constructs these kinds. Each goes back into S_2 once
// a built caller needs it, then this file is deleted.
package io.sentry.android.core

import app.adapter2.ObjectAdapter
import android.content.ClipData
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.activity.result.ActivityResult
import chartdata.LineDataSet
import chartview.ChartTransform
import codec.CodecInfo
import codec.CodecSupport
import codec.DataListener
import collection.FixedList
import collection.FixedListBuilder
import collection.ReadOnlyList
import com.fentavio.peltedor.exoplayer2.common.metadata.Metadata
import com.fenmetix.crypto.chart.view.PortfolioChartView
import com.fenmetix.crypto.portfolio.connection.multi_wallet.fragment.FennoLiaConnectionFragment
import com.fenmetix.crypto.portfolio.connection.multi_wallet.model.FennoLiaNetworkModel
import com.fenmetix.crypto.portfolio_v2.dragable_image.PortfolioSwipeHintFragment
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioNetworkSelectionFragment
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionModel
import com.fenmetix.crypto.util.widgets.LineChartDisallowTouch
import compat.IntentExtras
import content.ContentBuilder
import content.ContentInfoBuilder
import content.ContentReceiver
import app.continuation.PrependCurrencyTransaction
import app.delegate.TaggedDelegate
import exclusion.ImageExclusion
import app.media.FocusState
import formatter.AxisMinimumFormatter
import geometry.Shift
import group.ItemGroup
import inputcontent.InputContent
import io.sentry.V1_2
import io.sentry.Y_2
import io.sentry.android.navigation.SentryNavigationListener
import io.sentry.j0_2
import io.sentry.m1_2
import io.sentry.r1_2
import java.io.File
import java.io.IOException
import java.util.concurrent.atomic.AtomicBoolean
import layout.Bounds
import listener.ListConsumer
import logging.ErrorLogger
import parsing.FormatCheck
import parsing.ParserException
import parsing.ValueCallback
import picker.OnItemSelectedListener
import playback.InputSource
import playback.ItemConsumer
import playback.PlaybackState
import playback.TimelineInfo
import player.PlayerConfig
import player.PlayerListener
import render.FunctionHolder
import render.RenderParams
import response.ResponseCallback
import response.ResponseRequest
import result.ResultListener
import selection.ItemFactory
import selection.SelectionConfig
import selection.SelectionEntry
import state.StateListener
import text.StringFunctions
import app.portfolio6.FennoLiaViewModel

// Each callback picks its behaviour from kind and casts target accordingly.
class S_2 : r1_2, io.sentry.util.d_2, m1_2, DataListener, StateListener,
    ResultListener, ListConsumer, ItemFactory, AxisMinimumFormatter, OnItemSelectedListener, ValueCallback {

    /**
     * Each cast below is made only when the matching method runs, so a target whose class does not
     * fit its kind fails at call time and not when the object is built.
     */
    val target: Any?
    val kind: Int

    constructor(target: Any?, kind: Int) {
        this.target = target
        this.kind = kind
    }

    /**
     * The holder is dropped; this builds the same object as the two-argument constructor.
     */
    constructor(holder: FunctionHolder?, target: Any?, kind: Int) : this(target, kind)
    /**
     * Only callback is kept, as target, with kind 24. Holder, request, error and flag are all
     * discarded. Kind 24 has no branch of its own in invoke, so it reaches the else branch there,
     * which copies the callback's result into RenderParams.value.
     */
    constructor(
        holder: FunctionHolder?,
        request: ResponseRequest?,
        callback: ResponseCallback?,
        error: IOException?,
        flag: Boolean
    ) : this(callback, 24)

    /**
     * The result is 0 or 1 for kind 9. For every other kind it is -1, 0 or 1, where -1 means the
     * check threw a ParserException.
     */
    override fun score(item: Any?): Int {
        return when (kind) {
            9 -> {
                val info = item as CodecInfo
                val format = target as androidx.media3.common.b_2
                val formatMime = format.n
                val mime = info.mimeType
                // The codec matches if its mimeType equals the format's n or the alternative MIME
                // type that CodecSupport gives for the format.
                val matches = mime == formatMime || mime == CodecSupport.alternativeMimeType(format)
                // A mismatched MIME type scores 0 without calling isSupported. A match scores 1
                // only if isSupported also passes with false as its second argument.
                if (!matches || !info.isSupported(format, false)) 0 else 1
            }

            else -> {
                val source = target as InputSource
                val check = item as FormatCheck
                // The -1 default survives only when check throws ParserException. Any other
                // exception from check is not caught and leaves score.
                var value = -1
                try {
                    value = if (check.check(source)) 1 else 0
                } catch (ignored: ParserException) {
                }
                value
            }
        }
    }

    /**
     * Kind 6 returns the serializer of the target's a_4. Every other kind builds a new breadcrumbs
     * queue from the target's options each time f is called.
     */
    override fun f(): Any? {
        return when (kind) {
            6 -> (target as io.sentry.cache.b_2).a_4.getSerializer()

            else -> {
                val cache = target as io.sentry.cache.e_2
                val options = cache.a
                val dir = io.sentry.cache.a_2.b(options, ".scope-cache")
                val queue: io.sentry.cache.tape.d_2
                if (dir == null) {
                    options.getLogger().k(V1_2.INFO, "Cache dir is not set, cannot store in scope cache")
                    // With no directory, the queue is built without any file, and the
                    // TaggedDelegate wrapping below is skipped.
                    queue = io.sentry.cache.tape.b_2()
                } else {
                    val file = File(dir, "breadcrumbs.json")
                    // The file is opened by g_2.e first and then passed, with maxBreadcrumbs, to
                    // the g_2 constructor.
                    val fileQueue: io.sentry.cache.tape.g_2 = try {
                        val maxBreadcrumbs: Int = options.getMaxBreadcrumbs()
                        val raf = io.sentry.cache.tape.g_2.e(file)
                        try {
                            io.sentry.cache.tape.g_2(file, raf, maxBreadcrumbs)
                        } catch (e: Throwable) {
                            // If the constructor throws, the handle it was given is closed before
                            // rethrowing, so a failed build leaves no open file. An IOException
                            // then goes to the retry below; other throwables leave f.
                            raf.close()
                            throw e
                        }
                    } catch (e: IOException) {
                        // The queue file may be corrupt: delete it and try once more.
                        try {
                            file.delete()
                            val maxBreadcrumbs: Int = options.getMaxBreadcrumbs()
                            val raf = io.sentry.cache.tape.g_2.e(file)
                            try {
                                io.sentry.cache.tape.g_2(file, raf, maxBreadcrumbs)
                            } catch (e1: Throwable) {
                                raf.close()
                                throw e1
                            }
                        } catch (e2: IOException) {
                            // After the second failure, the error is logged and the file-less
                            // queue is returned straight from f, without the TaggedDelegate
                            // wrapper.
                            options.getLogger().g(V1_2.ERROR, "Failed to create breadcrumbs queue", e2)
                            return io.sentry.cache.tape.b_2()
                        }
                    }

                    // The wrapper is applied only when the file queue was built, on either the
                    // first or the second attempt.
                    val delegate = TaggedDelegate(cache, 4)
                    queue = io.sentry.cache.tape.c_2(fileQueue, delegate)
                }

                queue
            }
        }
    }

    /**
     * The fragment's onSelectionChanged callback, if set, receives the model before the fragment
     * is dismissed. The dismiss happens even when no callback is set.
     */
    override fun onModelSelected(model: PortfolioSelectionModel) {
        val fragment = target as PortfolioSwipeHintFragment
        fragment.onSelectionChanged?.invoke(model)
        fragment.dismiss()
    }

    /**
     * Kinds 15 to 20 hand target to one ItemConsumer method. Kinds 22 and 23 change RenderParams.
     * Kind 21 and every unlisted kind fall to the else branch, which expects a ResponseCallback
     * target.
     */
    override fun invoke(event: Any?) {
        when (kind) {
            15 -> {
                (event as ItemConsumer).onPlaybackState(target as PlaybackState)
            }

            16 -> {
                (event as ItemConsumer).onFocusState(target as FocusState)
            }

            17 -> {
                (event as ItemConsumer).onBounds(target as Bounds)
            }

            18 -> {
                (event as ItemConsumer).onTimeline(target as TimelineInfo)
            }

            // Unlike kind 15, the playback state is read from the listener's owner when invoke
            // runs, so it is current at delivery and not fixed when the object was built.
            19 -> {
                (event as ItemConsumer).onPlaybackState((target as PlayerListener).owner.playbackState)
            }

            20 -> {
                (event as ItemConsumer).onMetadata(target as Metadata)
            }

            // The shift is added to the params in place. For example, x of 10 with a horizontal
            // shift of 5 becomes 15, and y changes the same way by vertical.
            22 -> {
                val params = event as RenderParams
                val shift = target as Shift
                params.x += shift.horizontal
                params.y += shift.vertical
            }

            23 -> {
                (event as RenderParams).config = target as PlayerConfig
            }

            else -> {
                (event as RenderParams).value = (target as ResponseCallback).result
            }
        }
    }

    /**
     * Both arguments are ignored. The value comes from the B of the chart's left axis, where the
     * chart is taken from the binding's analyticsClickListener and cast to LineChartDisallowTouch.
     */
    override fun getLeftAxisMinimum(dataSet: LineDataSet?, transform: ChartTransform?): Float {
        val chart = (target as PortfolioChartView).binding.analyticsClickListener
        return (chart as LineChartDisallowTouch).axisLeft.B
    }

    override fun buildItems(size: Int, group: ItemGroup?, supports: IntArray?): ReadOnlyList {
        val builder: FixedListBuilder = FixedList.builder()

        // The loop makes one SelectionEntry per group index. For example, a group of length 3
        // gives entries 0, 1 and 2 with supports[0..2]. supports must hold at least group.length
        // values. A null group or supports throws. An empty group returns an empty list without
        // casting target.
        for (index in 0 until group!!.length) {
            val support = supports!![index]
            val config = target as SelectionConfig
            builder.add(SelectionEntry(size, group, index, config, support))
        }

        return builder.build()
    }

    fun commitContent(holder: io.sentry.android.replay.util.a_2, flags: Int, opts: Bundle?): Boolean {
        var extras: Bundle? = opts
        val sdk = Build.VERSION.SDK_INT
        var committed = false
        // The permission step runs only on API 25 or later when bit 1 of flags is set. Otherwise
        // opts is passed on unchanged.
        if (sdk >= 25 && (flags and 1) != 0) {
            try {
                (holder.b as InputContent).requestPermission()
            } catch (ex: Exception) {
                ErrorLogger.log("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", ex)
                // When the permission request fails, the error is logged and false is returned
                // before any content is built.
                return committed
            }

            val info = (holder.b as InputContent).unwrap() as Parcelable
            // The caller's bundle is copied, or a new one is made, so adding the content info does
            // not change opts.
            extras = if (extras == null) Bundle() else Bundle(extras)
            extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", info)
        }

        val description = (holder.b as InputContent).getDescription()
        val content = holder.b as InputContent
        val clip = ClipData(description, ClipData.Item(content.getContentUri()))
        val builder: ContentBuilder
        // Both builders get the same clip and the same source value 2. Only the builder class
        // depends on the API level.
        if (sdk >= 31) {
            builder = ObjectAdapter(clip, 2)
        } else {
            val compatBuilder = ContentInfoBuilder()
            builder = compatBuilder
            compatBuilder.clip = clip
            compatBuilder.source = 2
        }

        builder.setLinkUri(content.getLinkUri())
        builder.setExtras(extras)
        val info = builder.build()

        // The content counts as committed only when performReceiveContent returns null for the
        // target view.
        if (ContentReceiver.performReceiveContent(target as View, info) == null) {
            committed = true
        }

        return committed
    }

    /**
     * The argument is ignored. A new ImageExclusion(20) is always passed to the target's C.
     */
    override fun e(exclusion: ImageExclusion?) {
        val imageExclusion = ImageExclusion(20)
        (target as Y_2).C(imageExclusion)
    }

    /**
     * Every kind dereferences scope with !!, so a null scope throws before any work is done.
     */
    override fun j(scope: Y_2?) {
        when (kind) {
            0 -> {
                val session = scope!!.w()
                if (session != null) {
                    // The flag is set to true only when the session from w() exists and its a
                    // clones to a non-null value. It is never set back to false here.
                    if (session.a?.clone() != null) {
                        (target as AtomicBoolean).set(true)
                    }
                }
            }

            1 -> {
                val gestures = target as io.sentry.android.core.internal.gestures.f_2
                // Kinds 1 and 3 both wrap their target and the scope in PrependCurrencyTransaction
                // for M. They differ only in code 23 or 25 and in the target's class.
                scope!!.M(PrependCurrencyTransaction(23, gestures, scope))
            }

            2 -> {
                val transaction = target as j0_2
                scope!!.M(f_2(scope, transaction))
            }

            3 -> {
                val listener = target as SentryNavigationListener
                scope!!.M(PrependCurrencyTransaction(25, listener, scope))
            }

            4 -> {
                val strategy: io.sentry.android.replay.capture.f_2 = target as io.sentry.android.replay.capture.i_2
                // Kind 4 and the else branch both pass the strategy's i() to scope.j. Only the
                // else branch goes on to record the screen.
                scope!!.j(strategy.i())
            }

            else -> {
                val strategy: io.sentry.android.replay.capture.f_2 = target as io.sentry.android.replay.capture.r_2
                scope!!.j(strategy.i())
                val screen = scope.L()
                // A null L() gives a null screenName, which is still written below. A non-null
                // name is shortened at its last '.' by StringFunctions.cutAtLast.
                val screenName = if (screen != null) StringFunctions.cutAtLast('.', screen, screen) else null
                // The screen name is stored through the strategy's m under the third entry of
                // f_2.r.
                strategy.m.b(io.sentry.android.replay.capture.f_2.r[2], screenName)
            }
        }
    }
}
